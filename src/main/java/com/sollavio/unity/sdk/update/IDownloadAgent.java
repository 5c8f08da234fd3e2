/*
 * Download progress callbacks, plus access to the update info and a way to report errors.
 */
package com.sollavio.unity.sdk.update;

public interface IDownloadAgent extends OnDownloadListener {
    UpdateInfo getInfo();

    void setError(UpdateError error);
}
