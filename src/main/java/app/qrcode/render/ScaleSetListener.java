package app.qrcode.render;

import android.animation.AnimatorListenerAdapter;

/**
 * Listener of the scale-in set; the set needs no follow-up once it runs.
 */
public class ScaleSetListener extends AnimatorListenerAdapter {
}
