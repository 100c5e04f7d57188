/*
 * Wires a MediaRouteButton to the Cast framework, or hides it when the receiver application id
 * string resource is blank.
 */
package cast;

import kotlin.text.StringsKt;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.gms.cast.framework.CastButtonFactory;

import castresources.StringIds;

public final class CastButtonHelper {
    public static final CastButtonHelper INSTANCE = new CastButtonHelper();

    public final void setUpCastButton(Context context, MediaRouteButton button) {
        // Casting cannot work without a receiver application, so the button is hidden
        if (StringsKt.isBlank(context.getString(StringIds.RECEIVER_APP_ID))) {
            Log.w("GoogleCast", "Receiver application ID is not defined - hiding cast button");
            // INVISIBLE rather than GONE, so the button still occupies its layout space.
            button.setVisibility(View.INVISIBLE);
        } else {
            CastButtonFactory.setUpMediaRouteButton(context, button);
        }
    }
}
