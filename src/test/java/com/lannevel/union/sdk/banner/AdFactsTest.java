/*
 * Checks, through UnionDrawVideoAdImpl, where each reported fact comes from, what is reported
 * without an AdInfo, when an ad stops being valid, and what release does compared with destroy.
 * ShadowSystemClock moves the ad's clock, so ages are exact.
 */
package com.lannevel.union.sdk.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.R;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The ad's own clock is the test's, so that its age can be set. */
@Config(instrumentedPackages = "com.lannevel.union.sdk.banner")
public class AdFactsTest extends AdTestBase {

    private TTDrawFeedAd feedAd() {
        return new TTDrawFeedAd(app, "夏日冰饮", "一口清凉", "查看详情", 3, null, null, 15.0);
    }

    private NativeUnifiedADData gdtAd() {
        return new NativeUnifiedADData("夏日冰饮", null, true, 2, null);
    }

    /**
     * The same AdInfo sits behind four platforms: tt feed, tt express, ks and gdt; the ks and gdt
     * constructors take an extra int, 1 here.
     */
    private List<UnionDrawVideoAdImpl> ownFactAds(AdInfo info) {
        return Arrays.asList(new UnionDrawVideoAdImpl(feedAd(), info, slot(1)),
                new UnionDrawVideoAdImpl(new TTNativeExpressAd(app, 3, 360, 640), info, slot(1)),
                new UnionDrawVideoAdImpl(new KsDrawAd(), info, 1, slot(1)),
                new UnionDrawVideoAdImpl(gdtAd(), info, 1, slot(1)));
    }

    @Test
    public void factsComeFromTheAdInfoOrTheAdxAd() {
        AdInfo info = info(15500);
        info.source = "union";
        // The expected getSource values, matched index for index with ownFactAds.
        List<String> sources = Arrays.asList("tt", "tt", "ks", "gdt");
        List<UnionDrawVideoAdImpl> ads = ownFactAds(info);
        for (int i = 0; i < ads.size(); i++) {
            UnionDrawVideoAdImpl ad = ads.get(i);
            assertEquals(sources.get(i), ad.getSource());
            assertEquals("union", ad.source());
            assertEquals("ad-1", ad.getId());
            assertEquals("夏日冰饮", ad.getTitle());
            assertEquals("12.5", ad.getCpm());
            assertEquals(3, ad.getProType());
            assertEquals("2", ad.getWfSort());
            // An AdInfo.duration of 15500 ms becomes 15.5 seconds.
            assertEquals(15.5, ad.getVideoDuration(), 0);
            assertSame(info, ad.getAdInfo());
        }
        // An adx ad reports its own id and price even with an AdInfo set: "adx-7" rather than
        // "ad-1", and the double 12.5 as the text "12.5".
        UnionDrawVideoAdImpl adx = new UnionDrawVideoAdImpl(new LiquidDrawVideoAd(app, "adx-7", "清凉", 12.5, 320, 480), info, slot(1));
        assertEquals("adx", adx.getSource());
        assertEquals("adx-7", adx.getId());
        assertEquals("12.5", adx.getCpm());
    }

    @Test
    public void factsWithoutAdInfoFallBack() {
        // With no AdInfo: cpm "0", proType -1, empty id, title and wfSort, duration 0, and
        // source() null; setAdInfo later fills in the facts.
        for (UnionDrawVideoAdImpl ad : ownFactAds(null)) {
            assertEquals("0", ad.getCpm());
            assertEquals(-1, ad.getProType());
            assertEquals("", ad.getWfSort());
            assertEquals("", ad.getId());
            assertEquals("", ad.getTitle());
            assertEquals(0, ad.getVideoDuration(), 0);
            assertNull(ad.source());
            ad.setAdInfo(info(15000));
            assertEquals("ad-1", ad.getId());
        }
    }

    @Test
    public void validityEndsAtTheLimitAndAgeIsInSeconds() {
        AdInfo shortLived = info(15000);
        shortLived.validTime = 60_000;
        // All three are made at the same instant, so they share one age: byDefault has no
        // validTime, zero has a validTime of 0, and custom has 60,000 ms.
        UnionDrawVideoAdImpl byDefault = new UnionDrawVideoAdImpl(feedAd(), info(15000), slot(1));
        UnionDrawVideoAdImpl zero = new UnionDrawVideoAdImpl(new KsDrawAd(), info(15000), 1, slot(1));
        UnionDrawVideoAdImpl custom = new UnionDrawVideoAdImpl(gdtAd(), shortLived, 1, slot(1));

        // At an age of 59,999 ms the ad is still valid and at 60,000 ms it is not, so the limit
        // itself counts as expired; getCacheTime then reads "60", the age in whole seconds.
        ShadowSystemClock.advanceBy(Duration.ofMillis(59_999));
        assertTrue(custom.isValid());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertFalse(custom.isValid());
        assertEquals("60", custom.getCacheTime());
        // Another 1,139,999 ms brings the age to 1,199,999 ms; the default limit is 1,200,000 ms,
        // or 20 minutes, and a validTime of 0 gets the same limit.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1_199_999 - 60_000));
        assertTrue(byDefault.isValid());
        assertTrue(zero.isValid());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertFalse(byDefault.isValid());
        assertEquals("1200", byDefault.getCacheTime());
    }

    @Test
    public void releaseStopsTheSharedCountdownAndDropsListeners() {
        NativeUnifiedADData gdt = gdtAd();
        // Only this gdt wrapper has listeners and a view; the countdown is a static field shared
        // by every wrapper.
        UnionDrawVideoAdImpl counting = listen(new UnionDrawVideoAdImpl(gdt, info(15000), 1, slot(1)));
        View view = counting.getDrawView();
        LiquidDrawVideoAd liquid = new LiquidDrawVideoAd(app, "adx-7", "清凉", 12.5, 320, 480);
        TTNativeExpressAd express = new TTNativeExpressAd(app, 3, 360, 640);
        TTDrawFeedAd feed = feedAd();
        UnionDrawVideoAdImpl feedDrawAd = new UnionDrawVideoAdImpl(feed, info(15000), slot(1));

        gdt.mediaListener.onVideoStart();
        idle(1000);
        // After 1 s the label reads 14s; releasing an unrelated adx wrapper stops the shared
        // countdown, so 3 s later the label still reads 14s.
        new UnionDrawVideoAdImpl(liquid, info(15000), slot(1)).release();
        idle(3000);
        assertEquals("14s", text(view, R.id.ad_video_time));
        new UnionDrawVideoAdImpl(express, info(15000), slot(1)).release();
        // Once the wrapper is released, exposure and completion reach no listener, so the events
        // end at start.
        counting.release();
        gdt.eventListener.onADExposed();
        gdt.mediaListener.onVideoCompleted();
        assertEquals(Arrays.asList("renderSuccess 0.0x0.0", "start"), events);
        // release destroyed the adx and express ads but not the gdt ad; destroy is what frees the
        // gdt and feed ads.
        assertTrue(liquid.destroyed);
        assertTrue(express.destroyed);
        assertFalse(gdt.destroyed);

        counting.destroy();
        feedDrawAd.destroy();
        assertTrue(gdt.destroyed);
        assertTrue(feed.destroyed);
    }
}
