/*
 * Covers the two layouts UnionDrawVideoAdImpl builds for a tt draw-feed ad: scene 0 gets the full
 * layout with its detail card, and other scenes get the compact one. Each test makes an ad with
 * feedAd and wraps it through listen. It then fires the ad's interaction, video and download
 * callbacks by hand and checks view texts, visibilities, the events list and the report lines.
 * Timed behaviour is stepped with idle(ms) and read between steps: the countdown label, the
 * delayed info container and the detail sequence.
 */
package com.lannevel.union.sdk.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.lannevel.union.sdk.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Arrays;
import java.util.Collections;

public class TTDrawFeedAdTest extends AdTestBase {

    /**
     * Every ad shares the title, the description and a 15.2 s video with no cover. Only the
     * interaction type (4 for a download ad) and the button text vary.
     */
    private TTDrawFeedAd feedAd(int interactionType, String buttonText) {
        return new TTDrawFeedAd(app, "夏日冰饮", "一口清凉", buttonText, interactionType, "http://cdn/icon.png", null, 15.2);
    }

    @Test
    public void compactLayoutShowsClicksAndPlays() {
        TTDrawFeedAd ad = feedAd(3, "查看详情");
        UnionDrawVideoAdImpl drawAd = listen(new UnionDrawVideoAdImpl(ad, info(15000), slot(1)));
        // Scene 1 gives the compact layout, whose description line shows a fixed reward prompt
        // rather than the ad's description.
        View view = drawAd.getDrawView();

        assertSame(view, renderedView);
        assertEquals("夏日冰饮", text(view, R.id.ad_title));
        assertEquals("查看详情", text(view, R.id.ad_action));
        assertEquals("看完视频即可获得奖励", text(view, R.id.tv_ad_desc));
        ad.interactionListener.onAdShow(ad);
        // layoutAction is a click view, so its tap gives one click event and one click report.
        view.findViewById(R.id.layoutAction).performClick();
        ad.videoAdListener.onVideoLoad(ad);
        ad.videoAdListener.onVideoAdStartPlay(ad);
        // One second of play takes the countdown from 15s to 14s.
        idle(1000);
        assertEquals("14s", text(view, R.id.ad_video_time));
        ad.videoAdListener.onProgressUpdate(1000, 15000);
        ad.videoAdListener.onVideoAdPaused(ad);
        ad.videoAdListener.onVideoAdContinuePlay(ad);
        ad.videoAdListener.onVideoError(7, 8);
        ad.videoAdListener.onVideoAdComplete(ad);

        assertEquals(Arrays.asList("renderSuccess 0.0x0.0", "show", "click", "load", "start", "progress 1000/15000",
                "pause", "continue", "error 7,8", "complete"), events);
        assertEquals("show slot=slot-1 source=tt id=ad-1", logs().get(0));
        assertEquals("exposure slot=slot-1 source=tt id=ad-1", logs().get(1));
        assertEquals("preloadDrawAdWf slot=slot-1 scene=1", logs().get(2));
        assertEquals("click slot=slot-1 source=tt id=ad-1", logs().get(3));
        // The pause line ends with the measured play time, so only its prefix is fixed.
        assertTrue(logs().get(4).startsWith("videoPause slot=slot-1 source=tt id=ad-1 played="));
        assertEquals("error slot=slot-1 source=tt code=60009 msg=7:8", logs().get(5));
        assertEquals("videoComplete slot=slot-1 source=tt id=ad-1", logs().get(6));
    }

