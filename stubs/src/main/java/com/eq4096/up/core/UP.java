// Stand-in for the UP framework, which loads this plug-in and can't be had here: what the host
// shares with its plug-ins.
package com.eq4096.up.core;

import android.app.Activity;

public class UP {
    /** The host's current activity, or null while it has none. */
    public static Activity act;
    /** The callback that gets the notices that no request asked for. */
    public static Object client;
}
