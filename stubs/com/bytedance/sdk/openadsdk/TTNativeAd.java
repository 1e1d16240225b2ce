package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the tt ad SDK's native ad, an ad service that can't be had here. It is built from
 * the ad's data, keeps each listener it is handed in a public field where the caller playing the
 * SDK's part can fire it, and reports a click on a registered view through onAdCreativeClick; for
 * a download ad (interaction type 4) the click also starts the download (onDownloadActive).
 */
public class TTNativeAd {
    private final String title;
    private final String description;
    private final String buttonText;
    private final int interactionType;
    private final Image icon;
    private final Image videoCoverImage;
    public AdInteractionListener interactionListener;
    public TTAppDownloadListener downloadListener;
    public boolean destroyed;

    public TTNativeAd(String title, String description, String buttonText, int interactionType, String iconUrl, String coverUrl) {
        this.title = title;
        this.description = description;
        this.buttonText = buttonText;
        this.interactionType = interactionType;
        this.icon = iconUrl == null ? null : new Image(iconUrl);
        this.videoCoverImage = coverUrl == null ? null : new Image(coverUrl);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public Image getIcon() {
        return icon;
    }

    public Image getVideoCoverImage() {
        return videoCoverImage;
    }

    /** The SDK's "ad" mark: a small solid placeholder. */
    public Bitmap getAdLogo() {
        Bitmap logo = Bitmap.createBitmap(28, 16, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.GRAY);
        return logo;
    }

    /**
     * Every registered view, click or creative, reports through onAdCreativeClick here, and
     * onAdShow is never fired. The tt SDK calls onAdClicked for views in the click list and fires
     * onAdShow itself once the ad is on screen.
     */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, final AdInteractionListener listener) {
        interactionListener = listener;
        List<View> views = new ArrayList<>(clickViews);
        views.addAll(creativeViews);
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdCreativeClick(v, TTNativeAd.this);
                    if (interactionType == 4 && downloadListener != null) {
                        downloadListener.onDownloadActive(0, 0, null, title);
                    }
                }
            });
        }
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * Only a flag is set here, where the tt SDK frees the ad.
     */
    public void destroy() {
        destroyed = true;
    }

    public static class Image {
        private final String imageUrl;

        public Image(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
