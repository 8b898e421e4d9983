// Stand-in for the ad SDK (io.dcloud.ads), which no registry serves: no network, no real ads.
package io.dcloud.ads.core.v2.draw;

import android.app.Activity;
import android.view.View;

import io.dcloud.ads.core.AdSdk;

/** A full-page video ad for a draw pager. */
public class DCDrawAd extends AdSdk.RenderedAd {
    DCDrawAd(String adpid) {
        super(adpid);
    }

    public void setDrawAdListener(DCDrawAdListener listener) {
        listen(listener::onRenderSuccess, listener::onRenderFail);
    }

    public View getDrawAdView(Activity activity) {
        return view(activity);
    }
}
