package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the ks ad SDK's draw ad, an ad service that can't be had here. getDrawView gives a
 * real, empty view for the context asked for (the same one while the context stays), a click on
 * it reaches onAdClicked, and the listener stays in a public field for the caller playing the
 * SDK's part.
 */
public class KsDrawAd {
    private View drawView;
    public AdInteractionListener adInteractionListener;

    /**
     * No onAdShow or video callbacks ever come from this stub's view, whereas the ks SDK's view
     * plays the video and fires them itself.
     */
    public View getDrawView(Context context) {
        if (drawView == null || drawView.getContext() != context) {
            drawView = new FrameLayout(context);
            drawView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adInteractionListener != null) {
                        adInteractionListener.onAdClicked();
                    }
                }
            });
        }
        return drawView;
    }

    public void setAdInteractionListener(AdInteractionListener adInteractionListener) {
        this.adInteractionListener = adInteractionListener;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }
}
