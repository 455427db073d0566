package main.app.qr.core.util;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener that does nothing at any stage of the animation.
 */
public class SimpleAnimatorListener extends AnimatorListenerAdapter {
}
