/*
 * Adds the detail-card views to the compact TT views, so that one holder serves both the compact
 * layout and the card of scene 0.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * The views of listitem_gdt_ad_draw_video: the compact layout and the detail card of scene 0.
 */
public class GDTDrawVideoAdViewHolder extends TTDrawVideoAdViewHolder {
    public RelativeLayout rl_ad_detail_card;
    public ImageView iv_app_icon;
    public TextView tv_app_name;
    public TextView tv_app_desc;
    public TextView tv_video_ad_action;
    public ImageView iv_close;

    public GDTDrawVideoAdViewHolder(View itemView) {
        // The compact views are looked up first, through the parent constructor; in scene 0 the
        // tests see adInfoContainer hidden and the card's close button hiding rl_ad_detail_card.
        super(itemView);
        rl_ad_detail_card = itemView.findViewById(R.id.rl_ad_detail_card);
        iv_app_icon = itemView.findViewById(R.id.iv_app_icon);
        tv_app_name = itemView.findViewById(R.id.tv_app_name);
        tv_app_desc = itemView.findViewById(R.id.tv_app_desc);
        tv_video_ad_action = itemView.findViewById(R.id.tv_video_ad_action);
        iv_close = itemView.findViewById(R.id.iv_close);
    }
}
