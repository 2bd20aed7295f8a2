/*
 * Stand-in for fetch2's Request (not served here): a URL to download and the file path to write it
 * to. Its id is made from both, so the same pair always gets the same id.
 */
package com.tonyodev.fetch2;

public class Request {
    final String url;
    final String file;
    Priority priority = Priority.NORMAL;
    NetworkType networkType = NetworkType.ALL;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
    }

    public int getId() {
        return 31 * url.hashCode() + file.hashCode();
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }
}
