// Stand-in for Google's User Messaging Platform (UMP, not served): ConsentForm. Showing it applies
// the answer set on ConsentInformation.answerForm and reports the dismissal on the main looper.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }

    private final ConsentInformation information;

    ConsentForm(ConsentInformation information) {
        this.information = information;
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            information.applyFormAnswer();
            listener.onConsentFormDismissed(null);
        });
    }
}
