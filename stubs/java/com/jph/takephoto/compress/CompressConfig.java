package com.jph.takephoto.compress;

import java.io.Serializable;

/**
 * Stand-in for TakePhoto's compression settings: the size in bytes to get under, the longest side
 * in pixels (1200 unless set), and whether the JPEG quality is lowered to get there.
 */
public class CompressConfig implements Serializable {
    int maxSize = 100 * 1024;
    int maxPixel = 1200;
    boolean enableQualityCompress = true;

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public boolean isEnableQualityCompress() {
        return enableQualityCompress;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder enableQualityCompress(boolean enable) {
            config.enableQualityCompress = enable;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
