package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the tt ad SDK's video feed ad (see TTNativeAd): its video view is a real, empty
 * view, and the video listener is kept for the caller playing the SDK's part to fire.
 */
public class TTFeedAd extends TTNativeAd {
    private final double videoDuration;
    private final View adView;
    public VideoAdListener videoAdListener;

    public TTFeedAd(Context context, String title, String description, String buttonText, int interactionType,
                    String iconUrl, String coverUrl, double videoDuration) {
        super(title, description, buttonText, interactionType, iconUrl, coverUrl);
        this.videoDuration = videoDuration;
        this.adView = new FrameLayout(context);
    }

    /** The video length in seconds. */
    public double getVideoDuration() {
        return videoDuration;
    }

    public View getAdView() {
        return adView;
    }

    /**
     * Nothing in this stub fires the video listener, while the tt SDK's video view calls it as
     * playback goes on.
     */
    public void setVideoAdListener(VideoAdListener videoAdListener) {
        this.videoAdListener = videoAdListener;
    }

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }
}
