/*
 * A functional interface, so a lambda that takes a Result and returns a boolean can serve as one.
 */
package app.capture;

import com.google.zxing.Result;

/** Receives a scanned code; returns true when it has taken the result over. */
public interface ScanCallback {
    boolean onResultCallback(Result result);
}
