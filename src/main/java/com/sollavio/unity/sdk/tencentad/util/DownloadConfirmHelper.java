/*
 * Provides a confirmation dialog for download-type ads. The flag decides whether that dialog or
 * the ad SDK's built-in confirmation is used.
 */
package com.sollavio.unity.sdk.tencentad.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * 下载类广告的确认弹窗；USE_CUSTOM_DIALOG 为 false 时使用广告 SDK 自带的确认
 */
public class DownloadConfirmHelper {
    /**
     * Public and mutable, so callers can switch modes at runtime.
     */
    public static boolean USE_CUSTOM_DIALOG = false;

    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, final DownloadConfirmCallBack callBack) {
            // Only the two buttons report back. Closing the dialog any other way calls neither
            // onConfirm nor onCancel.
            new AlertDialog.Builder(activity)
                    .setMessage("确定下载该应用吗？")
                    .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callBack.onConfirm();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callBack.onCancel();
                        }
                    })
                    .show();
        }
    };
}
