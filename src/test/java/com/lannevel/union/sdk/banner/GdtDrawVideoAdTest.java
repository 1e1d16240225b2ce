/*
 * Drives gdt ads through UnionDrawVideoAdImpl by calling the listener fields that the wrapper
 * registers on NativeUnifiedADData, then checks the app's event list, the texts and visibility of
 * the draw view, the log lines and the download dialog.
 */
package com.lannevel.union.sdk.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.lannevel.union.sdk.R;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

public class GdtDrawVideoAdTest extends AdTestBase {

    /**
     * The scene goes both to the wrapper's int argument and to the slot; getDrawView has already
     * reported onRenderSuccess by the time it returns.
     */
    private View gdtView(NativeUnifiedADData ad, int scene) {
        return listen(new UnionDrawVideoAdImpl(ad, info(15000), scene, slot(scene))).getDrawView();
    }

    @Test
    public void appAdShowsClicksPlaysAndCountsDown() {
        NativeUnifiedADData ad = new NativeUnifiedADData("夏日冰饮", "http://cdn/icon.png", true, 2, "冰饮");
        UnionDrawVideoAdImpl drawAd = listen(new UnionDrawVideoAdImpl(ad, info(15000), 1, slot(1)));
        View view = drawAd.getDrawView();

        assertSame(view, renderedView);
        // In scene 1 this ad's description is a fixed line, while the scene 2 ad in the next test
        // shows its title there.
        assertEquals("看完视频即可获得奖励", text(view, R.id.tv_ad_desc));
        assertEquals("夏日冰饮", text(view, R.id.ad_title));
        ad.eventListener.onADExposed();
        view.findViewById(R.id.layoutAction).performClick();
        // After the click the action label reads 下载0%.
        assertEquals("下载0%", text(view, R.id.ad_action));
        ad.mediaListener.onVideoLoaded(15000);
        ad.mediaListener.onVideoStart();
        // The countdown starts from 15 s: it reads 13s after 2 s of play, stays the same over a 3
        // s pause, reads 11s one second after resume, and reads 0s once the video completes.
        idle(2000);
        assertEquals("13s", text(view, R.id.ad_video_time));
        ad.mediaListener.onVideoPause();
        idle(3000);
        assertEquals("13s", text(view, R.id.ad_video_time));
        ad.mediaListener.onVideoResume();
        idle(1000);
        assertEquals("11s", text(view, R.id.ad_video_time));
        ad.mediaListener.onVideoPause();
        // The error reaches the app with errorCode and extraCode both 9, and is logged with the
        // platform gdt as its source.
        ad.mediaListener.onVideoError(new AdError(9, "decode"));
        ad.mediaListener.onVideoCompleted();
        assertEquals("0s", text(view, R.id.ad_video_time));
        // An ad error after render reaches the app as onRenderFail with code 6000.
        ad.eventListener.onADError(new AdError(6000, "no fill"));
        // resume and destroy are passed on to the gdt ad.
        drawAd.resume();
        drawAd.destroy();

        assertEquals(Arrays.asList("renderSuccess 0.0x0.0", "show", "click", "load", "start", "pause", "continue",
                "pause", "error 9,9", "complete", "renderFail 6000 no fill"), events);
        // Log lines use AdInfo.source, tt here, and the slot id; preloadDrawAdWf logs the slot's
        // scene.
        assertEquals(Arrays.asList("show slot=slot-1 source=tt id=ad-1", "exposure slot=slot-1 source=tt id=ad-1",
                "preloadDrawAdWf slot=slot-1 scene=1", "click slot=slot-1 source=tt id=ad-1"), logs().subList(0, 4));
        assertTrue(logs().get(4).startsWith("videoPause slot=slot-1 source=tt id=ad-1 played="));
        // The second videoPause line reports the play time in ms; it only has to be under 60,000.
        String played = logs().get(5).replaceAll(".* played=(\\d+)ms", "$1");
        assertTrue(played, Long.parseLong(played) < 60000);
        assertEquals("error slot=slot-1 source=gdt code=60009 msg=9:decode", logs().get(6));
        assertEquals("videoComplete slot=slot-1 source=tt id=ad-1", logs().get(7));
        assertTrue(ad.resumed);
        assertTrue(ad.destroyed);
    }

