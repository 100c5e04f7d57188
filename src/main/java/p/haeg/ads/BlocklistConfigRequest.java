/*
 * Fetches a blocklist configuration for a given config id as a cached GET request and reports the
 * outcome to the fallback callback as a ResultStatus. A 403 response becomes FAILURE_AND_STOP
 * instead of plain FAILURE. Both outcomes are dropped silently when no fallback callback is set.
 */
package p.haeg.ads;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BlocklistConfigRequest extends BaseAdLoader<Object> {

    @NonNull
    public String configId;

    public BlocklistConfigRequest(@NonNull String configId, @NonNull AdTagData adTagData, @Nullable Class<Object> type, @Nullable ResultCallback<Object> callback) {
        super(adTagData, type, callback);
        setConfigId(configId);
    }

    public void setConfigId(@NonNull String configId) {
        // Null or empty ids are ignored, so configId keeps its previous value.
        if (configId != null && !TextUtils.isEmpty(configId)) {
            this.configId = configId;
        }
    }

    @Nullable
    @Override
    public Class<Object> getResponseType() {
        return null;
    }

    @NonNull
    @Override
    public ConfigRequest<Object> buildRequest() {
        // The config id becomes a path segment of the request address, so setConfigId must have
        // stored an id before this is built.
        return new ConfigRequest<>(HttpMethod.GET, "https://cdn.blocklist.example/" + configId + "/config.json",
                new RequestCallback<Object>() {

                    @Override
                    public void onSuccess(@NonNull String originalUrl, @NonNull String finalUrl, @Nullable Object data) {
                        if (getFallbackCallback() != null) {
                            getFallbackCallback().onResult(ResultStatus.SUCCESS, originalUrl, data);
                        }
                    }

                    @Override
                    public void onFailure(String url, int errorCode, @Nullable String errorMessage) {
                        logConfigFailure("Blocklist", "ge_bl_exist", errorCode, errorMessage);
                        ResultStatus status = ResultStatus.FAILURE;
                        // A 403 is read as the SDK being inactive or out of impression quota, so
                        // the status tells the caller to stop.
                        if (errorCode == 403) {
                            status = ResultStatus.FAILURE_AND_STOP;
                            ErrorLogger.logWarning("Warning: Adwarden SDK is Inactive OR Arrived at Impressions Quota");
                        }
                        if (getFallbackCallback() != null) {
                            // On failure the message slot carries the code and text; for example a
                            // 500 with message timeout gives a newline followed by "Error Code:
                            // 500, message: timeout", and the data is null.
                            getFallbackCallback().onResult(status, "\nError Code: " + errorCode + ", message: " + (errorMessage), null);
                        }
                    }
                });
    }

    @Override
    public boolean isCacheEnabled() {
        return true;
    }
}
