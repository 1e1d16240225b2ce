/*
 * Caches the views of the compact item; the gdt holder extends this class, so these fields are
 * shared by both layouts.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * The views of listitem_tt_ad_draw_video, the compact layout of scenes 1 to 3.
 */
public class TTDrawVideoAdViewHolder {
    public FrameLayout layout_container_ad;
    public FrameLayout video_layout;
    public ImageView img_thumb;
    /**
     * In scene 3 the tests see this container stay hidden until 3,500 ms after exposure.
     */
    public RelativeLayout adInfoContainer;
    public LinearLayout layoutTitle;
    public TextView ad_title;
    public TextView tv_ad_desc;
    /**
     * Shows the remaining seconds, e.g. "13s" after 2 s of a 15 s video; it is hidden for the
     * tests' scene 2 ad whose third constructor argument is false.
     */
    public TextView ad_video_time;
    /**
     * layoutAction and layoutTitle are the click targets the tests press to produce onAdClick.
     */
    public LinearLayout layoutAction;
    public TextView ad_action;

    public TTDrawVideoAdViewHolder(View itemView) {
        layout_container_ad = itemView.findViewById(R.id.layout_container_ad);
        video_layout = itemView.findViewById(R.id.video_layout);
        img_thumb = itemView.findViewById(R.id.img_thumb);
        adInfoContainer = itemView.findViewById(R.id.adInfoContainer);
        layoutTitle = itemView.findViewById(R.id.layoutTitle);
        ad_title = itemView.findViewById(R.id.ad_title);
        tv_ad_desc = itemView.findViewById(R.id.tv_ad_desc);
        ad_video_time = itemView.findViewById(R.id.ad_video_time);
        layoutAction = itemView.findViewById(R.id.layoutAction);
        ad_action = itemView.findViewById(R.id.ad_action);
    }
}
