/*
 * Empty download callbacks: start, progress and finish events are accepted and ignored.
 */
package com.sollavio.unity.sdk.update;

/**
 * 默认下载监听实现
 */
public class DefaultDownloadListener implements OnDownloadListener {
    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onFinish() {

    }
}
