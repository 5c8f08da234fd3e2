/*
 * Wraps the system DownloadManager to fetch an APK over Wi-Fi into the app's apk_dir folder,
 * report the result through DownloadApkCallback, and then start installation. downloadApk stores
 * the context and callback, cancels any earlier download tracked in theDownloadID, registers the
 * completion receiver once, and enqueues the request. The receiver matches the broadcast's id
 * against theDownloadID and treats the existence of the target file as success. free unregisters
 * the receiver, cancels any pending task and drops the context, so a later downloadApk call must
 * supply a context again.
 */
package com.sollavio.unity.sdk.utils.file;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.sollavio.unity.sdk.GameApplication;

import java.io.File;

/**
 * Func: 平台公用的apk下载、安装功能支持类
 * 说明: 对 DownloadManager 进行了再次的封装
 */
public class DownloadApkHelper {
    /**
     * Created lazily on the first download and kept registered until free, so repeated downloads
     * reuse one receiver.
     */
    private BroadcastReceiver sysDownloadResultReceiver;

    /**
     * -1 means no task is tracked; it is set from enqueue and reset after removal.
     */
    private long theDownloadID = -1L;
    /**
     * 回调函数，用来给调用者返回文件名和下载结果
     */
    private DownloadApkCallback callback;
    /**
     * 临时下载apk路径
     */
    private String tempDownloadPath;

    private Context mContext;

    /**
     * 需要调用此函数进行监听器反注册
     */
    public void free() {
        if (null != sysDownloadResultReceiver) {
            // The receiver is unregistered before mContext is cleared below, because unregistering
            // needs the same context.
            mContext.unregisterReceiver(sysDownloadResultReceiver);
            sysDownloadResultReceiver = null;
        }
        // This runs while mContext is still set, since clearPreDownloadTask does nothing when the
        // context is null.
        clearPreDownloadTask();
        if (null != callback) {
            callback = null;
        }
        mContext = null;
    }
    /**
     * 调用对外接口
     * @param context 调用环境句柄
     * @param apkUrl  下载APP连接
     * @param outCallback  回调函数
     */
    public void downloadApk(Context context, String apkUrl, DownloadApkCallback outCallback) {
        this.mContext = context;
        this.callback = outCallback;
        // The context is assigned first because clearPreDownloadTask needs it to reach
        // DownloadManager.
        clearPreDownloadTask(); //清空该次服务可能残留上次应用数据的问题
        beginDownloadApkTask(apkUrl);
    }

    private void clearPreDownloadTask() {
        if (theDownloadID > 0 && mContext != null) {
            DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            try {
                // remove cancels the tracked download and drops its record from DownloadManager.
                downloadManager.remove(theDownloadID);// 把未要下的取消掉
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            // Resetting the id means a late completion broadcast for the removed task no longer
            // matches.
            theDownloadID = -1L;
        }
    }

    private void beginDownloadApkTask(String apkUrl) {
        // The receiver is registered before enqueueing, so the completion broadcast cannot arrive
        // unheard.
        initReceiver();
        String fileName =  FileUtil.getFileNameFromPath(apkUrl);
        Uri downLoadUri =  Uri.parse(apkUrl);
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request apkRequest = new DownloadManager.Request(downLoadUri);
        // 仅wifi
        apkRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        apkRequest.setDescription("APP新版本下载");
        apkRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // 设置下载文件的类型
        apkRequest.setMimeType(ApkFileProvider.APK_TYPE);

        // 1:创建 apk_dir 文件夹
        final String apkPath = AppFileUtil.createAPPFilePath(GameApplication.getInstance().getApplicationContext(), AppFileUtil.APK_DIR);
        // 2: 创建下载的apk 文件
        tempDownloadPath = apkPath + File.separator +fileName;
        // Any earlier file at the target path is removed so that the existence check in the
        // receiver reflects only this download.
        File tempDownFile = new File(tempDownloadPath);
        if(FileUtil. isExists(tempDownFile)){
            FileUtil.delete(tempDownFile);
        }

        apkRequest.setVisibleInDownloadsUi(true);
        apkRequest.allowScanningByMediaScanner();
        apkRequest.setTitle("更新下载");
        apkRequest.setVisibleInDownloadsUi(true);
        //设置文件存放路径
        apkRequest.setDestinationUri(Uri.fromFile(new File(tempDownloadPath)));
        apkRequest.setDescription("更新下载");
        // The returned id is kept both for matching the completion broadcast and for cancelling on
        // the next call or in free.
        theDownloadID = downloadManager.enqueue(apkRequest);// 加入下载队列
    }

    private void initReceiver() {
        if (sysDownloadResultReceiver == null) {
            sysDownloadResultReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, Intent intent) {
                    // Broadcasts that arrive while no task is tracked (id -1) are ignored.
                    if (theDownloadID >= 0) {
                        if (intent.hasExtra(DownloadManager.EXTRA_DOWNLOAD_ID)) {
                            long downId = intent
                                    .getLongExtra(
                                            DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                            if (theDownloadID == downId) {
                                // Only a missing file is treated as failure; no other download
                                // status is checked.
                                if(!FileUtil.isExists(tempDownloadPath)){  // 下载失败
                                    if (null != callback) {
                                        callback.onFail("文件下载失败了，请检查网络后重试");
                                    }
                                    return;
                                }
                                if (null != callback) {
                                    callback.onSuccess(tempDownloadPath);
                                }
                                // Installation starts after onSuccess, using the stored context
                                // and the same path.
                                PackageUtil.installApk(mContext, tempDownloadPath);
                            }
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter(
                    DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            mContext.registerReceiver(sysDownloadResultReceiver, filter);
        }
    }

    public interface DownloadApkCallback {
        void onSuccess(String name);

        void onFail(String msg);
    }

}
