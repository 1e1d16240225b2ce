/*
 * Runs UnionDrawVideoAdImpl against three more ad sources by firing each source's callbacks by
 * hand: a tt express ad, a ks draw ad and an adx draw-video ad. Each test builds the source ad and
 * wraps it through listen, and the render result is already in events when listen returns. The
 * checks read the shared events list and the logged report lines. Together they pin how every
 * source's own callbacks map onto the same event names and reports.
 */
package com.lannevel.union.sdk.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.DisplayMetrics;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class OtherSourcesTest extends AdTestBase {

    @Test
    public void expressAdRendersShowsClicksAndPlays() {
        // Interaction type 4 marks a download ad. The impl therefore sets a download listener, and
        // each click on the express view also fires onDownloadActive through the ad.
        TTNativeExpressAd ad = new TTNativeExpressAd(app, 4, 360, 640);
        UnionDrawVideoAdImpl drawAd = listen(new UnionDrawVideoAdImpl(ad, info(15000), slot(1)));
        View view = drawAd.getDrawView();

        assertSame(view, renderedView);
        assertTrue(ad.canInterruptVideoPlay);
        ad.expressListener.onAdShow(view, 1);
        // Two clicks give two click events, but the download start is logged only once below. The
        // repeated onDownloadFinished likewise gives one finish line and one package report.
        view.performClick();
        view.performClick();
        ad.downloadListener.onDownloadFinished(100, "drink.apk", "冰饮");
        ad.downloadListener.onDownloadFinished(100, "drink.apk", "冰饮");
        ad.videoAdListener.onVideoLoad();
        ad.videoAdListener.onVideoAdStartPlay();
        ad.videoAdListener.onProgressUpdate(500, 15000);
        ad.videoAdListener.onVideoAdPaused();
        ad.videoAdListener.onVideoAdContinuePlay();
        // Codes 3 and 4 become the event 'error 3,4' and a report with code 60009 and msg 3:4.
        ad.videoAdListener.onVideoError(3, 4);
        ad.videoAdListener.onVideoAdComplete();
        ad.expressListener.onRenderFail(view, "timeout", 5);

        assertEquals(Arrays.asList("renderSuccess 360.0x640.0", "show", "click", "click", "load", "start",
                "progress 500/15000", "pause", "continue", "error 3,4", "complete", "renderFail 5 timeout"), events);
        assertEquals("preloadDrawAdWf slot=slot-1 scene=1", logs().get(2));
        assertEquals(1, Collections.frequency(logs(), "downloadStart slot=slot-1 source=tt id=ad-1"));
        assertEquals(1, Collections.frequency(logs(), "downloadFinish slot=slot-1 source=tt id=ad-1"));
        assertEquals(1, Collections.frequency(logs(), "download package=com.example.drink slot=slot-1 source=tt id=ad-1"));
        assertTrue(logs().contains("error slot=slot-1 source=tt code=60009 msg=3:4"));
        drawAd.release();
        assertTrue(ad.destroyed);
    }

    @Test
    public void expressAdWithoutDownloadGetsNoDownloadListener() {
        TTNativeExpressAd ad = new TTNativeExpressAd(app, 3, 360, 640);
        listen(new UnionDrawVideoAdImpl(ad, info(15000), slot(1)));
        // Type 3 is not a download ad, so no download listener is set at all.
        assertNull(ad.downloadListener);
    }

    @Test
    public void ksAdRendersWithTheCurrentActivity() {
        KsDrawAd ad = new KsDrawAd();
        UnionDrawVideoAdImpl drawAd = listen(new UnionDrawVideoAdImpl(ad, info(15000), 1, slot(1)));
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();

        // The ks ad keeps one view per context, so asking again with the same activity returns the
        // view the impl rendered.
        assertSame(ad.getDrawView(activity), renderedView);
        assertSame(renderedView, drawAd.getDrawView());
        // The ks size is the width in dp by the height in raw pixels. For example, 1080 by 1920 px
        // at density 3 would give 'renderSuccess 360.0x1920.0'.
        assertEquals("renderSuccess " + metrics.widthPixels / metrics.density + "x" + (float) metrics.heightPixels,
                events.get(0));
        ad.adInteractionListener.onAdShow();
        renderedView.performClick();
        ad.adInteractionListener.onVideoPlayStart();
        ad.adInteractionListener.onVideoPlayPause();
        ad.adInteractionListener.onVideoPlayResume();
        // The ks error callback carries no codes, so 403 is used for both parts of the event and
        // of the report.
        ad.adInteractionListener.onVideoPlayError();
        ad.adInteractionListener.onVideoPlayEnd();

        assertEquals(Arrays.asList("show", "click", "start", "pause", "continue", "error 403,403", "complete"),
                events.subList(1, events.size()));
        // onAdShow writes show and exposure and then asks for the next ad to be preloaded, all
        // before the click line.
        assertEquals(Arrays.asList("show slot=slot-1 source=tt id=ad-1", "exposure slot=slot-1 source=tt id=ad-1",
                "preloadDrawAdWf slot=slot-1 scene=1", "click slot=slot-1 source=tt id=ad-1"), logs().subList(0, 4));
        assertEquals("error slot=slot-1 source=ks code=60009 msg=403:403", logs().get(5));
        assertEquals("videoComplete slot=slot-1 source=tt id=ad-1", logs().get(6));
    }

    @Test
    public void adxAdRendersWithItsSizeAndStartsOnTheMainLooper() {
        LiquidDrawVideoAd ad = new LiquidDrawVideoAd(app, "adx-7", "清凉一夏", 12.5, 320, 480);
        UnionDrawVideoAdImpl drawAd = listen(new UnionDrawVideoAdImpl(ad, info(15000), slot(1)));

        // The adx ad answers with its own size straight after listen, before any view is asked
        // for.
        assertEquals(Collections.singletonList("renderSuccess 320.0x480.0"), events);
        assertSame(ad.getView(), renderedView);
        assertSame(ad.getView(), drawAd.getDrawView());
        // render() posts startVideo to the main looper instead of calling it. Playing therefore
        // turns true only once idle(0) runs the queue.
        drawAd.render();
        assertFalse(ad.playing);
        idle(0);
        assertTrue(ad.playing);
        assertEquals("adx-7", drawAd.getId());
        assertEquals("清凉一夏", drawAd.getTitle());
        // The duration comes from the adx ad, 12.5, not from info(15000).
        assertEquals(12.5, drawAd.getVideoDuration(), 0);
        ad.interactionListener.onRenderFail(ad.getView(), "no fill", 2);
        assertEquals("renderFail 2 no fill", events.get(1));
    }
}
