/*
 * Converts an aggregated abnormal-ad record to and from database row form. toContentValues fills
 * named columns from the record's getters. fromCursor rebuilds a record by reading positions 1
 * through 9 of the cursor's current row, so those positions must follow the same order as the
 * column names.
 */
package p.haeg.ads;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.features.abnormalads.AggAbNormalAd;

public class AbNormalAdMapper extends CursorMapper<AggAbNormalAd>{
    @NonNull
    public ContentValues toContentValues( AggAbNormalAd aggAbNormalAd) {
        ContentValues cv = new ContentValues();

        // A null record gives an empty ContentValues instead of null, which keeps the NonNull
        // contract.
        if (aggAbNormalAd == null) return cv;

        cv.put("guuid", aggAbNormalAd.getGUuid());
        cv.put("cid", aggAbNormalAd.getCid());
        cv.put("uid", aggAbNormalAd.getUid());
        cv.put("adt", aggAbNormalAd.getAdt());
        cv.put("adf", aggAbNormalAd.getAdf());
        cv.put("adfc", aggAbNormalAd.getAdfc());
        cv.put("ads", aggAbNormalAd.getNumberOfAds());
        cv.put("prev_seen", aggAbNormalAd.getPreviousSeen());
        cv.put("last_seen", aggAbNormalAd.getLastSeen());

        return cv;
    }

    @Nullable
    @Override
    public AggAbNormalAd fromCursor(Cursor cursor) {
        // A null or empty cursor gives null. Index 0 is never read, and the cursor must already be
        // positioned on a row, because this method does not move it.
        if(cursor!=null && cursor.getCount() >= 1) {

            AggAbNormalAd aggAbNormalAd = new AggAbNormalAd();

            aggAbNormalAd.setGUuid(cursor.getString(1));
            aggAbNormalAd.setCid(cursor.getString(2));
            aggAbNormalAd.setUid(cursor.getString(3));
            aggAbNormalAd.setAdt(cursor.getInt(4));
            aggAbNormalAd.setAdf(cursor.getInt(5));
            aggAbNormalAd.setAdfc(cursor.getInt(6));
            aggAbNormalAd.setNumberOfAds(cursor.getInt(7));
            aggAbNormalAd.setPreviousSeen(cursor.getLong(8));
            aggAbNormalAd.setLastSeen(cursor.getLong(9));

            return aggAbNormalAd;
        }

        return null;
    }
}
