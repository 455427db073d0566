/*
 * Static dp-to-pixel conversion that uses the system display density and needs no Context.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.view.indicator.utils;

import android.content.res.Resources;

/**
 * Converts density-independent pixels with the display metrics of the system.
 */
public class DensityUtils {

    /**
     * The cast truncates: 3 dp at density 2.625 is 7.875, returned as 7.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
