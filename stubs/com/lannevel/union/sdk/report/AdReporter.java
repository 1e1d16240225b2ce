package com.lannevel.union.sdk.report;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.banner.AdInfo;

/**
 * Stand-in for the union ad server's event reports, a server that can't be had here: each report
 * writes one BLogger line, tag "AdReporter", naming the event and the ad it was handed.
 */
public final class AdReporter {
    private static final String TAG = "AdReporter";

    private AdReporter() {
    }

    public static void reportShow(AdInfo adInfo) {
        BLogger.d(TAG, "show " + describe(adInfo));
    }

    public static void reportExposure(AdInfo adInfo) {
        BLogger.d(TAG, "exposure " + describe(adInfo));
    }

    public static void reportClick(AdInfo adInfo) {
        BLogger.d(TAG, "click " + describe(adInfo));
    }

    public static void reportVideoPause(AdInfo adInfo, long playedMillis) {
        BLogger.d(TAG, "videoPause " + describe(adInfo) + " played=" + playedMillis + "ms");
    }

    public static void reportVideoComplete(AdInfo adInfo) {
        BLogger.d(TAG, "videoComplete " + describe(adInfo));
    }

    public static void reportDownloadStart(AdInfo adInfo) {
        BLogger.d(TAG, "downloadStart " + describe(adInfo));
    }

    public static void reportDownloadFinish(AdInfo adInfo) {
        BLogger.d(TAG, "downloadFinish " + describe(adInfo));
    }

    public static void reportError(String slotId, String source, int code, String msg) {
        BLogger.d(TAG, "error slot=" + slotId + " source=" + source + " code=" + code + " msg=" + msg);
    }

    public static String describe(AdInfo adInfo) {
        if (adInfo == null) {
            return "adInfo=null";
        }
        return "slot=" + adInfo.slotId + " source=" + adInfo.source + " id=" + adInfo.id;
    }
}
