/*
 * Wraps one draw-video ad from any of several ad networks behind the UnionDrawVideoAd interface.
 * The constructor that was used sets sourceName to "tt", "ks", "adx" or "gdt", and most getters
 * and actions branch on that name and on which network object is non-null. setInteractionListener
 * does the main work: it builds or requests the ad view and wires network callbacks into the
 * caller's interactionListener and videoListener, AdReporter calls and the draw-ad waterfall
 * preload. getDrawView then returns the view, and render starts adx playback or the TT detail-card
 * animation. release drops the network objects, view holders, animator, the shared countdown timer
 * and the listeners.
 */
package com.lannevel.union.sdk.banner;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.download.AdDownloadReporter;
import com.lannevel.union.sdk.report.AdReporter;
import com.lannevel.union.sdk.preload.AdPreloadManager;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.KSDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public final class UnionDrawVideoAdImpl implements UnionDrawVideoAd {
    /**
     * Holder for the full TT feed layout. setInteractionListener builds it only for scenes other
     * than 1, 2 and 3, and render reads it without a null check. release sets it to null, and the
     * delayed posts in render test for that.
     */
    DrawVideoAdViewHolder drawVideoViewHolder;
    /**
     * The ks countdown ticks write the remaining seconds into this holder's ad_video_time inside a
     * try block that swallows any exception.
     */
    KSDrawVideoAdViewHolder ksViewHolder;
    /**
     * Holder for the compact TT feed layout, which setInteractionListener builds for scenes 1, 2
     * and 3. The TT countdown and the title dialog's download action write into it.
     */
    TTDrawVideoAdViewHolder ttViewHolder;
    /**
     * Only the first non-null listener is kept, because setInteractionListener returns early while
     * this is set. release clears it, so a later call can install a new one.
     */
    InteractionListener interactionListener;
    /**
     * Receives playback events from whichever network's video callback is active. Every forward
     * checks it for null, so playback works without one.
     */
    VideoListener videoListener;
    /**
     * Gets the title-click, cancel and download notifications from the download confirmation
     * dialog on the TT compact and gdt layouts.
     */
    CustomItemClickListener customItemClickListener;
    /**
     * Wall-clock time of the last start or resume. A pause reports now minus this value as the
     * played span and then resets it to 0.
     */
    long playStartTime = 0;
    private TTDrawFeedAd ttDrawFeedAd;
    private LiquidDrawVideoAd liquidDrawVideoAd;
    private TTNativeExpressAd ttExpressAd;
    private KsDrawAd ksDrawAd;
    /**
     * Server-side metadata for the ad. Most getters fall back to a default when it is null, but
     * the video error reports and the gdt non-zero-scene branch dereference it directly.
     */
    AdInfo adInfo;
    /**
     * Starts as "tt", and each constructor sets it again. Every comparison uses equalsIgnoreCase,
     * so case does not matter.
     */
    private String sourceName = "tt";
    /**
     * Animator for the TT detail block, loaded again on each render. It is cancelled before reuse
     * and on release, so only one runs at a time.
     */
    private Animator detailAnimator;
    /**
     * Millisecond timestamp taken in every constructor. getCacheTime and isValid both measure age
     * from it.
     */
    private long createTime = 0;
    private NativeUnifiedADData nativeAdData;
    /**
     * View built by setInteractionListener for the TT feed and gdt paths. getDrawView returns it
     * for those sources, so it is null before that call and after release.
     */
    private View drawView;
    private GDTDrawVideoAdViewHolder gdtViewHolder;
    UnionAdSlot adSlot;
    /**
     * Layout variant selector. Only the TTDrawFeedAd constructor (from the slot), the ks
     * constructor and the gdt constructor set it. Ads built as express or adx keep the default 0.
     */
    int scene;
    /**
     * Static, so a single timer is shared by every instance in the process. Starting a countdown
     * in any instance cancels the one already running, and release on any instance cancels
     * whatever timer is current.
     */
    static CountDownTimer countDownTimer;
    /**
     * Milliseconds of countdown left. Each tick lowers it by a fixed 1000, and resume handlers
     * rebuild a new timer from it after a pause.
     */
    long remainingTime;

    /**
     * Calls adSlot.getScene, so adSlot must be non-null here. The scene decides later whether the
     * compact or the full TT layout is built.
     */
    public UnionDrawVideoAdImpl(TTDrawFeedAd ad, AdInfo adInfo, UnionAdSlot adSlot) {
        sourceName = "tt";
        ttDrawFeedAd = ad;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
        this.scene = adSlot.getScene();

    }

    /**
     * Leaves scene at 0. The express path never reads it, because rendering is delegated to the
     * express ad's own render call.
     */
    public UnionDrawVideoAdImpl(TTNativeExpressAd ad, AdInfo adInfo, UnionAdSlot adSlot) {
        sourceName = "tt";
        ttExpressAd = ad;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }


    /**
     * Takes the scene as an argument, unlike the TT feed constructor, which reads it from the
     * slot.
     */
    public UnionDrawVideoAdImpl(KsDrawAd ad, AdInfo adInfo, int scene, UnionAdSlot adSlot) {
        sourceName = "ks";
        ksDrawAd = ad;
        this.adInfo = adInfo;
        this.scene = scene;

        createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * The adx ad supplies its own id, title, duration and view, so adInfo is consulted only for
     * cpm, proType, wfSort and validity.
     */
    public UnionDrawVideoAdImpl(LiquidDrawVideoAd ad, AdInfo adInfo, UnionAdSlot adSlot) {
        sourceName = "adx";
        liquidDrawVideoAd = ad;
        this.adInfo = adInfo;
        createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * The gdt data object is destroyed in destroy and resumed in resume, and it drives
     * createGdtView when the interaction listener is set.
     */
    public UnionDrawVideoAdImpl(NativeUnifiedADData ad, AdInfo adInfo, int scene, UnionAdSlot adSlot) {
        sourceName = "gdt";
        nativeAdData = ad;
        this.adInfo = adInfo;
        this.scene = scene;
        this.adSlot = adSlot;
        createTime = System.currentTimeMillis();
    }

    @Override
    public void destroy() {
        // Only the gdt data and the TT feed ad are destroyed here. Because release sets
        // ttDrawFeedAd to null without destroying it, destroy has to run before release to reach
        // that ad.
        if (nativeAdData != null) {
            nativeAdData.destroy();
        }
        if (ttDrawFeedAd !=null){
            ttDrawFeedAd.destroy();
        }
    }


    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public String getCacheTime() {
        // Integer division truncates to whole seconds since construction, so an ad created 59,999
        // ms ago reports "59".
        return (System.currentTimeMillis() - createTime) / 1000 + "";
    }

    @Override
    public String getCpm() {
        // Returns "0" without metadata. With metadata, adInfo.cpm is returned as stored, even if
        // it is null.
        if (adInfo==null){
            return "0";
        }
        return adInfo.cpm;
    }

    @Override
    public View getDrawView() {
        // The adx and ks branches ask the network object for a view on every call. The TT feed and
        // gdt branches return drawView, which only exists once setInteractionListener has run.
        if ("adx".equalsIgnoreCase(sourceName)) {
            if (liquidDrawVideoAd != null) {
                return liquidDrawVideoAd.getView();
            }
        }
        if ("tt".equalsIgnoreCase(sourceName)) {
            if (ttDrawFeedAd != null) {
                return drawView;
            }
        }
        if ("tt".equalsIgnoreCase(sourceName)) {
            // Express ads are also tagged "tt". This branch is reached only when ttDrawFeedAd is
            // null, because the branch above returns first when it is set.
            if (ttExpressAd != null) {
                return ttExpressAd.getExpressAdView();
            }
        }
        if ("ks".equalsIgnoreCase(sourceName)) {
            if (ksDrawAd != null) {
                // The ks view is requested against whatever activity UnionActivityUtils reports as
                // current at the time of this call.
                return ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
            }
        }
        if ("gdt".equalsIgnoreCase(sourceName)) {
            if (nativeAdData != null) {
                return drawView;
            }
        }
        return null;
    }

    @Override
    public String getId() {
        // Only adx takes the id from the ad object. The other sources read adInfo.id, and an empty
        // string is returned when nothing matches.
        if ("adx".equalsIgnoreCase(sourceName)) {
            if (liquidDrawVideoAd != null) {
                return liquidDrawVideoAd.getId();
            }
        }
        if ("tt".equalsIgnoreCase(sourceName)) {
            if (adInfo != null) {
                return adInfo.id;
            }
        }
        if ("ks".equalsIgnoreCase(sourceName)) {
            if (adInfo != null) {
                return adInfo.id;
            }
        }
        if ("gdt".equalsIgnoreCase(sourceName)) {
            if (adInfo != null) {
                return adInfo.id;
            }
        }
        return "";
    }

    @Override
    public int getProType() {
        // -1 marks missing metadata. Otherwise adInfo.proType is returned unchanged.
        if (adInfo == null) {
            return -1;
        }
        return adInfo.proType;
    }

    @Override
    public String getSource() {
        return sourceName;
    }

    @Override
    public String getTitle() {
        // Mirrors getId: adx reads the ad object, the other sources read adInfo.title, and the
        // result falls back to "".
        if ("adx".equalsIgnoreCase(sourceName)) {
            if (liquidDrawVideoAd != null) {
                return liquidDrawVideoAd.getTitle();
            }
        }
        if ("tt".equalsIgnoreCase(sourceName)) {
            if (adInfo != null) {
                return adInfo.title;
            }
        }
        if ("ks".equalsIgnoreCase(sourceName)) {
            if (adInfo != null) {
                return adInfo.title;
            }
        }
        if ("gdt".equalsIgnoreCase(sourceName)) {
            if (adInfo != null) {
                return adInfo.title;
            }
        }
        return "";
    }

    @Override
    public double getVideoDuration() {
        if ("adx".equalsIgnoreCase(sourceName)) {
            if (liquidDrawVideoAd != null) {
                // adx returns its own duration without conversion. The other sources turn
                // adInfo.duration from milliseconds into seconds, so 15000 gives 15.0.
                return liquidDrawVideoAd.getDuration();
            }
        }
        if ("tt".equalsIgnoreCase(sourceName)) {
            if (adInfo != null) {
                return adInfo.duration/1000.0;
            }
        }
        if ("ks".equalsIgnoreCase(sourceName)) {
            if (adInfo != null) {
                return adInfo.duration/1000.0;
            }
        }
        if ("gdt".equalsIgnoreCase(sourceName)) {
            if (adInfo != null) {
                return adInfo.duration/1000.0;
            }
        }
        return 0;
    }

    @Override
    public String getWfSort() {
        if (adInfo == null) {
            return "";
        }
        return adInfo.wfSort;
    }

    @Override
    public boolean isValid() {
        // The default lifetime is 20 minutes, or 1,200,000 ms. A positive adInfo.validTime in
        // milliseconds replaces it, so with validTime 60000 an ad created 61 seconds ago is no
        // longer valid.
        long delayMill = 20 * 60 * 1000;
        if (adInfo != null) {
            if (adInfo.validTime > 0) {
                delayMill = adInfo.validTime;
            }
        }
        if ((System.currentTimeMillis() - createTime) < delayMill) {
            return true;
        }
        return false;
    }

    @Override
    public void release() {
        // Releases the adx ad and the express ad through their destroy methods. The TT feed and ks
        // ads are only dropped, and the animator and countdown are cancelled so that no callback
        // runs later against nulled state.
        if (liquidDrawVideoAd != null) {
            liquidDrawVideoAd.destroy();
            liquidDrawVideoAd = null;
        }
        if (ttDrawFeedAd != null) {
            ttDrawFeedAd = null;
        }
        if (ttExpressAd != null) {
            ttExpressAd.destroy();
        }
        if (ksDrawAd != null) {
            ksDrawAd = null;
        }
        // The view holders are cleared before the animator is cancelled. Any end callback, or any
        // delayed post from render, then finds them null and skips its UI work.
        drawVideoViewHolder = null;
        gdtViewHolder = null;
        drawView = null;
        if (detailAnimator != null) {
            detailAnimator.cancel();
            detailAnimator = null;
        }
        // The timer is static, so this also stops a countdown that another instance started.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        interactionListener = null;
        videoListener = null;
        customItemClickListener = null;
    }

    @Override
    public void render() {
        // adx playback is posted to the main looper, so render can be called from any thread. The
        // TT feed branch touches views directly and must run on the UI thread.
        if ("adx".equalsIgnoreCase(sourceName)) {
            if (liquidDrawVideoAd != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        liquidDrawVideoAd.startVideo();
                    }
                });

                return;
            }
        }
        if ("tt".equalsIgnoreCase(sourceName)) {
            if (ttDrawFeedAd != null) {
                // Scenes 1, 2 and 3 use the compact layout, which has no detail card to animate
                // and no drawVideoViewHolder, so render does nothing for them.
                if (scene == 1 || scene == 2|| scene == 3) {
                    return;
                }
                if (detailAnimator != null) {
                    detailAnimator.cancel();
                    detailAnimator = null;
                }
                //设置默认隐藏
                drawVideoViewHolder.btn_video_ad_action.setVisibility(View.GONE); //默认隐藏
                // Resets the detail card and detail block to their starting state: the card is
                // hidden 1000 px off to the left, the detail block is back at 0, the action button
                // is unselected and leftover animations are cleared. A repeated render then
                // replays the same sequence.
                drawVideoViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                drawVideoViewHolder.rl_ad_detail_card.setTranslationX(-1000);
                drawVideoViewHolder.rl_ad_detail_card.clearAnimation();
                drawVideoViewHolder.ll_ad_detail.setTranslationX(0);
                drawVideoViewHolder.ll_ad_detail.clearAnimation();
                drawVideoViewHolder.btn_video_ad_action.setSelected(false);
                // The animator resource is loaded against the SDK context and targets
                // ll_ad_detail. Its end callback then brings in the card.
                detailAnimator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
                detailAnimator.setTarget(drawVideoViewHolder.ll_ad_detail);
                detailAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        // new Handler() binds to the calling thread's looper. The action button
                        // appears 3000 ms after the detail animation starts and is selected at
                        // 5000 ms. These posts are separate from the animator, so cancelling the
                        // animator does not remove them; after release() they find no view holder
                        // and do nothing.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (drawVideoViewHolder != null) {
                                    drawVideoViewHolder.btn_video_ad_action.setVisibility(View.VISIBLE);
                                }
                            }
                        }, 3000);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (drawVideoViewHolder != null) {
                                    drawVideoViewHolder.btn_video_ad_action.setSelected(true);
                                }
                            }
                        }, 5000);
                    }

                    // When the detail animation finishes, the card becomes visible and slides from
                    // -1000 px to its resting position over 300 ms.
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // release() clears the view holder before it cancels the animator.
                        if (drawVideoViewHolder != null) {
                            drawVideoViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                            drawVideoViewHolder.rl_ad_detail_card.animate().translationX(0).setDuration(300).start();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                // Calling start triggers onAnimationStart, which schedules the button reveal at
                // 3000 ms and selection at 5000 ms, measured from this point.
                detailAnimator.start();
                return;
            }
        }
    }

    @Override
    public void resume() {
        if (nativeAdData != null) {
            nativeAdData.resume();
        }
    }

    @Override
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public void setCustomItemClickListener(CustomItemClickListener customItemClickListener) {
        this.customItemClickListener = customItemClickListener;
    }

    @Override
    public void setInteractionListener(InteractionListener interactionListener) {
        // A second call is ignored while a listener is kept. The view building and callback wiring
        // below therefore run once per ad until release.
        if (this.interactionListener != null) {
            return;
        }
        this.interactionListener = interactionListener;
        if ("adx".equalsIgnoreCase(sourceName)) {
            if (liquidDrawVideoAd != null) {
                // Only the render result is forwarded from the adx ad. Its show and click
                // callbacks are left empty, so no show or click reports come from this class for
                // adx.
                liquidDrawVideoAd.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        interactionListener.onRenderSuccess(view, width, height);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        interactionListener.onRenderFail(view, msg, code);
                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onAdClicked(View view, int type) {

                    }
                });
                // Rendering is requested after the listener is installed, so the adx render result
                // reaches the caller through the forwarding above.
                liquidDrawVideoAd.render();
                return;
            }
        }
        if ("tt".equalsIgnoreCase(sourceName)) {
            if (ttDrawFeedAd != null) {
                View convertView = null;
                // Scenes 1, 2 and 3 inflate the compact listitem_tt_ad_draw_video layout. Every
                // other scene value takes the full layout in the else branch.
                if (scene == 1 || scene == 2|| scene == 3) {
                    final Context context = AdUnionTool.getAdTool().getContext();
                    final TTDrawFeedAd drawFeedAd = ttDrawFeedAd;
                    ttDrawFeedAd.setCanInterruptVideoPlay(true);

                    convertView = LayoutInflater.from(context).inflate(R.layout.listitem_tt_ad_draw_video, null);
                    ttViewHolder = new TTDrawVideoAdViewHolder(convertView);
                    // Scene 3 starts with the info container hidden. showAdInfoContainer, called
                    // from onAdShow, later slides it into view.
                    if (scene == 3) {
                        ttViewHolder.adInfoContainer.setVisibility(View.GONE);
                    } else {
                        ttViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                    }
                    ttViewHolder.video_layout.setVisibility(View.VISIBLE);
                    // The network's video view is fetched here but attached to video_layout only
                    // at the end of this branch, after all listeners are set.
                    View videoRootView = ttDrawFeedAd.getAdView();
                    ttDrawFeedAd.setCanInterruptVideoPlay(true);

                    // The cover image is loaded only when both the image object and its URL exist.
                    // Otherwise img_thumb keeps whatever the layout gives it.
                    if (ttDrawFeedAd.getVideoCoverImage() != null && ttDrawFeedAd.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context).load(ttDrawFeedAd.getVideoCoverImage().getImageUrl()).into(ttViewHolder.img_thumb);
                    }

                    ttViewHolder.ad_title.setText(ttDrawFeedAd.getTitle());
                    // The same interaction type value decides the label here, whether the title is
                    // a plain click view or opens a dialog, and whether a download listener is
                    // installed. Type 4 takes the download label and the others take the landing
                    // label.
                    ttViewHolder.ad_action.setText(ttDrawFeedAd.getInteractionType() == 4 ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                    // Scene 1 shows the countdown text only when adInfo has a positive duration
                    // and uses the reward description string. Scenes 2 and 3 hide the countdown
                    // and repeat the title as the description.
                    if (scene == 1) {
                        if (adInfo != null && adInfo.duration > 0) {
                            ttViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                        } else {
                            ttViewHolder.ad_video_time.setVisibility(View.GONE);
                        }
                        ttViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
                    } else {
                        ttViewHolder.ad_video_time.setVisibility(View.GONE);
                        ttViewHolder.tv_ad_desc.setText(ttDrawFeedAd.getTitle());
                    }



                    // The network handles taps on these views. The container and the action layout
                    // are always included, and the title is included only when the interaction
                    // type is not 4. creativeViews stays empty.
                    List<View> clickViews = new ArrayList<>();
                    clickViews.add(ttViewHolder.layout_container_ad); // 添加 视频视图
                    List<View> creativeViews = new ArrayList<>();
                    if (ttDrawFeedAd.getInteractionType() != 4) {
                        clickViews.add(ttViewHolder.layoutTitle); // 标题

                    } else {
                        // For type 4 the title is not handed to the network. A tap builds a
                        // download confirmation dialog, and its download button simulates a tap on
                        // layoutAction, which is a registered click view, so the network still
                        // handles the actual action.
                        ttViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BLogger.d("UAD_LOG", "gdtAdViewHolder.layoutTitle click");
                                //判断是否有弹出框
                                final Dialog dialog =  UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                    @Override
                                    public void onCancel() {
                                        if (customItemClickListener!=null){
                                            customItemClickListener.onCancel();
                                        }
                                    }

                                    @Override
                                    public void onDownload() {
                                        ttViewHolder.layoutAction.performClick();
                                        if (customItemClickListener!=null){
                                            customItemClickListener.onDownload();
                                        }
                                    }
                                }, adInfo);
                                // onTitleClick fires before the activity check, so the callback
                                // arrives even when the dialog is not shown.
                                if (customItemClickListener != null) {
                                    customItemClickListener.onTitleClick(drawFeedAd.getInteractionType());
                                }
                                // The dialog is shown only while the current activity exists and
                                // is neither destroyed nor finishing. Otherwise it is created but
                                // never displayed.
                                if(UnionActivityUtils.getInstance().getCurrentActivity() != null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() &&
                                        !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                    dialog.show();
                                }
                            }
                        });
                    }
                    clickViews.add(ttViewHolder.layoutAction); // 按钮
                    // The network's plain click callback is ignored. Only creative clicks produce
                    // a click report and an onAdClick with type 0, so taps on the registered click
                    // views are forwarded only as far as the network reports them as creative
                    // clicks.
                    ttDrawFeedAd.registerViewForInteraction(ttViewHolder.layout_container_ad, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {

                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                            AdReporter.reportClick(adInfo);
                            if (UnionDrawVideoAdImpl.this.interactionListener != null) {
                                UnionDrawVideoAdImpl.this.interactionListener.onAdClick(view, 0);
                            }
                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            if (UnionDrawVideoAdImpl.this.interactionListener != null) {
                                UnionDrawVideoAdImpl.this.interactionListener.onAdShow(null, 0);
                            }
                            AdReporter.reportShow(adInfo);
                            AdReporter.reportExposure(adInfo);
                            AdPreloadManager.getInstance().preloadDrawAdWf(adSlot);
                            showAdInfoContainer(ttViewHolder != null ? ttViewHolder.adInfoContainer : null);
                        }


                    });
                    ttDrawFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {


                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ad) {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }
                            if (scene == 1 && adInfo != null) {
                                if (adInfo.duration > 0) {
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                        countDownTimer = null;
                                    }
                                    remainingTime = adInfo.duration;

                                    // Ticks arrive every 1000 ms. The label shows whole seconds by
                                    // integer division, so a tick with 14,600 ms left shows "14s".
                                    countDownTimer = new CountDownTimer(remainingTime, 1000) {
                                        @Override
                                        public void onTick(long downTime) {
                                            try {
                                                // remainingTime drops by a fixed 1000 per tick
                                                // instead of following downTime. With a duration of
                                                // 15000 and three ticks before a pause, a resume
                                                // rebuilds the timer from 12000.
                                                remainingTime = remainingTime - 1000;
                                                if (downTime < 0) {
                                                    ttViewHolder.ad_video_time.setText("0s");
                                                } else {
                                                    ttViewHolder.ad_video_time.setText(downTime / 1000  + "s");
                                                }

                                            } catch (Exception e) {

                                            }
                                            BLogger.d("UAD_LOG","downTime="+downTime);
                                        }

                                        @Override
                                        public void onFinish() {

                                        }
                                    };
                                    countDownTimer.start();
                                }
                            }

                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ad) {
                            AdReporter.reportVideoPause(adInfo, System.currentTimeMillis()-playStartTime);
                            playStartTime = 0;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ad) {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                            // Rebuilds the countdown from remainingTime, as the pause above
                            // leaves it.
                            if (scene == 1 && adInfo != null) {
                                // After remainingTime reaches 0 or below, a resume starts no new
                                // timer and the label keeps its last value.
                                if (remainingTime > 0) {
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                        countDownTimer = null;
                                    }
                                    countDownTimer = new CountDownTimer(remainingTime, 1000) {
                                        @Override
                                        public void onTick(long downTime) {
                                            try {
                                                remainingTime = remainingTime - 1000;
                                                if (downTime < 0) {
                                                    ttViewHolder.ad_video_time.setText("0s");
                                                } else {
                                                    ttViewHolder.ad_video_time.setText(downTime / 1000  + "s");
                                                }

                                            } catch (Exception e) {

                                            }
                                            BLogger.d("UAD_LOG","downTime="+downTime);
                                        }

                                        @Override
                                        public void onFinish() {

                                        }
                                    };
                                    countDownTimer.start();
                                }
                            }
                        }


                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if (videoListener != null) {
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }

                        @Override
                        public void onVideoLoad(TTFeedAd ad) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }

                        }


                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            if (videoListener != null) {
                                videoListener.onVideoError(errorCode, extraCode);
                            }
                            AdReporter.reportError(adInfo.slotId,"tt", 60009,errorCode+":"+extraCode);
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ad) {
                            AdReporter.reportVideoComplete(adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                        }

                    });
                    if (ttDrawFeedAd.getInteractionType() == 4) {
                        // A download listener is attached only for interaction type 4. The boolean
                        // fields make the start and finish reports happen at most once each for
                        // this listener, even though the network calls onDownloadActive
                        // repeatedly.
                        ttDrawFeedAd.setDownloadListener(new TTAppDownloadListener() {
                            private boolean downloadActive = false;

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!downloadActive) {
                                    AdReporter.reportDownloadStart(adInfo);
                                    downloadActive = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                if (!downloadFinished) {
                                    AdReporter.reportDownloadFinish(adInfo);
                                    if (adInfo != null) {
                                        // The package-based download report needs
                                        // adInfo.appPackage, so it is guarded by a null check,
                                        // while reportDownloadFinish receives adInfo as it is.
                                        AdDownloadReporter.reportDownload(adInfo.appPackage, adInfo);
                                    }

                                    downloadFinished = true;
                                }
                            }

                            // A field declared after the method that uses it is still initialised
                            // when the anonymous listener is constructed, so it starts out false.
                            private boolean downloadFinished = false;

                            @Override
                            public void onIdle() {

                            }

                            @Override
                            public void onInstalled(String s, String s1) {

                            }
                        });
                    }
                    // Clearing the container first leaves the network's video view as its only
                    // child.
                    ttViewHolder.video_layout.removeAllViews();
                    ttViewHolder.video_layout.addView(videoRootView);
                } else {
                    // The full layout, listitem_ad_draw_video, has a side description, a detail
                    // card, a progress bar and two action buttons, and render animates them.
                    final Context context = AdUnionTool.getAdTool().getContext();
                    ttDrawFeedAd.setCanInterruptVideoPlay(true);
                    convertView = LayoutInflater.from(context).inflate(R.layout.listitem_ad_draw_video, null);
                    drawVideoViewHolder = new DrawVideoAdViewHolder(convertView);
                    drawVideoViewHolder.video_layout.setVisibility(View.VISIBLE);
                    View videoRootView = ttDrawFeedAd.getAdView();
                    ttDrawFeedAd.setCanInterruptVideoPlay(true);
                    //弹出框里
                    if (ttDrawFeedAd.getIcon() != null && ttDrawFeedAd.getIcon().getImageUrl() != null) {
                        Glide.with(context).load(ttDrawFeedAd.getIcon().getImageUrl()).into(drawVideoViewHolder.iv_head_icon);
                        Glide.with(context).load(ttDrawFeedAd.getIcon().getImageUrl()).into(drawVideoViewHolder.iv_app_icon);
                    } else {
                        drawVideoViewHolder.iv_head_icon.setImageBitmap(ttDrawFeedAd.getAdLogo());
                        drawVideoViewHolder.iv_app_icon.setImageBitmap(ttDrawFeedAd.getAdLogo());
                    }
                    if (ttDrawFeedAd.getVideoCoverImage() != null && ttDrawFeedAd.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context).load(ttDrawFeedAd.getVideoCoverImage().getImageUrl()).into(drawVideoViewHolder.img_thumb);
                    }
                    // The title fills both the user name and the card's app name, and the
                    // description fills both the side text and the card text.
                    drawVideoViewHolder.user_nick_name.setText(ttDrawFeedAd.getTitle());
                    drawVideoViewHolder.tv_app_name.setText(ttDrawFeedAd.getTitle()); // 提取广告名称
                    drawVideoViewHolder.tv_desc.setText(ttDrawFeedAd.getDescription()); // 视频右侧描述
                    drawVideoViewHolder.tv_app_desc.setText(ttDrawFeedAd.getDescription()); // 弹出框的描述
                    //设置描述的ad图标
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
                    drawable.setBounds(0, 0, dpToPx(context, 28), dpToPx(context, 16)); //设置边界
                    ImageSpan imageSpan = new ImageSpan(drawable);
                    // The span covers indices 1 to 3, which replaces the letters "ad" with the
                    // logo image. The leading space keeps a gap after the description text it is
                    // appended to.
                    SpannableString spannableString = new SpannableString(" ad");
                    spannableString.setSpan(imageSpan, 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    drawVideoViewHolder.tv_desc.append(spannableString);
                    drawVideoViewHolder.video_layout.removeAllViews();
                    drawVideoViewHolder.video_layout.addView(videoRootView);
                    // The network reports the duration in seconds, so 15.5 gives a progress bar
                    // maximum of 15500. The cast truncates any fractional milliseconds.
                    int duration = (int) (ttDrawFeedAd.getVideoDuration() * 1000);
                    drawVideoViewHolder.pb_ad.setMax(duration);
                    // Closing slides the card back to -1000 px over 300 ms. The detail block
                    // returns to 0 only if the card actually reached -1000, so an interrupted
                    // slide leaves the block where it is.
                    drawVideoViewHolder.iv_close.setOnClickListener(new View.OnClickListener() { //这里应该是弹出框收回
                        @Override
                        public void onClick(View v) {
                            drawVideoViewHolder.rl_ad_detail_card.animate().translationX(-1000).setDuration(300).setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    if (drawVideoViewHolder.rl_ad_detail_card.getTranslationX()==-1000){
                                        drawVideoViewHolder.ll_ad_detail.animate().translationX(0).setDuration(300).start();
                                    }

                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            }).start();
                        }
                    });
                    // The side action text starts selected, while the card button's selection is
                    // set later by render's delayed post.
                    drawVideoViewHolder.tv_video_ad_action.setSelected(true);


                    // If the button text equals the view_detail string resource, " >" is appended
                    // to both action labels. Any other text is copied as it is.
                    if (context.getResources().getString(R.string.view_detail).equals(ttDrawFeedAd.getButtonText())) {
                        drawVideoViewHolder.btn_video_ad_action.setText(ttDrawFeedAd.getButtonText() + " >");
                        drawVideoViewHolder.tv_video_ad_action.setText(ttDrawFeedAd.getButtonText() + " >");
                    } else {
                        drawVideoViewHolder.btn_video_ad_action.setText(ttDrawFeedAd.getButtonText());
                        drawVideoViewHolder.tv_video_ad_action.setText(ttDrawFeedAd.getButtonText());
                    }
                    // Taps on the video container and both action labels go to the network.
                    // creativeViews is left empty.
                    List<View> clickViews = new ArrayList<>();
                    clickViews.add(drawVideoViewHolder.layout_container_ad); // 添加 视频视图
                    List<View> creativeViews = new ArrayList<>();
                    clickViews.add(drawVideoViewHolder.btn_video_ad_action); // 点击按钮
                    clickViews.add(drawVideoViewHolder.tv_video_ad_action); // 点击按钮
                    ttDrawFeedAd.registerViewForInteraction(drawVideoViewHolder.layout_container_ad, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {

                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                            AdReporter.reportClick(adInfo);
                            if (UnionDrawVideoAdImpl.this.interactionListener != null) {
                                UnionDrawVideoAdImpl.this.interactionListener.onAdClick(view, 0);
                            }
                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            if (UnionDrawVideoAdImpl.this.interactionListener != null) {
                                UnionDrawVideoAdImpl.this.interactionListener.onAdShow(null, 0);
                            }
                            AdReporter.reportShow(adInfo);
                            AdReporter.reportExposure(adInfo);
                            AdPreloadManager.getInstance().preloadDrawAdWf(adSlot);
                        }


                    });
                    // Same forwarding as the compact layout but without a countdown, because the
                    // full layout has no countdown label.
                    ttDrawFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {


                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ad) {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }

                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ad) {
                            AdReporter.reportVideoPause(adInfo, System.currentTimeMillis()-playStartTime);
                            playStartTime = 0;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ad) {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                        }


                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if (videoListener != null) {
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }

                        @Override
                        public void onVideoLoad(TTFeedAd ad) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }

                        }


                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            if (videoListener != null) {
                                videoListener.onVideoError(errorCode, extraCode);
                            }
                            AdReporter.reportError(adInfo.slotId,"tt", 60009,errorCode+":"+extraCode);
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ad) {
                            AdReporter.reportVideoComplete(adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }


                        }

                    });
                    // Same one-time download start and finish reporting as the compact layout,
                    // again only for interaction type 4.
                    if (ttDrawFeedAd.getInteractionType() == 4) {
                        ttDrawFeedAd.setDownloadListener(new TTAppDownloadListener() {
                            private boolean downloadActive = false;

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!downloadActive) {
                                    AdReporter.reportDownloadStart(adInfo);
                                    downloadActive = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                if (!downloadFinished) {
                                    AdReporter.reportDownloadFinish(adInfo);
                                    if (adInfo != null) {
                                        AdDownloadReporter.reportDownload(adInfo.appPackage, adInfo);
                                    }

                                    downloadFinished = true;
                                }
                            }

                            private boolean downloadFinished = false;

                            @Override
                            public void onIdle() {

                            }

                            @Override
                            public void onInstalled(String s, String s1) {

                            }
                        });
                    }
                }
                // Both TT feed layouts report success synchronously with a size of 0 by 0. The
                // caller should read the size from the view rather than from these arguments.
                drawView = convertView;
                this.interactionListener.onRenderSuccess(drawView, 0, 0);
                return;
            }
        }
        if ("gdt".equalsIgnoreCase(sourceName)) {
            if (nativeAdData != null) {
                // The gdt view is built locally, so success is reported at once. A later onADError
                // from the gdt event listener can still arrive as onRenderFail.
                drawView = createGdtView(nativeAdData);
                this.interactionListener.onRenderSuccess(drawView, 0, 0);
                return;
            }
        }
        if ("tt".equalsIgnoreCase(sourceName)) {
            if (ttExpressAd != null) {
                // Express ads lay themselves out. Success or failure comes back asynchronously
                // through onRenderSuccess or onRenderFail with the network's own size, after
                // render is called below.
                ttExpressAd.setCanInterruptVideoPlay(true);
                ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (UnionDrawVideoAdImpl.this.interactionListener != null) {
                            UnionDrawVideoAdImpl.this.interactionListener.onAdClick(view, type);
                        }
                        AdReporter.reportClick(adInfo);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (UnionDrawVideoAdImpl.this.interactionListener != null) {
                            UnionDrawVideoAdImpl.this.interactionListener.onAdShow(view, type);
                        }
                        AdReporter.reportShow(adInfo);
                        AdReporter.reportExposure(adInfo);
                        AdPreloadManager.getInstance().preloadDrawAdWf(adSlot);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (UnionDrawVideoAdImpl.this.interactionListener != null) {
                            UnionDrawVideoAdImpl.this.interactionListener.onRenderFail(view, msg, code);
                        }

                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (UnionDrawVideoAdImpl.this.interactionListener != null) {
                            UnionDrawVideoAdImpl.this.interactionListener.onRenderSuccess(view, width, height);
                        }

                    }
                });
                ttExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                    // Express video callbacks use the same playStartTime bookkeeping as the feed
                    // paths. No countdown runs, because express ads draw their own view.
                    @Override
                    public void onVideoAdStartPlay() {
                        playStartTime = System.currentTimeMillis();
                        if (videoListener != null) {
                            videoListener.onVideoAdStartPlay();
                        }

                    }

                    @Override
                    public void onVideoAdPaused() {
                        AdReporter.reportVideoPause(adInfo, System.currentTimeMillis()-playStartTime);
                        playStartTime = 0;
                        if (videoListener != null) {
                            videoListener.onVideoAdPaused();
                        }

                    }

                    @Override
                    public void onVideoAdContinuePlay() {
                        playStartTime = System.currentTimeMillis();
                        if (videoListener != null) {
                            videoListener.onVideoAdContinuePlay();
                        }
                    }


                    @Override
                    public void onProgressUpdate(long current, long duration) {
                        if (videoListener != null) {
                            videoListener.onProgressUpdate(current, duration);
                        }
                    }

                    @Override
                    public void onVideoError(int errorCode, int extraCode) {
                        if (videoListener != null) {
                            videoListener.onVideoError(errorCode, extraCode);
                        }
                        AdReporter.reportError(adInfo.slotId,"tt", 60009,errorCode+":"+extraCode);
                    }

                    @Override
                    public void onVideoLoad() {
                        if (videoListener != null) {
                            videoListener.onVideoLoad();
                        }

                    }

                    @Override
                    public void onClickRetry() {

                    }

                    @Override
                    public void onVideoAdComplete() {
                        AdReporter.reportVideoComplete(adInfo);
                        if (videoListener != null) {
                            videoListener.onVideoAdComplete();
                        }


                    }


                });
                if (ttExpressAd.getInteractionType() == 4) {
                    // Express download tracking follows the same interaction type 4 rule and the
                    // same once-only flags as the feed listeners.
                    ttExpressAd.setDownloadListener(new TTAppDownloadListener() {
                        private boolean downloadActive = false;

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!downloadActive) {
                                AdReporter.reportDownloadStart(adInfo);
                                downloadActive = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            if (!downloadFinished) {
                                AdReporter.reportDownloadFinish(adInfo);
                                if (adInfo != null) {
                                    AdDownloadReporter.reportDownload(adInfo.appPackage, adInfo);
                                }

                                downloadFinished = true;
                            }
                        }

                        private boolean downloadFinished = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onInstalled(String s, String s1) {

                        }
                    });
                }
                // Rendering is requested last, so every listener is in place before the network
                // can call back.
                ttExpressAd.render();
                return;
            }
        }
        if ("ks".equalsIgnoreCase(sourceName)) {

            if (ksDrawAd != null) {
                // ks reports success immediately, before its interaction listener is installed.
                // The width comes from UIUtils.getScreenWidthDp and the height from
                // UIUtils.getHeight, both read for the current activity.
                if (interactionListener != null) {
                    float width = UIUtils.getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity());
                    float height = UIUtils.getHeight(UnionActivityUtils.getInstance().getCurrentActivity());
                    interactionListener.onRenderSuccess(ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity()), width, height);
                }

                ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        if (UnionDrawVideoAdImpl.this.interactionListener != null) {
                            UnionDrawVideoAdImpl.this.interactionListener.onAdShow(null, 0);
                        }
                        AdReporter.reportShow(adInfo);
                        AdReporter.reportExposure(adInfo);
                        AdPreloadManager.getInstance().preloadDrawAdWf(adSlot);
                    }

                    @Override
                    public void onAdClicked() {
                        if (UnionDrawVideoAdImpl.this.interactionListener != null) {
                            UnionDrawVideoAdImpl.this.interactionListener.onAdClick(null, 0);
                        }
                        AdReporter.reportClick(adInfo);
                    }

                    @Override
                    public void onVideoPlayStart() {
                        playStartTime = System.currentTimeMillis();
                        if (videoListener != null) {
                            videoListener.onVideoAdStartPlay();
                        }
                        BLogger.d("UAD_LOG","onVideoPlayStart");
                        if (scene == 1 && adInfo != null) {
                            if (adInfo.duration > 0) {
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                    countDownTimer = null;
                                }
                                remainingTime = adInfo.duration;
                                countDownTimer = new CountDownTimer(remainingTime, 1000) {
                                    @Override
                                    public void onTick(long downTime) {
                                        try {
                                            remainingTime = remainingTime - 1000;
                                            if (downTime < 0) {
                                                ksViewHolder.ad_video_time.setText("0s");
                                            } else {
                                                ksViewHolder.ad_video_time.setText(downTime / 1000  + "s");
                                            }

                                        } catch (Exception e) {

                                        }
                                        BLogger.d("UAD_LOG","downTime="+downTime);
                                    }

                                    @Override
                                    public void onFinish() {

                                    }
                                };
                                countDownTimer.start();
                            }
                        }

                    }

                    @Override
                    public void onVideoPlayPause() {
                        BLogger.d("UAD_LOG","onVideoPlayPause");
                        AdReporter.reportVideoPause(adInfo, System.currentTimeMillis()-playStartTime);
                        playStartTime = 0;
                        if (videoListener != null) {
                            videoListener.onVideoAdPaused();
                        }
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                    }

                    @Override
                    public void onVideoPlayResume() {
                        BLogger.d("UAD_LOG","onVideoPlayResume");
                        playStartTime = System.currentTimeMillis();
                        if (videoListener != null) {
                            videoListener.onVideoAdContinuePlay();
                        }
                        if (scene == 1 && adInfo != null) {
                            if (remainingTime > 0) {
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                    countDownTimer = null;
                                }
                                countDownTimer = new CountDownTimer(remainingTime, 1000) {
                                    @Override
                                    public void onTick(long downTime) {
                                        try {
                                            remainingTime = remainingTime - 1000;
                                            if (downTime < 0) {
                                                ksViewHolder.ad_video_time.setText("0s");
                                            } else {
                                                ksViewHolder.ad_video_time.setText(downTime / 1000  + "s");
                                            }

                                        } catch (Exception e) {

                                        }
                                        BLogger.d("UAD_LOG","downTime="+downTime);
                                    }

                                    @Override
                                    public void onFinish() {

                                    }
                                };
                                countDownTimer.start();
                            }
                        }
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        AdReporter.reportVideoComplete(adInfo);
                        if (videoListener != null) {
                            videoListener.onVideoAdComplete();
                        }
                    }

                    @Override
                    public void onVideoPlayError() {
                        if (videoListener != null) {
                            videoListener.onVideoError(403, 403);
                        }
                        AdReporter.reportError(adInfo.slotId,"ks", 60009,"403:403");
                    }

                });
            }
        }
    }

    /**
     * 根据手机的分辨率从 dp(像素) 的单位 转成为 px(像素)
     */
    private static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. 28 dp at density 2.75 is
        // 77.0 + 0.5, which gives 77 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 场景3下延迟滑入广告信息区域
     */
    private void showAdInfoContainer(final RelativeLayout container) {
        // Only scene 3 animates the container. Any other scene leaves its visibility as the layout
        // set it, and any exception here is swallowed.
        if (container == null) {
            return;
        }
        try {
            if (scene == 3) {
                container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (container != null) {
                            // The container slides up from one container height below its place to
                            // its resting position. The animation is built 3000 ms after the show
                            // and starts 500 ms later, so it plays 3.5 seconds after the show
                            // callback.
                            final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                                    Animation.RELATIVE_TO_SELF, 0.0f);

                            // 400 ms slide duration.
                            animation.setDuration(400);

                            container.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    container.setVisibility(View.VISIBLE);
                                    container.startAnimation(animation);
                                }
                            }, 500);
                        }
                    }
                }, 3000);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void setVideoListener(VideoListener videoListener) {
        // Unlike the interaction listener, this is replaced on every call and takes effect for
        // later events, because the network callbacks read the field each time.
        this.videoListener = videoListener;

    }

    @Override
    public String source() {
        // Returns adInfo.source, which is separate from getSource's network name and is null when
        // there is no metadata.
        return adInfo == null ? null : adInfo.source;
    }

    /**
     * Builds the gdt view: it inflates the layout, configures the views by scene, binds click
     * handling, attaches the media view for pattern type 2 and installs the event listener. It
     * returns null only for a null ad, and otherwise returns the inflated view even if part of the
     * setup threw.
     */
    private View createGdtView(final NativeUnifiedADData adItem) {
        if (adItem == null) {
            return null;
        }
        final Context context = AdUnionTool.getAdTool().getContext();
        View convertView = LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_draw_video, null);
        gdtViewHolder = new GDTDrawVideoAdViewHolder(convertView);

        try {
            // Scene 3 hides the info container and scene 1 shows it, with the countdown label only
            // when adInfo has a positive duration. Scene 0 hides it again below.
            if (scene == 3) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
            }
            if (scene == 1) {
                gdtViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                if (adInfo != null && adInfo.duration > 0) {
                    gdtViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                } else {
                    gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                }
                gdtViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
            } else {
                gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                gdtViewHolder.tv_ad_desc.setText(adItem.getTitle());
            }
            // clickableViews go to the gdt SDK as plain click targets and creativeViews as
            // creative targets. The scene decides which views land in each list.
            List<View> clickableViews = new ArrayList<>();
            // 触发创意广告的view（点击下载或拨打电话）
            List<View> creativeViews = new ArrayList<>();
            // Scene 0 uses the detail card in place of the info container. The app name comes from
            // the ad's MIIT info and falls back to adInfo.appName when that is empty.
            if (scene == 0) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
                gdtViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                String adName = "";
                if (adItem.getAppMiitInfo() != null) {
                    adName = adItem.getAppMiitInfo().getAppName();
                }
                if (TextUtils.isEmpty(adName) && adInfo != null) {
                    adName = adInfo.appName;
                }
                gdtViewHolder.tv_app_name.setText(adName);
                gdtViewHolder.tv_app_desc.setText(adItem.getTitle());
                gdtViewHolder.tv_video_ad_action.setText(adItem.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                creativeViews.add(gdtViewHolder.iv_app_icon);
                clickableViews.add(gdtViewHolder.tv_video_ad_action);
                Glide.with(context).load(adItem.getIconUrl()).into(gdtViewHolder.iv_app_icon);
                // The close button only hides the card. Nothing brings it back, apart from
                // building a new view.
                gdtViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gdtViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                    }
                });
            } else {

                gdtViewHolder.ad_title.setText(adItem.getTitle());
                gdtViewHolder.ad_action.setText(adItem.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                // The gdt icon URL is stored into adInfo, which the download dialog below
                // receives. This line needs adInfo to be non-null, and an exception here skips the
                // rest of the try block, including bindAdToView.
                adInfo.iconUrl = adItem.getIconUrl();
                // Non-app ads make the title a creative view handled by gdt. App ads make it open
                // the download confirmation dialog, whose download button simulates a tap on
                // layoutAction.
                if (!adItem.isAppAd()) {
                    creativeViews.add(gdtViewHolder.layoutTitle);
                } else {
                    gdtViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //判断是否有弹出框
                            final Dialog dialog =  UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                @Override
                                public void onCancel() {
                                    if (customItemClickListener!=null){
                                        customItemClickListener.onCancel();
                                    }
                                }

                                @Override
                                public void onDownload() {
                                    gdtViewHolder.layoutAction.performClick();
                                    if (customItemClickListener!=null){
                                        customItemClickListener.onDownload();
                                    }
                                }
                            }, adInfo);
                            if (customItemClickListener != null) {
                                // The gdt path passes the ad pattern type to onTitleClick, while
                                // the TT path passes the interaction type.
                                customItemClickListener.onTitleClick(adItem.getAdPatternType());
                            }
                            if(UnionActivityUtils.getInstance().getCurrentActivity() != null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() &&
                                    !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                dialog.show();
                            }
                        }
                    });
                }
                // layoutAction is a gdt click target in every non-zero scene, which is why the
                // dialog's simulated tap on it works.
                clickableViews.add(gdtViewHolder.layoutAction);
            }
            // Binding covers the container and both view lists. It sits inside the try, so a
            // failure above it leaves the ad unbound.
            adItem.bindAdToView(context, gdtViewHolder.layout_container_ad, null, clickableViews, creativeViews);
        } catch (Exception e) {

        }
        // Only pattern type 2 gets a media view. It uses auto-play policy 1, feed sound on, a
        // muted detail page and no progress bar.
        if (adItem.getAdPatternType() == 2) {
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(1);
            builder.setAutoPlayMuted(false);
            builder.setDetailPageMuted(true);
            builder.setNeedProgressBar(false);
            adItem.bindMediaView(gdtViewHolder.video_layout, builder.build(), new NativeADMediaListener() {
                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady() {
                }

                @Override
                public void onVideoLoaded(int i) {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoError(AdError adError) {
                    if (videoListener != null) {
                        videoListener.onVideoError(adError.getErrorCode(), adError.getErrorCode());
                    }
                    AdReporter.reportError(adInfo.slotId,"gdt", 60009,adError.getErrorCode()+":"+adError.getErrorMsg());
                }

                @Override
                public void onVideoStart() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    // The scene 1 countdown starts from adInfo.duration and writes into the gdt
                    // holder's label.
                    if (scene == 1 && adInfo != null) {
                        if (adInfo.duration > 0) {
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }
                            remainingTime = adInfo.duration;
                            BLogger.d("UAD_LOG","onVideoStart");
                            countDownTimer = new CountDownTimer(remainingTime, 1000) {
                                @Override
                                public void onTick(long downTime) {
                                    try {
                                        remainingTime = remainingTime - 1000;
                                        if (downTime < 0) {
                                            gdtViewHolder.ad_video_time.setText("0s");
                                        } else {
                                            gdtViewHolder.ad_video_time.setText(downTime / 1000  + "s");
                                        }

                                    } catch (Exception e) {

                                    }
                                    BLogger.d("UAD_LOG","downTime="+downTime);
                                }

                                @Override
                                public void onFinish() {

                                }
                            };
                            countDownTimer.start();
                        }
                    }
                }

                @Override
                public void onVideoPause() {
                    AdReporter.reportVideoPause(adInfo,  System.currentTimeMillis()-playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    BLogger.d("UAD_LOG","onVideoPause");
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }

                @Override
                public void onVideoResume() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    BLogger.d("UAD_LOG","onVideoResume");
                    // No scene check here. remainingTime becomes positive only in the scene 1
                    // branch of onVideoStart, so other scenes never start a timer.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    if (remainingTime > 0) {
                        countDownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long downTime) {
                                try {
                                    remainingTime = remainingTime - 1000;
                                    if (downTime < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText(downTime / 1000  + "s");
                                    }

                                } catch (Exception e) {

                                }
                                BLogger.d("UAD_LOG","downTime="+downTime);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        countDownTimer.start();
                    }
                }

                @Override
                public void onVideoCompleted() {
                    AdReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                    // On completion the label is set to "0s", because the tick-based countdown may
                    // stop with a second still showing.
                    if (gdtViewHolder != null && gdtViewHolder.ad_video_time != null) {
                        gdtViewHolder.ad_video_time.setText("0s");
                    }
                }

                @Override
                public void onVideoStop() {

                }

                @Override
                public void onVideoClicked() {

                }
            });
        }
        adItem.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADError(AdError error) {
                if(interactionListener!=null){
                    interactionListener.onRenderFail(null, error.getErrorMsg(), error.getErrorCode());
                }
            }

            @Override
            public void onADExposed() {
                if (interactionListener != null) {
                    interactionListener.onAdShow(null, 0);
                }
                AdReporter.reportShow(adInfo);
                AdReporter.reportExposure(adInfo);
                AdPreloadManager.getInstance().preloadDrawAdWf(adSlot);
                showAdInfoContainer(gdtViewHolder != null ? gdtViewHolder.adInfoContainer : null);

            }

            @Override
            public void onADClicked() {
                if (interactionListener != null) {
                    interactionListener.onAdClick(null, 0);
                }
                AdReporter.reportClick(adInfo);

            }

            @Override
            public void onADStatusChanged() {
                try {
                    // Non-app ads always show the landing label on ad_action only. App ads map the
                    // status value through the switch below, and any exception is swallowed.
                    if (!adItem.isAppAd()) {
                        gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                        return;
                    }
                    // Statuses 0 and 32 show the download label. Status 4 shows "下载" followed by
                    // the progress, for example "下载42%". Status 8 shows "安装", status 16 shows the
                    // retry text and status 1 shows the open label. Any other value falls back to
                    // the landing label.
                    switch (adItem.getAppStatus()) {
                        case 0:
                        case 32:
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                            break;
                        case 4:
                            gdtViewHolder.ad_action.setText("下载" + adItem.getProgress() + "%");
                            gdtViewHolder.tv_video_ad_action.setText("下载" + adItem.getProgress() + "%");
                            break;
                        case 8:
                            gdtViewHolder.ad_action.setText("安装");
                            gdtViewHolder.tv_video_ad_action.setText("安装");
                            break;
                        case 16:
                            gdtViewHolder.ad_action.setText("下载失败，重新下载");
                            gdtViewHolder.tv_video_ad_action.setText("下载失败，重新下载");
                            break;
                        case 1:
                            gdtViewHolder.ad_action.setText(R.string.draw_ad_action_open);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.draw_ad_action_open);
                            break;
                        default:
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                            break;
                    }
                } catch (Exception e) {

                }
            }
        });
        // The view is returned after the listeners are installed, even if the try block above
        // stopped early.
        return convertView;
    }
}
