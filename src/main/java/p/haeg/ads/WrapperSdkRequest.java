/*
 * Builds a cached GET request for a fixed script URL and relays the outcome to the fallback
 * callback when one is set. On success the method and response are passed through. On failure the
 * error is logged as a configuration failure and a message with the response code and error is
 * sent.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class WrapperSdkRequest extends BaseAdLoader<Object> {


	public WrapperSdkRequest(@Nullable AdTagData adTagData, @Nullable Class<Object> tClass, @Nullable AdLoadCallback<Object> adLoadCallback) {
		super(adTagData, tClass, adLoadCallback);
	}

	@NonNull
	@Override
	public NetworkRequest<Object> buildRequest() {

		return new NetworkRequest<>(
				HttpMethod.GET,
				"https://rumcdn.adsecurity.example/sdk/v1/sdk.min.js",
				new ResponseListener<Object>() {
					@Override
					public void onSuccess(@NonNull String method, @NonNull String url, @Nullable Object response) {
						// Each handler reads getFallbackCallback again, so without a callback the
						// result is simply dropped.
						if (getFallbackCallback() != null)
							getFallbackCallback().sendCallbackResult(CallbackStatus.SUCCESS, method, response);
					}

					@Override
					public void onFailure(String method, int responseCode, @Nullable String error) {
						logConfigFailure("Wrapper", "ge_sdk_w_exist", responseCode, error);
						if (getFallbackCallback() != null)
							getFallbackCallback().sendCallbackResult(CallbackStatus.FAILURE, "\nError Code: " + responseCode + ", message: " + error, null);
					}
				});
	}

	@Nullable
	@Override
	public Class<Object> getResponseClass() {
		return null;
	}

	@Override
	public boolean isCacheEnabled() {
		return true;
	}

}
