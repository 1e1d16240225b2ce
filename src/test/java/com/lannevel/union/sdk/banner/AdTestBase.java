/*
 * A shared base for the banner tests: it starts the SDK and an activity before each test, stops
 * the static countdown after each test, and acts as the app's listeners by appending a short label
 * per callback to events, so that a test compares one list of calls in order. Helpers build a
 * filled AdInfo and slot and read texts, log lines and looper time.
 */
package com.lannevel.union.sdk.banner;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts the SDK as an app does and records what reaches the app's listeners and the report lines.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase implements UnionDrawVideoAd.InteractionListener, UnionDrawVideoAd.VideoListener,
        UnionDrawVideoAd.CustomItemClickListener {
    /**
     * One label per callback, e.g. "error 9,9" or "renderSuccess 0.0x0.0", in order of arrival.
     */
    final List<String> events = new ArrayList<>();
    Application app;
    Activity activity;
    /**
     * The view passed to the last onRenderSuccess.
     */
    View renderedView;

    @Before
    public void startApp() {
        app = RuntimeEnvironment.getApplication();
        // init runs before the activity's setup, so that its resume is recorded as the current
        // activity.
        AdUnionTool.getAdTool().init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopCountdown() {
        // The countdown is static and outlives each test, so it is cancelled here to keep its
        // ticks out of the next test; the null check guards the case where it was never set.
        if (UnionDrawVideoAdImpl.countDownTimer != null) {
            UnionDrawVideoAdImpl.countDownTimer.cancel();
        }
    }

    /**
     * Fills every fact except iconUrl and validTime; validTime stays 0, which keeps the default
     * validity.
     */
    static AdInfo info(int duration) {
        AdInfo info = new AdInfo();
        info.id = "ad-1";
        info.title = "夏日冰饮";
        info.source = "tt";
        info.slotId = "slot-1";
        info.cpm = "12.5";
        info.wfSort = "2";
        info.proType = 3;
        info.appName = "冰饮";
        info.appPackage = "com.example.drink";
        info.duration = duration;
        return info;
    }

    static UnionAdSlot slot(int scene) {
        return new UnionAdSlot("slot-1", scene);
    }

    /** Hands this recorder to the ad as its three listeners, the interaction listener last. */
    UnionDrawVideoAdImpl listen(UnionDrawVideoAdImpl ad) {
        ad.setVideoListener(this);
        ad.setCustomItemClickListener(this);
        ad.setInteractionListener(this);
        return ad;
    }

    /**
     * The messages of log lines whose tag starts with "Ad", in the order they were logged, with
     * the tags dropped.
     */
    static List<String> logs() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.startsWith("Ad")) {
                lines.add(item.msg);
            }
        }
        return lines;
    }

    /**
     * Fails with a ClassCastException if the view is not a TextView, and with a
     * NullPointerException if the id is absent.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lets time pass in steps of at most 100 ms, so that animations see their frames. */
    static void idle(long millis) {
        // idle(250) runs steps of 100, 100 and 50 ms; idle(0) makes one zero-length step, which
        // only runs tasks already due.
        do {
            ShadowLooper.idleMainLooper(Math.min(millis, 100), TimeUnit.MILLISECONDS);
            millis -= 100;
        } while (millis > 0);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        renderedView = view;
        events.add("renderSuccess " + width + "x" + height);
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        events.add("renderFail " + code + " " + msg);
    }

    @Override
    public void onAdShow(View view, int type) {
        events.add("show");
    }

    @Override
    public void onAdClick(View view, int type) {
        events.add("click");
    }

    @Override
    public void onVideoLoad() {
        events.add("load");
    }

    @Override
    public void onVideoError(int errorCode, int extraCode) {
        events.add("error " + errorCode + "," + extraCode);
    }

    @Override
    public void onVideoAdStartPlay() {
        events.add("start");
    }

    @Override
    public void onVideoAdPaused() {
        events.add("pause");
    }

    @Override
    public void onVideoAdContinuePlay() {
        events.add("continue");
    }

    @Override
    public void onProgressUpdate(long current, long duration) {
        events.add("progress " + current + "/" + duration);
    }

    @Override
    public void onVideoAdComplete() {
        events.add("complete");
    }

    @Override
    public void onTitleClick(int type) {
        events.add("titleClick " + type);
    }

    @Override
    public void onDownload() {
        events.add("download");
    }

    @Override
    public void onCancel() {
        events.add("cancel");
    }
}
