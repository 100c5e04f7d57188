/*
 * Sends a non-cacheable POST report for one report id. The URL is "https:" followed by the
 * configured apiUrl and then the configured reportEndpoint, each with a default value. The body is
 * built from the report id. On success the URL and the parsed StoreUpdateAdapter go to the
 * callback; on failure only FAILURE is reported, with a null URL and response. When no callback is
 * set, neither result is delivered.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ReportRequest extends BaseRequest<StoreUpdateAdapter> {

    public final long reportId;

    public ReportRequest(long reportId, @NonNull AdTagData tagData) {
        super(tagData, StoreUpdateAdapter.class, null);
        this.reportId = reportId;
    }

    @Override
    public boolean isCacheable() {
        return false;
    }

    @NonNull
    @Override
    public HttpRequest<StoreUpdateAdapter> createRequest() {
        return new HttpRequest<>(HttpMethod.POST,
                "https:" + SdkCore.INSTANCE.getConfig().getString("apiUrl", "//reports.example/") + SdkCore.INSTANCE
                        .getConfig()
                        .getString("reportEndpoint", "report"),
                ReportBodyFactory.create(reportId),
                new ResponseListener<StoreUpdateAdapter>() {
                    @Override
                    public void onSuccess(
                            @NonNull String url,
                            @NonNull String contentType,
                            @Nullable StoreUpdateAdapter response
                    ) {
                        // Reads the callback field when the response arrives, so a callback
                        // assigned after the request was built is still used.
                        RequestCallback<StoreUpdateAdapter> callback = ReportRequest.this.callback;
                        if (callback != null) {
                            callback.onResult(RequestStatus.SUCCESS, url, response);
                        }
                    }

                    @Override
                    public void onFailure(String url, int responseCode, @Nullable String message) {
                        RequestCallback<StoreUpdateAdapter> callback = ReportRequest.this.callback;
                        if (callback != null) {
                            // The response code and the message are dropped, so callers only learn
                            // that the request failed.
                            callback.onResult(RequestStatus.FAILURE, null, null);
                        }
                    }
                });
    }

    @Nullable
    @Override
    public Class<StoreUpdateAdapter> getResponseClass() {
        return StoreUpdateAdapter.class;
    }
}
