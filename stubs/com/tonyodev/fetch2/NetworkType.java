/*
 * Stand-in for fetch2's NetworkType (not served here): the networks a request may download on.
 * ALL (any connection, the default) is the one the app asks for and what the stand-in Fetch does.
 */
package com.tonyodev.fetch2;

public enum NetworkType {
    ALL
}
