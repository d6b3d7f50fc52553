// Stand-in for the Google Mobile Ads SDK so the app builds and runs in its host (Robolectric);
// not the real SDK.
package com.google.android.gms.ads;

/** An ad error; this stand-in never reports one. */
public class AdError {
}
