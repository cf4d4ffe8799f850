// Stand-in for the UP framework, which loads this plug-in and can't be had here: the base class that
// a plug-in extends, with the calls through which the host drives it.
package com.eq4096.up.core;

public abstract class IPlugin2 {
    public abstract String getInfo();

    public abstract void exec(String src, Object reply);

    public abstract void onResume(String src, Object reply);

    public abstract void onPause(String src, Object reply);

    public abstract void onDestroy(String src, Object reply);

    public abstract void onNewIntent(String src, Object reply);

    public abstract void onActivityResult(String src, Object reply);
}
