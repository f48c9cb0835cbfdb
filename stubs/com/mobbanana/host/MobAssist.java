// Stand-in for the ad SDK, which is not part of this project: it shows no ad and logs each call
// with its arguments under the tag MobAssist.
package com.mobbanana.host;

import android.util.Log;

public class MobAssist {

    private static final String TAG = "MobAssist";

    public static void showSNSNative(String id) {
        Log.i(TAG, "showSNSNative " + id);
    }

    public static void showSNSInsertDelay(String id, int delay) {
        Log.i(TAG, "showSNSInsertDelay " + id + " " + delay);
    }

    public static void uploadLevel(int level) {
        Log.i(TAG, "uploadLevel " + level);
    }
}
