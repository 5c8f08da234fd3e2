package com.sollavio.unity.sdk.update;

/**
 * 下载监听
 */
public interface OnDownloadListener {
    /**
     * 下载开始
     */
    void onStart();

    /**
     * 下载进度
     * @param progress 下载进度
     */
    void onProgress(int progress);

    /**
     * 下载完毕
     */
    void onFinish();
}
