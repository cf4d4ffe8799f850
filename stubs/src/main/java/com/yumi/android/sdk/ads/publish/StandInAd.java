// Stand-in for the Yumi ads SDK, an ad service that can't be had here: what its interstitial and
// rewarded video share. A load is prepared while the device has a connected network, else it fails
// a second later; a show puts one solid-coloured view in a dialog over the activity, a tap on the
// view is a click, and the dialog closes itself a few seconds later.
package com.yumi.android.sdk.ads.publish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.yumi.android.sdk.ads.publish.enumbean.LayerErrorCode;

abstract class StandInAd {
    private static final long FAIL_MILLIS = 1000;
    private static final long SHOW_MILLIS = 5000;
    private final Activity activity;
    private final int colour;
    private final Handler main = new Handler(Looper.getMainLooper());
    boolean prepared;

    StandInAd(Activity activity, int colour) {
        this.activity = activity;
        this.colour = colour;
    }

    /** The stand-in sends no reports, so the channel is not kept. */
    public void setChannelID(String channel) {
    }

    /** The stand-in sends no reports, so the version is not kept. */
    public void setVersionName(String version) {
    }

    void load() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            main.post(() -> {
                prepared = true;
                onPrepared();
            });
        } else {
            main.postDelayed(() -> onFailed(LayerErrorCode.NO_NETWORK), FAIL_MILLIS);
        }
    }

    void show() {
        if (!prepared) {
            return;
        }
        prepared = false;
        Dialog dialog = new Dialog(activity);
        View view = new View(activity);
        view.setBackgroundColor(colour);
        view.setOnClickListener(v -> onClicked());
        dialog.setContentView(view);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setOnDismissListener(d -> onClosed());
        dialog.show();
        onExposed();
        main.postDelayed(() -> {
            if (dialog.isShowing()) {
                onShownThrough();
                dialog.dismiss();
            }
        }, SHOW_MILLIS);
    }

    abstract void onPrepared();

    void onFailed(LayerErrorCode error) {
    }

    abstract void onExposed();

    abstract void onClicked();

    /** The ad ran its whole time before closing itself. */
    void onShownThrough() {
    }

    abstract void onClosed();
}
