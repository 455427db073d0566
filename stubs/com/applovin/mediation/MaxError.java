package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's error (the SDK is not served).
 */
public interface MaxError {
    int getCode();

    String getMessage();
}
