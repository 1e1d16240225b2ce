/*
 * Caches the views of the full draw-feed item so that binding code looks each one up only once; it
 * stands alone rather than extending the compact TT holder, so it has no title, countdown or
 * action-row fields.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * The views of listitem_ad_draw_video, the full tt draw-feed layout with its detail card.
 */
public class DrawVideoAdViewHolder {
    public FrameLayout layout_container_ad;
    public FrameLayout video_layout;
    public ImageView img_thumb;
    public ImageView iv_head_icon;
    public TextView user_nick_name;
    public TextView tv_desc;
    public LinearLayout ll_ad_detail;
    public TextView btn_video_ad_action;
    public ProgressBar pb_ad;
    /**
     * The detail-card group, with the same ids that the GDT holder adds on top of the compact
     * layout.
     */
    public RelativeLayout rl_ad_detail_card;
    public ImageView iv_app_icon;
    public TextView tv_app_name;
    public TextView tv_app_desc;
    public TextView tv_video_ad_action;
    public ImageView iv_close;

    /**
     * Every lookup goes through itemView.findViewById, which returns null for an id not in that
     * tree, so a holder built on another layout gets null fields instead of failing here; each
     * field is found under the whole item, not under its parent group.
     */
    public DrawVideoAdViewHolder(View itemView) {
        layout_container_ad = itemView.findViewById(R.id.layout_container_ad);
        video_layout = itemView.findViewById(R.id.video_layout);
        img_thumb = itemView.findViewById(R.id.img_thumb);
        iv_head_icon = itemView.findViewById(R.id.iv_head_icon);
        user_nick_name = itemView.findViewById(R.id.user_nick_name);
        tv_desc = itemView.findViewById(R.id.tv_desc);
        ll_ad_detail = itemView.findViewById(R.id.ll_ad_detail);
        btn_video_ad_action = itemView.findViewById(R.id.btn_video_ad_action);
        pb_ad = itemView.findViewById(R.id.pb_ad);
        rl_ad_detail_card = itemView.findViewById(R.id.rl_ad_detail_card);
        iv_app_icon = itemView.findViewById(R.id.iv_app_icon);
        tv_app_name = itemView.findViewById(R.id.tv_app_name);
        tv_app_desc = itemView.findViewById(R.id.tv_app_desc);
        tv_video_ad_action = itemView.findViewById(R.id.tv_video_ad_action);
        iv_close = itemView.findViewById(R.id.iv_close);
    }
}
