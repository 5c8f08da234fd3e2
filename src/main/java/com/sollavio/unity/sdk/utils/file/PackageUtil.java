/*
 * Opens the system installer on a downloaded APK through ApkFileProvider's content URI.
 */
package com.sollavio.unity.sdk.utils.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 安装工具类
 */
public class PackageUtil {

    // 经 ApkFileProvider 以 content:// 交给系统安装器（7.0 起不接受 file://）
    public static void installApk(Context context, String apkPath) {
        Uri uri = new Uri.Builder().scheme("content").authority(context.getPackageName() + ".apk")
                .appendPath(new File(apkPath).getName()).build();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, ApkFileProvider.APK_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