    @Test
    public void eachSceneBuildsItsView() {
        // Scene 0 shows the detail card instead of the info container; the app name comes from the
        // ad when it has a non-empty one and otherwise from AdInfo.appName, as the two views built
        // after it show.
        View card = gdtView(new NativeUnifiedADData("夏日冰饮", "http://cdn/icon.png", true, 1, null), 0);
        assertEquals(View.GONE, card.findViewById(R.id.adInfoContainer).getVisibility());
        assertEquals("冰饮", text(card, R.id.tv_app_name));
        assertEquals("夏日冰饮", text(card, R.id.tv_app_desc));
        assertEquals("立即下载", text(card, R.id.tv_video_ad_action));
        card.findViewById(R.id.tv_video_ad_action).performClick();
        // Closing hides the card and adds no event; the card's action button counts as a click.
        card.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, card.findViewById(R.id.rl_ad_detail_card).getVisibility());
        assertEquals("冰饮", text(gdtView(new NativeUnifiedADData("夏日冰饮", null, true, 1, ""), 0), R.id.tv_app_name));
        assertEquals("冰饮官方", text(gdtView(new NativeUnifiedADData("夏日冰饮", null, true, 1, "冰饮官方"), 0), R.id.tv_app_name));

        // With the third argument false, the description is the title, the label is 查看详情, the
        // countdown is hidden and no media listener is set, yet a title click still counts as a
        // click.
        NativeUnifiedADData landing = new NativeUnifiedADData("夏日冰饮", null, false, 1, null);
        View other = gdtView(landing, 2);
        assertEquals("夏日冰饮", text(other, R.id.tv_ad_desc));
        assertEquals("查看详情", text(other, R.id.ad_action));
        assertEquals(View.GONE, other.findViewById(R.id.ad_video_time).getVisibility());
        other.findViewById(R.id.layoutTitle).performClick();
        assertNull(landing.mediaListener);
        // One renderSuccess for each view built, with clicks only from the card's action button
        // and the title.
        assertEquals(Arrays.asList("renderSuccess 0.0x0.0", "click", "renderSuccess 0.0x0.0", "renderSuccess 0.0x0.0",
                "renderSuccess 0.0x0.0", "click"), events);

        NativeUnifiedADData late = new NativeUnifiedADData("夏日冰饮", null, false, 2, null);
        View scene3 = gdtView(late, 3);
        // The view is attached to the window before exposure; the info container stays hidden at
        // 3,400 ms and shows by 3,500 ms.
        activity.setContentView(scene3);
        assertEquals(View.GONE, scene3.findViewById(R.id.adInfoContainer).getVisibility());
        late.eventListener.onADExposed();
        idle(3400);
        assertEquals(View.GONE, scene3.findViewById(R.id.adInfoContainer).getVisibility());
        idle(100);
        assertEquals(View.VISIBLE, scene3.findViewById(R.id.adInfoContainer).getVisibility());
    }

    @Test
    public void statusChangesSetTheActionLabels() {
        NativeUnifiedADData ad = new NativeUnifiedADData("夏日冰饮", null, true, 2, null);
        View view = gdtView(ad, 1);
        ad.progress = 42;
        // Each status maps to one label, written to both action views; status 4 appends the
        // progress, 42 here.
        int[] statuses = {0, 32, 4, 8, 16, 1, 64};
        String[] labels = {"立即下载", "立即下载", "下载42%", "安装", "下载失败，重新下载", "立即打开", "查看详情"};
        for (int i = 0; i < statuses.length; i++) {
            ad.appStatus = statuses[i];
            ad.eventListener.onADStatusChanged();
            assertEquals(labels[i], text(view, R.id.ad_action));
            assertEquals(labels[i], text(view, R.id.tv_video_ad_action));
        }
        // For an ad whose third argument is false, a status change leaves 查看详情 in place.
        NativeUnifiedADData landing = new NativeUnifiedADData("夏日冰饮", null, false, 2, null);
        View landingView = gdtView(landing, 1);
        landing.appStatus = 8;
        landing.eventListener.onADStatusChanged();
        assertEquals("查看详情", text(landingView, R.id.ad_action));
    }

    @Test
    public void appTitleOpensTheDownloadDialog() {
        NativeUnifiedADData ad = new NativeUnifiedADData("夏日冰饮", "http://cdn/icon.png", true, 2, null);
        View view = gdtView(ad, 2);
        // A title click on this ad in scene 2 reports onTitleClick with 2 and then a click, and
        // opens a download dialog whose positive button reports onDownload.
        view.findViewById(R.id.layoutTitle).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle(0) runs any pending main-thread tasks before the checks.
        idle(0);
        assertEquals(Arrays.asList("renderSuccess 0.0x0.0", "titleClick 2", "click", "download"), events);
        assertEquals("下载0%", text(view, R.id.ad_action));
    }
}
