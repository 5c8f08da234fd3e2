package com.sollavio.unity.sdk.utils.file;

import android.content.Context;

/**
 * 网络相关信息检测接口文件
 *
 */

public interface NetworkStateInfc {

    /**
     * 判断是否有网络连接
     * @param context
     * @return true 有连接， false 无连接
     */
    boolean isNetworkConnected(Context context);

    /**
     * 判断WIF是否连接
     * @param context
     * @return 结果同上
     */
    boolean isWifiConnected(Context context);

    /**
     *  判断移动网络是否连接
     * @param context
     * @return   结果同上
     */
    boolean isMobileConnected(Context context);
}
