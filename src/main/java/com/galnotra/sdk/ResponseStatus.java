package com.galnotra.sdk;

/**
 * Wraps a billing response code. 0 counts as success; every other code counts as failure.
 */
public class ResponseStatus {

    int responseCode = 0;

    public ResponseStatus(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public boolean isSuccess() {
        return responseCode == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
