// Stand-in for the WeChat OpenSDK's answer from the WeChat app; errCode 0 is success.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String transaction;
}
