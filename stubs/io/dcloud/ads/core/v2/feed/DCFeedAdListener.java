// Stand-in for the ad SDK (io.dcloud.ads), which no registry serves: no network, no real ads.
package io.dcloud.ads.core.v2.feed;

public interface DCFeedAdListener {
    void onRenderSuccess();

    void onRenderFail();

    void onShow();

    void onClick();

    void onClosed(String errorCode);

    void onShowError();
}
