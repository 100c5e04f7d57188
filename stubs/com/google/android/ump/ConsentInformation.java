// Stand-in for Google's User Messaging Platform (UMP, not served): ConsentInformation. Each info
// update is answered, on the main looper as UMP does, with what answerUpdate/failUpdate set
// (in order); with nothing set it fails as an offline UMP does (error 2, no internet). The status
// the form leaves is set with answerForm.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.Deque;

public class ConsentInformation {
    public @interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    private final Deque<Object> updateAnswers = new ArrayDeque<>();
    private volatile int consentStatus = ConsentStatus.UNKNOWN;
    private volatile boolean consentFormAvailable;
    private volatile int formAnswer = -1;
    private int updateRequests;

    /** The next info update succeeds with this status and form availability. */
    public synchronized void answerUpdate(int status, boolean formAvailable) {
        updateAnswers.add(new int[] {status, formAvailable ? 1 : 0});
    }

    /** The next info update fails with this error. */
    public synchronized void failUpdate(int errorCode, String message) {
        updateAnswers.add(new FormError(errorCode, message));
    }

    /** The status the user's answer in the form leaves (-1: the form is closed unanswered). */
    public void answerForm(int status) {
        formAnswer = status;
    }

    public synchronized int getUpdateRequests() {
        return updateRequests;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        Object answer;
        synchronized (this) {
            updateRequests++;
            answer = updateAnswers.poll();
        }
        Object result = answer != null ? answer : new FormError(2, "No internet connection");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result instanceof FormError) {
                onFailure.onConsentInfoUpdateFailure((FormError) result);
            } else {
                int[] update = (int[]) result;
                consentStatus = update[0];
                consentFormAvailable = update[1] == 1;
                onSuccess.onConsentInfoUpdateSuccess();
            }
        });
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    public boolean isConsentFormAvailable() {
        return consentFormAvailable;
    }

    void applyFormAnswer() {
        if (formAnswer >= 0) {
            consentStatus = formAnswer;
        }
    }
}
