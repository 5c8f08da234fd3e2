package com.sollavio.unity.sdk.update;

/**
 * 升级信息
 */
public class UpdateInfo {
}
