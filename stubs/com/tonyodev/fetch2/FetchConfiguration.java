/*
 * Stand-in for fetch2's FetchConfiguration (not served here): how many downloads run at once, how
 * often a failed one is retried, and the OkHttp downloader that does the transfers.
 */
package com.tonyodev.fetch2;

import android.content.Context;

import com.tonyodev.fetch2okhttp.OkHttpDownloader;

import okhttp3.OkHttpClient;

public class FetchConfiguration {
    final int downloadConcurrentLimit;
    final int autoRetryMaxAttempts;
    final OkHttpDownloader httpDownloader;

    private FetchConfiguration(Builder builder) {
        downloadConcurrentLimit = builder.downloadConcurrentLimit;
        autoRetryMaxAttempts = builder.autoRetryMaxAttempts;
        httpDownloader = builder.httpDownloader != null
                ? builder.httpDownloader : new OkHttpDownloader(new OkHttpClient());
    }

    public static class Builder {
        private int downloadConcurrentLimit = 1;
        private int autoRetryMaxAttempts;
        private OkHttpDownloader httpDownloader;

        /** Request paths are absolute, so the stand-in needs nothing from the context. */
        public Builder(Context context) {
        }

        public Builder setDownloadConcurrentLimit(int downloadConcurrentLimit) {
            this.downloadConcurrentLimit = downloadConcurrentLimit;
            return this;
        }

        /** Extra attempts after a failed one before onError is sent. */
        public Builder setAutoRetryMaxAttempts(int autoRetryMaxAttempts) {
            this.autoRetryMaxAttempts = autoRetryMaxAttempts;
            return this;
        }

        public Builder setHttpDownloader(OkHttpDownloader httpDownloader) {
            this.httpDownloader = httpDownloader;
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(this);
        }
    }
}
