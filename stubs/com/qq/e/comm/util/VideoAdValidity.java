// Stand-in for the GDT SDK's state of a loaded video ad.
package com.qq.e.comm.util;

public enum VideoAdValidity {
    VALID("广告有效"), SHOWED("广告已经展示过"), OVERDUE("广告已过期"), NONE_CACHE("视频素材未缓存");

    private final String message;

    VideoAdValidity(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
