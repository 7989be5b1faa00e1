/*
 * Downloads a URL to a file through one shared OkHttp client held by a lazily created singleton.
 * download() first builds the request, where a malformed URL fails at once. Otherwise the call is
 * enqueued, and the response body is streamed into dir/fileName in 8 KB chunks. Percent progress
 * is reported only when the server gives a length. Any I/O or HTTP failure deletes the partial
 * file and ends in onDownloadFailed, so each call ends in exactly one of success or failure.
 */
package com.hh.yyyc.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL into dir/fileName on OkHttp's thread; the listener is called on that thread.
 */
public class DownloadUtil {
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * Synchronized so two threads calling at once cannot each create an instance with its own
     * client.
     */
    public static synchronized DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    public void download(String url, String dir, String fileName, OnDownloadListener listener) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            listener.onDownloadFailed(e);
            return;
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File folder = new File(dir);
                File file = new File(folder, fileName);
                // The try-with-resources closes the body on every path, which releases the
                // connection even when the status is an error.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    if (!folder.exists() && !folder.mkdirs()) {
                        throw new IOException("can't create " + folder);
                    }
                    // contentLength() is -1 when the length is unknown, and then no progress is
                    // reported at all.
                    long total = body.contentLength();
                    long done = 0;
                    byte[] buf = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                            done += len;
                            if (total > 0) {
                                // The product is a long, so it does not overflow; for example 4096
                                // bytes done of 8192 gives 409600 / 8192 = 50.
                                listener.onDownloading((int) (done * 100 / total));
                            }
                        }
                    }
                    listener.onDownloadSuccess(file);
                } catch (IOException e) {
                    // Removes a half-written file; on an HTTP error the file was never opened, and
                    // the delete just returns false.
                    file.delete();
                    listener.onDownloadFailed(e);
                }
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }
}
