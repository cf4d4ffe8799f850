// Stand-in for the Yumi ads SDK, an ad service that can't be had here: a rewarded video, shown as
// an orange view (see StandInAd); it gives the reward when it has run its whole time.
package com.yumi.android.sdk.ads.publish;

import android.app.Activity;

import com.yumi.android.sdk.ads.publish.listener.IYumiMediaListener;

public class YumiMedia extends StandInAd {
    private IYumiMediaListener listener;

    public YumiMedia(Activity activity, String appid) {
        super(activity, 0xFFFB8C00);
    }

    public void setMediaEventListner(IYumiMediaListener listener) {
        this.listener = listener;
    }

    public void requestYumiMedia() {
        load();
    }

    /** True from a prepared load to the next show. */
    public boolean isMediaPrepared() {
        return prepared;
    }

    public void showMedia() {
        show();
    }

    /** The listener has no prepared event: the caller asks isMediaPrepared. */
    void onPrepared() {
    }

    void onExposed() {
        listener.onMediaExposure();
    }

    void onClicked() {
        listener.onMediaClicked();
    }

    void onShownThrough() {
        listener.onMediaIncentived();
    }

    void onClosed() {
        listener.onMediaClosed();
    }
}
