package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the gdt ad SDK's native ad, an ad service that can't be had here. It is built from
 * the ad's data; a click on a bound view reaches onADClicked and, for an app ad, starts the
 * download (status 4, then onADStatusChanged). The listeners, the app status and the download
 * progress stay in public fields for the caller playing the SDK's part.
 */
public class NativeUnifiedADData {
    private final String title;
    private final String iconUrl;
    private final boolean appAd;
    private final int adPatternType;
    private final AppMiitInfo appMiitInfo;
    public NativeADEventListener eventListener;
    public NativeADMediaListener mediaListener;
    public int appStatus;
    public int progress;
    public boolean resumed;
    public boolean destroyed;

    public NativeUnifiedADData(String title, String iconUrl, boolean appAd, int adPatternType, String appName) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.appAd = appAd;
        this.adPatternType = adPatternType;
        this.appMiitInfo = appName == null ? null : new AppMiitInfo(appName);
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isAppAd() {
        return appAd;
    }

    public int getAdPatternType() {
        return adPatternType;
    }

    public AppMiitInfo getAppMiitInfo() {
        return appMiitInfo;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Only click listeners are set; context, container and logoParams are ignored, and onADExposed
     * never fires, unlike the gdt SDK, which adds its logo and reports exposure itself.
     */
    public void bindAdToView(Context context, ViewGroup container, FrameLayout.LayoutParams logoParams,
                             List<View> clickableViews, List<View> creativeViews) {
        List<View> views = new ArrayList<>(clickableViews);
        views.addAll(creativeViews);
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventListener == null) {
                        return;
                    }
                    eventListener.onADClicked();
                    if (appAd) {
                        appStatus = 4;
                        eventListener.onADStatusChanged();
                    }
                }
            });
        }
    }

    /**
     * Only the listener is kept: videoOption is ignored and no video plays or calls back here,
     * whereas the gdt SDK plays the video in mediaView.
     */
    public void bindMediaView(ViewGroup mediaView, VideoOption videoOption, NativeADMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setNativeAdEventListener(NativeADEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void resume() {
        resumed = true;
    }

    public void destroy() {
        destroyed = true;
    }

    public static class AppMiitInfo {
        private final String appName;

        public AppMiitInfo(String appName) {
            this.appName = appName;
        }

        public String getAppName() {
            return appName;
        }
    }
}
