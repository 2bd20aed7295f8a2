/*
 * Stand-in for fetch2's Download (not served here): an enqueued Request as FetchListener sees it.
 */
package com.tonyodev.fetch2;

import okhttp3.Call;

public class Download {
    final Request request;
    volatile boolean cancelled;
    /** The transfer running for it, cancelled by Fetch.cancelAll and close. */
    volatile Call call;

    Download(Request request) {
        this.request = request;
    }

    public int getId() {
        return request.getId();
    }

    public String getFile() {
        return request.file;
    }
}
