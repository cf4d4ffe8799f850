// Stand-in for the UP framework, which loads this plug-in and can't be had here: hands a plug-in's
// reply back to the caller that asked.
package com.eq4096.up.core;

import java.util.function.BiConsumer;

public class service_callback {
    /** Gives data and ret to reply when it is a callback; any other reply is dropped. */
    @SuppressWarnings("unchecked")
    public static void callback(Object reply, String data, int ret) {
        if (reply instanceof BiConsumer) {
            ((BiConsumer<String, Integer>) reply).accept(data, ret);
        }
    }
}
