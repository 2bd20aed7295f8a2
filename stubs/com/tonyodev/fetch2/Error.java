/*
 * Stand-in for fetch2's Error (not served here): why a request failed, NONE when it was taken.
 */
package com.tonyodev.fetch2;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;

public enum Error {
    NONE(0),
    UNKNOWN_IO_ERROR(1),
    CONNECTION_TIMED_OUT(2),
    REQUEST_NOT_SUCCESSFUL(3),
    FILE_NOT_CREATED(4);

    private final int value;

    Error(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The library has many more error kinds; here every other IOException becomes
     * UNKNOWN_IO_ERROR.
     */
    static Error of(IOException e) {
        if (e instanceof SocketTimeoutException) {
            return CONNECTION_TIMED_OUT;
        } else if (e instanceof ProtocolException) {
            return REQUEST_NOT_SUCCESSFUL;
        } else if (e instanceof FileNotFoundException) {
            return FILE_NOT_CREATED;
        }
        return UNKNOWN_IO_ERROR;
    }
}
