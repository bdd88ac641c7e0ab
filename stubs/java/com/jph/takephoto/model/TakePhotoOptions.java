package com.jph.takephoto.model;

import java.io.Serializable;

/** Stand-in for TakePhoto's options: whether a picture is turned upright by its EXIF orientation. */
public class TakePhotoOptions implements Serializable {
    boolean correctImage;

    public boolean isCorrectImage() {
        return correctImage;
    }

    public static class Builder {
        private final TakePhotoOptions options = new TakePhotoOptions();

        public Builder setCorrectImage(boolean correctImage) {
            options.correctImage = correctImage;
            return this;
        }

        public TakePhotoOptions create() {
            return options;
        }
    }
}
