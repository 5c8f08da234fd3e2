package com.sollavio.unity.sdk.update;

/**
 * 自定义提示接口
 */
public interface IUpdatePrompter {
    /**
     * 显示提示信息
     * @param updateAgent 代理对象，供您业务完成时调用
     */
    void prompt(IUpdateAgent updateAgent);
}
