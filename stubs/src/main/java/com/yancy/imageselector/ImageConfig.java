// Stand-in for ImageSelector's ImageConfig (com.yancy.imageselector): how the picking screen
// looks (status bar, title bar and text colours), how it shows images (the ImageLoader), whether
// the picked image is cropped, and the folder under external storage where crops are written.
// The stand-in picks one image at a time, as singleSelect asks.
package com.yancy.imageselector;

import android.graphics.Color;

public class ImageConfig {

    final ImageLoader imageLoader;
    final int steepToolBarColor;
    final int titleBgColor;
    final int titleTextColor;
    final boolean crop;
    final String filePath;

    private ImageConfig(Builder builder) {
        imageLoader = builder.mImageLoader;
        steepToolBarColor = builder.mSteepToolBarColor;
        titleBgColor = builder.mTitleBgColor;
        titleTextColor = builder.mTitleTextColor;
        crop = builder.mCrop;
        filePath = builder.mFilePath;
    }

    public static class Builder {
        private final ImageLoader mImageLoader;
        private int mSteepToolBarColor = Color.BLACK;
        private int mTitleBgColor = Color.BLACK;
        private int mTitleTextColor = Color.WHITE;
        private boolean mCrop;
        private String mFilePath = "/ImageSelector/Pictures";

        public Builder(ImageLoader imageLoader) {
            mImageLoader = imageLoader;
        }

        public Builder steepToolBarColor(int color) {
            mSteepToolBarColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            mTitleBgColor = color;
            return this;
        }

        public Builder titleTextColor(int color) {
            mTitleTextColor = color;
            return this;
        }

        /** Colours the submit button, which only multiple selection shows; the stand-in picks one image. */
        public Builder titleSubmitTextColor(int color) {
            return this;
        }

        public Builder crop() {
            mCrop = true;
            return this;
        }

        /** One image is picked: a tap on it ends the screen. */
        public Builder singleSelect() {
            return this;
        }

        public Builder filePath(String filePath) {
            mFilePath = filePath;
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
