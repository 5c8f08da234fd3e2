/*
 * Defines callbacks for reporting that a session is alive and how long it lasted.
 */
package com.sollavio.unity.sdk.helper.time;

public interface OnLineImpl {

    public void onReportAlive();

    public void onReportDuration(long beginTime);
}
