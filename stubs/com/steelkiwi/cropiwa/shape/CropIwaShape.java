package com.steelkiwi.cropiwa.shape;

import android.graphics.Bitmap;

/**
 * Stand-in for CropIwa's crop shape (CropIwa is not served): the rectangle, whose mask keeps the whole crop.
 */
public class CropIwaShape {
    public Bitmap applyMaskTo(Bitmap bitmap) {
        return bitmap;
    }
}
