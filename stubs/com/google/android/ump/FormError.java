// Stand-in for the UMP (consent) SDK so the app builds and runs in its host (Robolectric);
// not the real SDK.
package com.google.android.ump;

/** A consent form error; this stand-in never reports one. */
public final class FormError {
    private FormError() {}
}
