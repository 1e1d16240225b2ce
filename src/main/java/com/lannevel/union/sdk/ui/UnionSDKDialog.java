/*
 * Builds the download-confirmation dialog for an ad, taking its title and optional icon from
 * AdInfo and forwarding the two buttons to the caller's listener.
 */
package com.lannevel.union.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * The SDK's own dialogs.
 */
public final class UnionSDKDialog {
    private UnionSDKDialog() {
    }

    /**
     * Builds, and does not show, the dialog that asks whether to download the ad's app. A dialog
     * needs a window, so it is built on the current activity while there is one.
     */
    public static Dialog showDownloadSureDialog(Context context, final OnDownloadDialogBtnClickListener listener, AdInfo adInfo) {
        // The passed context is used only while no activity has been resumed since init.
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        if (activity != null) {
            context = activity;
        }
        // With a null AdInfo the title is null and no icon is added; listener is called without a
        // null check, so it must not be null.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(adInfo != null ? adInfo.appName : null)
                .setMessage("确定下载该应用吗？")
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDownload();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                });
        // Glide loads the icon asynchronously, so the dialog can appear before the image does; the
        // icon is skipped when the URL is missing or empty.
        if (adInfo != null && !TextUtils.isEmpty(adInfo.iconUrl)) {
            ImageView icon = new ImageView(context);
            Glide.with(context).load(adInfo.iconUrl).into(icon);
            builder.setView(icon);
        }
        // The caller shows the dialog; AlertDialog buttons dismiss it after calling the listener.
        return builder.create();
    }

    public interface OnDownloadDialogBtnClickListener {
        void onCancel();

        void onDownload();
    }
}
