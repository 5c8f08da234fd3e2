/*
 * Downloads from a URL into a file, reporting through the agent.
 */
package com.sollavio.unity.sdk.update;

import java.io.File;

/**
 * 自定义下载接口
 */
public interface IUpdateDownloader {
    void download(IDownloadAgent agent , String url , File file);
}
