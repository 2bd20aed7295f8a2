/*
 * Stand-in for fetch2core's Func (not served here): a callback handed one result, on the main
 * thread.
 */
package com.tonyodev.fetch2core;

import androidx.annotation.NonNull;

public interface Func<R> {
    void call(@NonNull R result);
}
