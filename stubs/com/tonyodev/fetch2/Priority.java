/*
 * Stand-in for fetch2's Priority (not served here): queued requests of higher priority start
 * first; NORMAL is a request's default.
 */
package com.tonyodev.fetch2;

public enum Priority {
    NORMAL, HIGH
}
