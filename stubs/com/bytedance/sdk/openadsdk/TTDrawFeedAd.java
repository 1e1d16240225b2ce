package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the tt ad SDK's draw-feed ad (see TTNativeAd and TTFeedAd).
 */
public class TTDrawFeedAd extends TTFeedAd {
    public boolean canInterruptVideoPlay;

    public TTDrawFeedAd(Context context, String title, String description, String buttonText, int interactionType,
                        String iconUrl, String coverUrl, double videoDuration) {
        super(context, title, description, buttonText, interactionType, iconUrl, coverUrl, videoDuration);
    }

    /**
     * Here the setter only stores the flag; the SDK's own TTDrawFeedAd is an interface.
     */
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
        this.canInterruptVideoPlay = canInterruptVideoPlay;
    }
}
