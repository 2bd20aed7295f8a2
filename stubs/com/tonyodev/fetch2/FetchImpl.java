/*
 * Stand-in for fetch2's Fetch implementation (not served here): requests run on a pool of
 * downloadConcurrentLimit background threads, highest priority first, through the configured
 * OkHttpDownloader, with up to autoRetryMaxAttempts retries; listener events are posted to the
 * main looper.
 */
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.Func;
import com.tonyodev.fetch2okhttp.OkHttpDownloader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.Pair;
import okhttp3.Call;

class FetchImpl implements Fetch {
    private static final String TAG = "Fetch";
    private static final long PROGRESS_INTERVAL_MS = 1000;

    private final FetchConfiguration configuration;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<FetchListener> listeners = new CopyOnWriteArraySet<>();
    /** Downloads queued or running. */
    private final Set<Download> active = Collections.newSetFromMap(new ConcurrentHashMap<Download, Boolean>());
    private final AtomicLong sequence = new AtomicLong();
    private final ThreadPoolExecutor executor;
    private volatile boolean closed;

    FetchImpl(FetchConfiguration configuration) {
        this.configuration = configuration;
        int threads = Math.max(1, configuration.downloadConcurrentLimit);
        executor = new ThreadPoolExecutor(threads, threads, 0, TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "fetch-download");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    @Override
    public void enqueue(List<Request> requests, final Func<List<Pair<Request, Error>>> func) {
        final List<Pair<Request, Error>> result = new ArrayList<>();
        for (Request request : requests) {
            final Download download = new Download(request);
            active.add(download);
            // Every request is reported as taken; the library can instead return an error for a
            // request it refuses, such as one whose file path is already in use.
            result.add(new Pair<>(request, Error.NONE));
            post(new Event() {
                @Override
                public void send(FetchListener listener) {
                    listener.onAdded(download);
                    // waitingOnNetwork is always false: this stub never waits for connectivity,
                    // while the library holds a download until its network type is available.
                    listener.onQueued(download, false);
                }
            });
            executor.execute(new Task(download, sequence.getAndIncrement()));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (func != null) {
                    func.call(result);
                }
            }
        });
    }

    @Override
    public void addListener(FetchListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(FetchListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void cancelAll() {
        for (final Download download : active) {
            active.remove(download);
            cancel(download);
            post(new Event() {
                @Override
                public void send(FetchListener listener) {
                    listener.onCancelled(download);
                }
            });
        }
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        for (Download download : active) {
            active.remove(download);
            cancel(download);
        }
        executor.shutdownNow();
        listeners.clear();
    }

    private static void cancel(Download download) {
        download.cancelled = true;
        Call call = download.call;
        if (call != null) {
            call.cancel();
        }
    }

    private interface Event {
        void send(FetchListener listener);
    }

    /** Events are handed to the listeners registered when they reach the main thread. */
    private void post(final Event event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (closed) {
                    return;
                }
                for (FetchListener listener : listeners) {
                    event.send(listener);
                }
            }
        });
    }

    private class Task implements Runnable, Comparable<Task> {
        private final Download download;
        private final long order;

        Task(Download download, long order) {
            this.download = download;
            this.order = order;
        }

        @Override
        public int compareTo(Task other) {
            int byPriority = other.download.request.priority.compareTo(download.request.priority);
            return byPriority != 0 ? byPriority : Long.compare(order, other.order);
        }

        @Override
        public void run() {
            if (download.cancelled) {
                return;
            }
            post(new Event() {
                @Override
                public void send(FetchListener listener) {
                    listener.onStarted(download, Collections.<DownloadBlock>emptyList(), 1);
                }
            });
            final long start = SystemClock.elapsedRealtime();
            for (int attempt = 0; ; attempt++) {
                if (download.cancelled) {
                    return;
                }
                Call call = configuration.httpDownloader.newCall(download.request.url);
                download.call = call;
                if (download.cancelled) {
                    call.cancel();
                }
                try {
                    configuration.httpDownloader.download(call, new File(download.request.file),
                            new OkHttpDownloader.ProgressCallback() {
                        private long lastReport = start;

                        @Override
                        public void onProgress(long downloaded, long total) {
                            long now = SystemClock.elapsedRealtime();
                            if (now - lastReport < PROGRESS_INTERVAL_MS) {
                                return;
                            }
                            lastReport = now;
                            final long perSecond = downloaded * 1000 / Math.max(1, now - start);
                            final long eta = total < 0 || perSecond == 0 ? -1 : (total - downloaded) * 1000 / perSecond;
                            post(new Event() {
                                @Override
                                public void send(FetchListener listener) {
                                    listener.onProgress(download, eta, perSecond);
                                }
                            });
                        }
                    });
                    active.remove(download);
                    post(new Event() {
                        @Override
                        public void send(FetchListener listener) {
                            listener.onCompleted(download);
                        }
                    });
                    return;
                } catch (final IOException e) {
                    if (download.cancelled) {
                        return;
                    }
                    if (attempt < configuration.autoRetryMaxAttempts) {
                        Log.w(TAG, "retry " + download.request.url + ": " + e);
                        continue;
                    }
                    active.remove(download);
                    post(new Event() {
                        @Override
                        public void send(FetchListener listener) {
                            listener.onError(download, Error.of(e), e);
                        }
                    });
                    return;
                }
            }
        }
    }
}
