// Stand-in for Google Play Core's SplitCompat (com.google.android.play:core, not served): the SDK ships no
// dynamic feature modules, so installing an activity's splits has nothing to load and succeeds.
package com.google.android.play.core.splitcompat;

import android.content.Context;

public class SplitCompat {
    public static boolean installActivity(Context context) {
        return true;
    }
}
