/*
 * Drives one tt draw-feed ad through the SDK from start to end and prints, in order, what reaches
 * the app's listeners, the texts left in the draw view, and the SDK's log lines whose tag starts
 * with "Ad"; it asserts nothing, so its value is the printed trace.
 */
package com.lannevel.union.sdk;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.UnionDrawVideoAdImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The example: an app shows one tt draw-feed ad in scene 1, and this class plays the tt SDK's part
 * (show, click, video). Run it with: mvn -q test -Dtest=DrawVideoAdExample
 */
@RunWith(RobolectricTestRunner.class)
public class DrawVideoAdExample {

    @Test
    public void run() {
        Application application = RuntimeEnvironment.getApplication();
        // init comes before the activity is built, so that setup(), which creates, starts and
        // resumes the activity, lets the SDK record it as the current activity.
        AdUnionTool.getAdTool().init(application);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        TTDrawFeedAd ad = new TTDrawFeedAd(application, "夏日冰饮", "一口清凉", "查看详情", 3, null, null, 15.0);
        AdInfo adInfo = new AdInfo();
        adInfo.id = "ad-1001";
        adInfo.title = "夏日冰饮";
        adInfo.source = "tt";
        adInfo.slotId = "slot-draw-1";
        adInfo.cpm = "12.5";
        // 15000 ms, which getVideoDuration reports as 15.0 seconds.
        adInfo.duration = 15000;
        // Scene 1 selects the compact layout, whose layoutAction row is clicked below.
        UnionDrawVideoAdImpl drawAd = new UnionDrawVideoAdImpl(ad, adInfo, new UnionAdSlot("slot-draw-1", 1));

        // The listeners go in before getDrawView and render, so that no render or video callback
        // is missed.
        drawAd.setVideoListener(new UnionDrawVideoAd.VideoListener() {
            @Override
            public void onVideoLoad() {
                System.out.println("app: onVideoLoad");
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                System.out.println("app: onVideoError " + errorCode + "," + extraCode);
            }

            @Override
            public void onVideoAdStartPlay() {
                System.out.println("app: onVideoAdStartPlay");
            }

            @Override
            public void onVideoAdPaused() {
                System.out.println("app: onVideoAdPaused");
            }

            @Override
            public void onVideoAdContinuePlay() {
                System.out.println("app: onVideoAdContinuePlay");
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
                System.out.println("app: onProgressUpdate " + current + "/" + duration);
            }

            @Override
            public void onVideoAdComplete() {
                System.out.println("app: onVideoAdComplete");
            }
        });
        drawAd.setInteractionListener(new UnionDrawVideoAd.InteractionListener() {
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                System.out.println("app: onRenderSuccess " + view.getClass().getName() + " " + width + "x" + height);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                System.out.println("app: onRenderFail " + code + " " + msg);
            }

            @Override
            public void onAdShow(View view, int type) {
                System.out.println("app: onAdShow type=" + type);
            }

            @Override
            public void onAdClick(View view, int type) {
                // getResourceEntryName throws for a view without an id, so this relies on the
                // clicked view having one.
                System.out.println("app: onAdClick " + activity.getResources().getResourceEntryName(view.getId()) + " type=" + type);
            }
        });
        View drawView = drawAd.getDrawView();
        // Attaching the view to the activity first gives it a window before render runs.
        activity.setContentView(drawView);
        drawAd.render();

        // The tt SDK's part.
        ad.interactionListener.onAdShow(ad);
        drawView.findViewById(R.id.layoutAction).performClick();
        // interactionListener and videoAdListener are the fields through which the wrapper
        // registered with the tt ad, so calling them plays out the SDK's events.
        ad.videoAdListener.onVideoLoad(ad);
        ad.videoAdListener.onVideoAdStartPlay(ad);
        // Moves the main looper 3,000 ms ahead, matching the progress of 3000 of 15000 ms reported
        // next, so that any timers the wrapper posted run first.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        ad.videoAdListener.onProgressUpdate(3000, 15000);
        ad.videoAdListener.onVideoAdPaused(ad);
        ad.videoAdListener.onVideoAdComplete(ad);

        // Prints the compact layout's title, description, action label and countdown after all
        // events have run.
        for (int id : new int[]{R.id.ad_title, R.id.tv_ad_desc, R.id.ad_action, R.id.ad_video_time}) {
            System.out.println("view: " + activity.getResources().getResourceEntryName(id) + " = "
                    + ((TextView) drawView.findViewById(id)).getText());
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.startsWith("Ad")) {
                System.out.println("log: " + item.tag + ": " + item.msg);
            }
        }
        // release stops the shared countdown and detaches the app's listeners; AdFactsTest shows
        // that it does not free a gdt ad, which needs destroy.
        drawAd.release();
    }
}
