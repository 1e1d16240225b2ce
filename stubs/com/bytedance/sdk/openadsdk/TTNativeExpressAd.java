package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the tt ad SDK's express ad, an ad service that can't be had here. Its view is a
 * real, empty view of the given size; render() answers onRenderSuccess with that view and size; a
 * click on the view reaches onAdClicked and, for a download ad (interaction type 4), starts the
 * download. The listeners stay in public fields for the caller playing the SDK's part.
 */
public class TTNativeExpressAd {
    private final int interactionType;
    private final float width;
    private final float height;
    private final View expressAdView;
    public ExpressAdInteractionListener expressListener;
    public ExpressVideoAdListener videoAdListener;
    public TTAppDownloadListener downloadListener;
    public boolean canInterruptVideoPlay;
    public boolean destroyed;

    public TTNativeExpressAd(Context context, int interactionType, float width, float height) {
        this.interactionType = interactionType;
        this.width = width;
        this.height = height;
        expressAdView = new FrameLayout(context);
        expressAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expressListener != null) {
                    expressListener.onAdClicked(v, TTNativeExpressAd.this.interactionType);
                }
                if (TTNativeExpressAd.this.interactionType == 4 && downloadListener != null) {
                    downloadListener.onDownloadActive(0, 0, null, null);
                }
            }
        });
    }

    public int getInteractionType() {
        return interactionType;
    }

    public View getExpressAdView() {
        return expressAdView;
    }

    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
        this.canInterruptVideoPlay = canInterruptVideoPlay;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener expressListener) {
        this.expressListener = expressListener;
    }

    public void setVideoAdListener(ExpressVideoAdListener videoAdListener) {
        this.videoAdListener = videoAdListener;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * onRenderSuccess is called within render() and there is no failure path. The tt SDK renders
     * the template asynchronously and may answer onRenderFail.
     */
    public void render() {
        if (expressListener != null) {
            expressListener.onRenderSuccess(expressAdView, width, height);
        }
    }

    /**
     * Only a flag is set here, where the tt SDK releases the ad.
     */
    public void destroy() {
        destroyed = true;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }
}
