/*
 * Bridges an asynchronous HTTP callback to a suspended continuation. A failure resumes it with a
 * failed outcome that wraps the IOException. A response resumes it with the response and a
 * CloseOnFailure built around that response.
 */
package app.network;

import app.async.ResumableContinuation;
import app.async.ResumableContinuationImpl;
import app.continuation.Continuation;
import app.coroutines.Failures;
import app.coroutines.Outcome;

import http.HttpCall;
import http.HttpCallback;
import http.HttpResponse;

import java.io.IOException;

public final class ContinuationCallback implements HttpCallback {
    
    public final ResumableContinuation continuation;
    
    public ContinuationCallback(ResumableContinuationImpl continuation) {this.continuation = continuation;}
    @Override
    public final void onFailure(HttpCall call, IOException e2) {
        // A cancelled continuation is left untouched, so a result that arrives after cancellation
        // is dropped.
        if ( !continuation.isCancelled() ) {
            Continuation cont = continuation;
            Outcome.Companion companion = Outcome.COMPANION;
            cont.resumeWith(Outcome.of(Failures.failure(e2)));
        }
    }
    @Override
    public final void onResponse(HttpCall call, HttpResponse response) {
        if ( !continuation.isCancelled() ) {
            continuation.resume(response, new CloseOnFailure(response));
        }
    }
}
