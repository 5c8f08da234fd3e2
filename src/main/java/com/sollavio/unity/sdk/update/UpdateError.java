package com.sollavio.unity.sdk.update;

/**
 * 升级错误
 */
public class UpdateError {
}
