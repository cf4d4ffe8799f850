// Stand-in for the Yumi ads SDK, an ad service that can't be had here: its settings.
package com.yumi.android.sdk.ads.publish;

import android.app.Activity;
import android.util.Log;

public class YumiSettings {
    /** The stand-in's debugging is its log. */
    public static void startDebugging(Activity activity, String appid) {
        Log.d("YumiSettings", "debugging started for appid " + appid);
    }
}
