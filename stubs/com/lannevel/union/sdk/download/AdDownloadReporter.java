package com.lannevel.union.sdk.download;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.report.AdReporter;

/**
 * Stand-in for the union ad server's download report, a server that can't be had here: writes one
 * BLogger line, tag "AdDownloadReporter", with the package and the ad.
 */
public final class AdDownloadReporter {
    private AdDownloadReporter() {
    }

    public static void reportDownload(String appPackage, AdInfo adInfo) {
        BLogger.d("AdDownloadReporter", "download package=" + appPackage + " " + AdReporter.describe(adInfo));
    }
}
