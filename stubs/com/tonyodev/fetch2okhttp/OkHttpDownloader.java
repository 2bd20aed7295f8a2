/*
 * Stand-in for fetch2okhttp's OkHttpDownloader (not served here): fetches a URL with the given
 * OkHttpClient into a file, writing to "<file>.part" first and renaming it when complete, so a
 * broken transfer never leaves a half file under the requested name.
 */
package com.tonyodev.fetch2okhttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpDownloader {

    /** Told the byte count so far and the total (-1 when the server gives none). */
    public interface ProgressCallback {
        void onProgress(long downloaded, long total);
    }

    private final OkHttpClient client;

    public OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    /** The call can be cancelled from another thread; download then throws an IOException. */
    public Call newCall(String url) {
        return client.newCall(new okhttp3.Request.Builder().url(url).build());
    }

    /**
     * Runs the call on this thread. A reply other than 2xx throws ProtocolException, a file that
     * cannot be written FileNotFoundException.
     */
    public void download(Call call, File file, ProgressCallback callback) throws IOException {
        File part = new File(file.getPath() + ".part");
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new ProtocolException("HTTP " + response.code() + " for " + call.request().url());
            }
            ResponseBody body = response.body();
            long total = body.contentLength();
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            long downloaded = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    downloaded += read;
                    callback.onProgress(downloaded, total);
                }
            }
            if (total >= 0 && downloaded != total) {
                throw new IOException("Got " + downloaded + " of " + total + " bytes");
            }
            if (file.exists() && !file.delete() || !part.renameTo(file)) {
                throw new IOException("Cannot move " + part + " to " + file);
            }
        } finally {
            part.delete();
        }
    }
}
