// Stand-in for the UMP (consent) SDK so the app builds and runs in its host (Robolectric);
// not the real SDK.
package com.google.android.ump;

/** Holds the form's dismissal listener; this stand-in has no form to show. */
public interface ConsentForm {
    /** Told when a form is closed or not needed; the error is null when all went well. */
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
