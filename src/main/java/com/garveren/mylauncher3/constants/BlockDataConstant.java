/*
 * Names the two block image types, plus default country and language keys that both hold the same
 * string.
 */
package com.garveren.mylauncher3.constants;

public class BlockDataConstant {
    public static final String IMAGE_TYPE_BACKGROUND = "background";

    public static final String IMAGE_TYPE_FOREGROUND = "foreground";

    public static final String DEFAULT_Country = "default";

    public static final String DEFAULT_LANGUAGE = "default";
}
