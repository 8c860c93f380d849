package com.galnotra.sdk.common.exception;

/**
 * Thrown when the SDK is used in a way it does not support.
 */
public class LilithSDKException extends RuntimeException {

    public LilithSDKException(String message) {
        super(message);
    }
}
