// Stand-in for the UP framework, which loads this plug-in and can't be had here: the service
// config that the host reads before it creates its plug-ins.
package com.eq4096.up.core;

import org.json.JSONObject;

public class service {
    public static JSONObject config = new JSONObject();
}
