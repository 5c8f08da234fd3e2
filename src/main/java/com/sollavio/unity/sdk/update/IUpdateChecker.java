package com.sollavio.unity.sdk.update;

/**
 * 自定义检查接口
 */
public interface IUpdateChecker {
    /**
     * 检查更新，结果通过 agent 返回
     */
    void check(ICheckAgent agent, String url);
}
