// Stand-in for the ad SDK (io.dcloud.ads), which no registry serves: no network, no real ads.
package io.dcloud.ads.core.v2.feed;

import android.app.Activity;
import android.view.View;

import io.dcloud.ads.core.AdSdk;

/** An ad shown as a row of a feed list. */
public class DCFeedAd extends AdSdk.RenderedAd {
    DCFeedAd(String adpid) {
        super(adpid);
    }

    public void setFeedAdListener(DCFeedAdListener listener) {
        listen(listener::onRenderSuccess, listener::onRenderFail);
    }

    public View getFeedAdView(Activity activity) {
        return view(activity);
    }
}
