// Stand-in for the Google Mobile Ads SDK, which no public registry serves: initialization only
// counts that it happened. fillForTests is the stand-in's own switch for tests: while it is false,
// every full-screen ad load answers "no fill".
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static int initializations;
    public static boolean fillForTests;

    public static void initialize(Context context) {
        initializations++;
    }
}
