/*
 * A single countdown-label field, with no constructor that fills it.
 */
package com.lannevel.union.sdk.ui;

import android.widget.TextView;

/**
 * The ks countdown label. Nothing builds a ks view holder yet: the ks SDK draws its own view.
 */
public class KSDrawVideoAdViewHolder {
    public TextView ad_video_time;
}
