// Stand-in for the GDT SDK's native video options.
package com.qq.e.ads.nativ.express2;

public class VideoOption2 {
    private boolean autoPlayMuted;

    public static class Builder {
        private final VideoOption2 option = new VideoOption2();

        public Builder setAutoPlayMuted(boolean autoPlayMuted) {
            option.autoPlayMuted = autoPlayMuted;
            return this;
        }

        public VideoOption2 build() {
            return option;
        }
    }
}
