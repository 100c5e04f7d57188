/*
 * Declares the lifecycle an ad handler exposes (load, show, pause, resume, destroy) plus accessors
 * for the current and last ad result, the ad object and the ad unit id.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdResult;

public interface AdHandler {

    void load();

    void show(@Nullable Object adObj);

    void destroy();

    @NonNull
    AdResult getAdResult();

    AdResult getLastResult();

    void pause();

    void resume();

    @Nullable
    Object getAdObject();

    String getAdUnitId();

}
