package com.steelkiwi.cropiwa.config;

import android.net.Uri;

/**
 * Stand-in for CropIwa's crop request (CropIwa is not served): the image and the size to load it at
 * (0: as large as it is).
 */
public class CropIwaSaveConfig {
    private int width;
    private int height;

    public CropIwaSaveConfig(Uri uri) {
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
