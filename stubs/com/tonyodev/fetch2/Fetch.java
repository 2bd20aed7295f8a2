/*
 * Stand-in for fetch2's Fetch (not served here): a download queue. Impl.getInstance makes a new
 * one from a FetchConfiguration (FetchImpl does the work). Only the members the app calls.
 */
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.Func;

import java.util.List;

import kotlin.Pair;

public interface Fetch {

    /** func gets every request paired with Error.NONE once they are queued. */
    void enqueue(List<Request> requests, Func<List<Pair<Request, Error>>> func);

    void addListener(FetchListener listener);

    void removeListener(FetchListener listener);

    /** Stops running downloads and drops queued ones; each gets onCancelled. */
    void cancelAll();

    /** Stops everything and sends no further events. */
    void close();

    class Impl {
        public static Fetch getInstance(FetchConfiguration configuration) {
            return new FetchImpl(configuration);
        }
    }
}
