/*
 * Groups numeric error codes by area; a missing file is 10.
 */
package com.garveren.mylauncher3.constants;

public class ErrorCode {

    public class File {
        public static final int NOT_EXIST = 10;
    }
}
