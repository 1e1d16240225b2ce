package com.lannevel.union.sdk.preload;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;

/**
 * Stand-in for the union SDK's preload of the next ad from the union ad server, which can't be
 * had here: each request writes one BLogger line, tag "AdPreloadManager", with the slot.
 */
public final class AdPreloadManager {
    private static final AdPreloadManager instance = new AdPreloadManager();

    private AdPreloadManager() {
    }

    public static AdPreloadManager getInstance() {
        return instance;
    }

    public void preloadDrawAdWf(UnionAdSlot adSlot) {
        BLogger.d("AdPreloadManager", "preloadDrawAdWf slot=" + (adSlot == null ? null : adSlot.getSlotId())
                + " scene=" + (adSlot == null ? null : adSlot.getScene()));
    }
}
