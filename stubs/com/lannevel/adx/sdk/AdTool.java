package com.lannevel.adx.sdk;

import android.content.Context;

/**
 * Stand-in for the adx ad SDK's entry point, an ad service that can't be had here: it keeps the
 * application context that AdUnionTool.init hands it.
 */
public final class AdTool {
    private static final AdTool adTool = new AdTool();
    private Context context;

    private AdTool() {
    }

    public static AdTool getAdTool() {
        return adTool;
    }

    public void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
