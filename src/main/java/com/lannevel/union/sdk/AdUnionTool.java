/*
 * Keeps the application context and, on init, starts tracking the resumed activity before handing
 * the application to the adx layer.
 */
package com.lannevel.union.sdk;

import android.app.Application;
import android.content.Context;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * The SDK's entry point: the app calls init() once from its Application.
 */
public final class AdUnionTool {
    private static final AdUnionTool adTool = new AdUnionTool();
    private Context context;

    private AdUnionTool() {
    }

    public static AdUnionTool getAdTool() {
        return adTool;
    }

    public void init(Application application) {
        context = application;
        // Only activities resumed after this registration are recorded, so an activity already
        // resumed is seen only at its next resume.
        application.registerActivityLifecycleCallbacks(UnionActivityUtils.getInstance());
        AdTool.getAdTool().init(application);
    }

    /**
     * Null until init has run.
     */
    public Context getContext() {
        return context;
    }
}
