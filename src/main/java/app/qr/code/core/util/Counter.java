/*
 * Holds one process-wide static flag that any class can set or clear directly.
 */
package app.qr.code.core.util;

/**
 * Set by the create result screen when the rating prompt was not shown there; the home screen
 * reads and clears it on resume to count the five-star toast.
 */
public final class Counter {
    public static boolean enableCounter;
}
