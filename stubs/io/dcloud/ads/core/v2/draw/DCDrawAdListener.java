// Stand-in for the ad SDK (io.dcloud.ads), which no registry serves: no network, no real ads.
package io.dcloud.ads.core.v2.draw;

public interface DCDrawAdListener {
    void onRenderSuccess();

    void onRenderFail();

    void onShow();

    void onShowError();

    void onClick();

    void onClosed(String errorCode);

    void onStart();

    void onPause();

    void onResume();

    void onEnd();
}
