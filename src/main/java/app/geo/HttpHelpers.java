/*
 * Thin static adapters over the app.http types: parse a string into a ContentType, build a request
 * payload from text, and read a response's body.
 */
package app.geo;

import app.http.ContentType;
import app.http.HttpResponse;
import app.http.RequestPayload;
import app.http.ResponsePayload;

public abstract class HttpHelpers {
    public static ContentType toHttpUrl(String url) {
        return ContentType.parse(url);
    }

    public static RequestPayload buildRequestBody(ContentType type, String content) {
        // If the (content, type) overload throws, the argument-swapped overload is tried instead;
        // a failure there propagates.
        try {
            return RequestPayload.create(content, type);
        } catch (Throwable ignored) {
            return RequestPayload.create(type, content);
        }
    }

    public static ResponsePayload unwrapResponseBody(HttpResponse response) {
        return response.body();
    }
}