    @Test
    public void compactLayoutSceneBranches() {
        // Scene 2 shows the title in the description line and swaps the download button text for
        // its own label. It also hides the countdown and shows the info container at once.
        View scene2 = listen(new UnionDrawVideoAdImpl(feedAd(4, "下载"), info(15000), slot(2))).getDrawView();
        assertEquals("夏日冰饮", text(scene2, R.id.tv_ad_desc));
        assertEquals("立即下载", text(scene2, R.id.ad_action));
        assertEquals(View.GONE, scene2.findViewById(R.id.ad_video_time).getVisibility());
        assertEquals(View.VISIBLE, scene2.findViewById(R.id.adInfoContainer).getVisibility());

        // A zero duration in info leaves no countdown, even in scene 1.
        View noDuration = listen(new UnionDrawVideoAdImpl(feedAd(3, "下载"), info(0), slot(1))).getDrawView();
        assertEquals(View.GONE, noDuration.findViewById(R.id.ad_video_time).getVisibility());

        TTDrawFeedAd ad = feedAd(3, "下载");
        View scene3 = listen(new UnionDrawVideoAdImpl(ad, info(15000), slot(3))).getDrawView();
        activity.setContentView(scene3);
        // Scene 3 keeps the info container hidden until 3500 ms after onAdShow: it is still gone
        // at 3400 and shown at 3500.
        assertEquals(View.GONE, scene3.findViewById(R.id.adInfoContainer).getVisibility());
        ad.interactionListener.onAdShow(ad);
        idle(3400);
        assertEquals(View.GONE, scene3.findViewById(R.id.adInfoContainer).getVisibility());
        idle(100);
        assertEquals(View.VISIBLE, scene3.findViewById(R.id.adInfoContainer).getVisibility());
    }

    @Test
    public void countdownLabelStopsOnPauseAndGoesOnAfter() {
        TTDrawFeedAd ad = feedAd(3, "下载");
        View view = listen(new UnionDrawVideoAdImpl(ad, info(15000), slot(1))).getDrawView();
        ad.videoAdListener.onVideoAdStartPlay(ad);
        idle(0);
        // Expected labels: 15s at the start, 12s after 3 s of play, still 12s after 3 s of pause,
        // then 10s one second after play goes on.
        assertEquals("15s", text(view, R.id.ad_video_time));
        idle(3000);
        assertEquals("12s", text(view, R.id.ad_video_time));
        ad.videoAdListener.onVideoAdPaused(ad);
        idle(3000);
        assertEquals("12s", text(view, R.id.ad_video_time));
        ad.videoAdListener.onVideoAdContinuePlay(ad);
        idle(1000);
        assertEquals("10s", text(view, R.id.ad_video_time));
        ad.videoAdListener.onVideoAdPaused(ad);
        // The last log line is the pause report. The regex keeps the digits before ms, and the
        // check bounds them under a minute.
        String played = logs().get(logs().size() - 1).replaceAll(".* played=(\\d+)ms", "$1");
        assertTrue(played, Long.parseLong(played) < 60000);
    }

    @Test
    public void releaseDuringDetailSequence() {
        // Scene 0 gives the full layout, whose detail sequence starts on render().
        UnionDrawVideoAdImpl drawAd = listen(new UnionDrawVideoAdImpl(feedAd(3, "查看详情"), info(15000), slot(0)));
        View view = drawAd.getDrawView();
        activity.setContentView(view);
        ShadowChoreographer.setPaused(true);
        drawAd.render();
        idle(1000);
        // Releasing 1 s in must cancel the pending steps. Otherwise the action button would show
        // at about 3 s, well inside the following 7 s.
        drawAd.release();
        idle(7000);
        assertEquals(View.GONE, view.findViewById(R.id.btn_video_ad_action).getVisibility());
    }

    @Test
    public void downloadTitleOpensDialogAndReportsOnce() {
        TTDrawFeedAd ad = feedAd(4, "下载");
        View view = listen(new UnionDrawVideoAdImpl(ad, info(15000), slot(1))).getDrawView();

        // For this download ad, a title tap gives titleClick 4 and opens a confirm dialog.
        view.findViewById(R.id.layoutTitle).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // The second dialog is cancelled, which gives only a cancel event.
        view.findViewById(R.id.layoutTitle).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        // A tap on the action area clicks through the ad, which for type 4 also fires
        // onDownloadActive. Even with that and the doubled finish callback, each download report
        // is written once.
        view.findViewById(R.id.layoutAction).performClick();
        ad.downloadListener.onDownloadFinished(100, "drink.apk", "冰饮");
        ad.downloadListener.onDownloadFinished(100, "drink.apk", "冰饮");

        assertEquals(Arrays.asList("renderSuccess 0.0x0.0", "titleClick 4", "click", "download", "titleClick 4",
                "cancel", "click"), events);
        assertEquals(1, Collections.frequency(logs(), "downloadStart slot=slot-1 source=tt id=ad-1"));
        assertEquals(1, Collections.frequency(logs(), "downloadFinish slot=slot-1 source=tt id=ad-1"));
        assertEquals(1, Collections.frequency(logs(), "download package=com.example.drink slot=slot-1 source=tt id=ad-1"));
    }

