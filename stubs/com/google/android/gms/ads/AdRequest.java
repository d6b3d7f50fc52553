// Stand-in for the Google Mobile Ads SDK so the app builds and runs in its host (Robolectric);
// not the real SDK.
package com.google.android.gms.ads;

/** An ad request; it carries nothing here. */
public final class AdRequest {
    private AdRequest() {}

    public static final class Builder {
        public AdRequest build() { return new AdRequest(); }
    }
}
