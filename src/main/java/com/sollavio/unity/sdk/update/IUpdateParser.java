package com.sollavio.unity.sdk.update;

/**
 * 自定义解析接口
 */
public interface IUpdateParser {
    /**
     * 解析接口数据
     */
    UpdateInfo parse(String strInfo) throws Exception;
}
