/*
 * Resolves the colour resources against the given context on every getShader call. It builds a
 * horizontal, clamped LinearGradient from x 0 to the width.
 */
package ja.burhanrashid52.data;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import androidx.core.content.ContextCompat;

/**
 * A text gradient: colour resources spread evenly from left to right over the text width.
 */
public class ShaderEntry {
    public final int[] colorResIds;

    public ShaderEntry(int... colorResIds) {
        this.colorResIds = colorResIds;
    }

    public Shader getShader(Context context, int width) {
        int[] colors = new int[colorResIds.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = ContextCompat.getColor(context, colorResIds[i]);
        }
        // The positions array is null, so the colours are spaced evenly. A width of 0 or less is
        // raised to 1 so the gradient has a length. LinearGradient needs at least two colours.
        return new LinearGradient(0, 0, Math.max(width, 1), 0, colors, null, Shader.TileMode.CLAMP);
    }
}
