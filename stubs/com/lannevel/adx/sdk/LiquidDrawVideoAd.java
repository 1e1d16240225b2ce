package com.lannevel.adx.sdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the adx ad SDK's draw-video ad, an ad service that can't be had here. It is built
 * from the ad's data; its view is a real, empty view; render() answers onRenderSuccess with that
 * view, its width and its height; startVideo() and destroy() set the public flags that a caller
 * playing the SDK's part can read.
 */
public class LiquidDrawVideoAd {
    private final String id;
    private final String title;
    private final double duration;
    private final float width;
    private final float height;
    private final View view;
    public InteractionListener interactionListener;
    public boolean playing;
    public boolean destroyed;

    public LiquidDrawVideoAd(Context context, String id, String title, double duration, float width, float height) {
        this.id = id;
        this.title = title;
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.view = new FrameLayout(context);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public double getDuration() {
        return duration;
    }

    public View getView() {
        return view;
    }

    public void setInteractionListener(InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    public void render() {
        if (interactionListener != null) {
            interactionListener.onRenderSuccess(view, width, height);
        }
    }

    public void startVideo() {
        playing = true;
    }

    public void destroy() {
        playing = false;
        destroyed = true;
    }

    public interface InteractionListener {
        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);

        void onAdShow(View view, int type);

        void onAdClicked(View view, int type);
    }
}
