/*
 * One contract for draw-video ads from every platform: the app sets its listeners, takes the view
 * from getDrawView, renders it, and later calls release or destroy.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.banner.AdInfo;

/**
 * A draw-video ad as the app sees it, whatever source it came from.
 */
public interface UnionDrawVideoAd {

    void destroy();

    AdInfo getAdInfo();

    /**
     * The ad's age in whole seconds as text, e.g. "60" once 60,000 ms have passed.
     */
    String getCacheTime();

    String getCpm();

    View getDrawView();

    String getId();

    int getProType();

    /**
     * The platform of the wrapped ad, such as tt, ks, gdt or adx; source() instead returns
     * AdInfo.source, or null when there is no AdInfo.
     */
    String getSource();

    String getTitle();

    /**
     * In seconds: an AdInfo.duration of 15500 ms gives 15.5.
     */
    double getVideoDuration();

    String getWfSort();

    boolean isValid();

    void release();

    void render();

    void resume();

    void setAdInfo(AdInfo adInfo);

    void setCustomItemClickListener(CustomItemClickListener customItemClickListener);

    void setInteractionListener(InteractionListener interactionListener);

    void setVideoListener(VideoListener videoListener);

    String source();

    interface InteractionListener {
        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);

        void onAdShow(View view, int type);

        void onAdClick(View view, int type);
    }

    interface VideoListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();
    }

    interface CustomItemClickListener {
        void onTitleClick(int type);

        void onCancel();

        void onDownload();
    }
}
