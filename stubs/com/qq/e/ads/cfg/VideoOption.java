// Stand-in for the GDT SDK's video options.
package com.qq.e.ads.cfg;

public class VideoOption {
    public static class Builder {
        public VideoOption build() {
            return new VideoOption();
        }
    }
}
