package p.haeg.ads;

import java.util.Collections;
import java.util.List;

/**
 * Tables of "ah_db": the aggregated abnormal ads, in the column order AbNormalAdMapper reads
 * (column 0 is the row id).
 */
public final class DbSchema {

    public static final String TABLE_AGG_ABNORMAL_ADS = "agg_abnormal_ads";

    private DbSchema() {
    }

    public static List<String> createStatements() {
        return Collections.singletonList("CREATE TABLE IF NOT EXISTS " + TABLE_AGG_ABNORMAL_ADS + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, guuid TEXT, cid TEXT, uid TEXT, adt INTEGER, adf INTEGER, "
                + "adfc INTEGER, ads INTEGER, prev_seen INTEGER, last_seen INTEGER)");
    }

    public static List<String> tableNames() {
        return Collections.singletonList(TABLE_AGG_ABNORMAL_ADS);
    }
}
