// Stand-in for the UP framework, which loads this plug-in and can't be had here: its debug log.
package com.eq4096.up.debug;

import android.util.Log;

public class debug {
    public static void out(String s) {
        Log.d("UP", s);
    }
}
