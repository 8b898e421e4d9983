// Stand-in for the ad SDK (io.dcloud.ads), which no registry serves: no network, no real ads.
package io.dcloud.ads.core.entry;

/** The ad slot that a load asks for. */
public class DCloudAdSlot {
    private final String adpid;

    private DCloudAdSlot(String adpid) {
        this.adpid = adpid;
    }

    public String getAdpid() {
        return adpid;
    }

    public static class Builder {
        private String adpid;

        public Builder adpid(String adpid) {
            this.adpid = adpid;
            return this;
        }

        public DCloudAdSlot build() {
            return new DCloudAdSlot(adpid);
        }
    }
}
