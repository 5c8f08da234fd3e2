package com.sollavio.unity.sdk.update;

/**
 * IUpdateAgent代表代理点击行为对象
 */
public interface IUpdateAgent {
    /**
     * 获取升级信息
     */
    UpdateInfo getInfo();

    /**
     * 用户点击更新操作
     */
    void update();

    /**
     * 用户忽略升级
     */
    void ignore();
}