    @Test
    public void fullLayoutRendersDetailSequence() {
        TTDrawFeedAd ad = feedAd(3, "查看详情");
        UnionDrawVideoAdImpl drawAd = listen(new UnionDrawVideoAdImpl(ad, info(15000), slot(0)));
        View view = drawAd.getDrawView();
        assertSame(view, renderedView);
        // The full layout puts the title in both the nickname and app-name fields, and the
        // description in the app line.
        assertEquals("夏日冰饮", text(view, R.id.user_nick_name));
        assertEquals("夏日冰饮", text(view, R.id.tv_app_name));
        assertEquals("一口清凉", text(view, R.id.tv_app_desc));
        CharSequence desc = ((TextView) view.findViewById(R.id.tv_desc)).getText();
        // tv_desc holds the description, a space and an 'ad' placeholder under the logo ImageSpan.
        // Four characters plus the space put the span at index 5.
        assertEquals("一口清凉 ad", desc.toString());
        Spanned spanned = (Spanned) desc;
        ImageSpan logo = spanned.getSpans(0, desc.length(), ImageSpan.class)[0];
        assertEquals(5, spanned.getSpanStart(logo));
        // The bar counts milliseconds of the ad's own duration, so 15.2 s gives a max of 15200,
        // not info's 15000.
        assertEquals(15200, ((ProgressBar) view.findViewById(R.id.pb_ad)).getMax());
        // '查看详情' gains ' >' on both action views; other button texts stay as they are, as the last
        // test shows.
        assertEquals("查看详情 >", text(view, R.id.btn_video_ad_action));
        assertEquals("查看详情 >", text(view, R.id.tv_video_ad_action));

        View button = view.findViewById(R.id.btn_video_ad_action);
        View card = view.findViewById(R.id.rl_ad_detail_card);
        activity.setContentView(view);
        // Frames follow the clock, as on a device.
        ShadowChoreographer.setPaused(true);
        drawAd.render();
        // Times below count from render(). The card starts hidden, and the action button is still
        // gone at 2.9 s but shown at 3.1 s.
        assertEquals(View.GONE, card.getVisibility());
        idle(2900);
        assertEquals(View.GONE, button.getVisibility());
        idle(200);
        assertEquals(View.VISIBLE, button.getVisibility());
        idle(1800);
        // The button turns selected between 4.9 s and 5.1 s.
        assertFalse(button.isSelected());
        idle(200);
        assertTrue(button.isSelected());
        idle(1100);
        // The card is still gone at 6.2 s and shown at 6.5 s. By 7 s it has slid in to x 0, while
        // ll_ad_detail has moved out to -1000.
        assertEquals(View.GONE, card.getVisibility());
        idle(300);
        assertEquals(View.VISIBLE, card.getVisibility());
        idle(500);
        assertEquals(0f, card.getTranslationX(), 0f);
        assertEquals(-1000f, view.findViewById(R.id.ll_ad_detail).getTranslationX(), 0f);

        // The close icon reverses the slide within a second: the card goes back to -1000 and
        // ll_ad_detail to 0.
        view.findViewById(R.id.iv_close).performClick();
        idle(1000);
        assertEquals(-1000f, card.getTranslationX(), 0f);
        assertEquals(0f, view.findViewById(R.id.ll_ad_detail).getTranslationX(), 0f);
    }

    @Test
    public void fullLayoutKeepsOtherButtonTextAndReportsClicks() {
        TTDrawFeedAd ad = feedAd(3, "立即下载");
        View view = listen(new UnionDrawVideoAdImpl(ad, info(15000), slot(0))).getDrawView();
        assertEquals("立即下载", text(view, R.id.btn_video_ad_action));
        ad.interactionListener.onAdShow(ad);
        // tv_video_ad_action is a click view too, and a type 3 ad gets no download listener.
        view.findViewById(R.id.tv_video_ad_action).performClick();
        assertEquals(Arrays.asList("renderSuccess 0.0x0.0", "show", "click"), events);
        assertNull(ad.downloadListener);
        // slot(0) shows up as scene 0 while the slot id stays slot-1.
        assertEquals("preloadDrawAdWf slot=slot-1 scene=0", logs().get(2));
    }
}
