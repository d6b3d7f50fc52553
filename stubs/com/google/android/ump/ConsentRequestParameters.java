// Stand-in for the UMP (consent) SDK so the app builds and runs in its host (Robolectric);
// not the real SDK.
package com.google.android.ump;

/** Parameters of a consent update; they carry nothing here. */
public final class ConsentRequestParameters {
    private ConsentRequestParameters() {}

    public static final class Builder {
        public ConsentRequestParameters build() { return new ConsentRequestParameters(); }
    }
}
