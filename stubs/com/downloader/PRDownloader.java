/* Stand-in for the PRDownloader library (com.downloader, not served here): a real HTTP download into dirPath/fileName on a background thread, callbacks on the main thread. */
package com.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class PRDownloader {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final AtomicInteger IDS = new AtomicInteger();

    private PRDownloader() {
    }

    /**
     * Empty in this stub, unlike PRDownloader, where it sets up the downloader's shared
     * configuration.
     */
    public static void initialize(Context context) {
    }

    public static RequestBuilder download(String url, String dirPath, String fileName) {
        return new RequestBuilder(url, dirPath, fileName);
    }

    public static final class RequestBuilder {
        private final String url, dirPath, fileName;

        RequestBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public Request build() {
            return new Request(url, dirPath, fileName);
        }
    }

    public static final class Request {
        private final String url, dirPath, fileName;

        Request(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        /** Starts the download and returns its id; the listener hears of the end on the main thread. */
        public int start(OnDownloadListener listener) {
            Handler main = new Handler(Looper.getMainLooper());
            EXECUTOR.execute(() -> {
                String failure = fetch();
                main.post(() -> {
                    if (failure == null) listener.onDownloadComplete();
                    else listener.onError(new Error(failure));
                });
            });
            // Ids here only count up from 1, unlike PRDownloader, which derives the id from url,
            // dirPath and fileName, so the same download keeps the same id.
            return IDS.incrementAndGet();
        }

        private String fetch() {
            File target = new File(dirPath, fileName);
            File partial = new File(dirPath, fileName + ".temp");
            try {
                target.getParentFile().mkdirs();
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                int status = connection.getResponseCode();
                if (status / 100 != 2) {
                    connection.disconnect();
                    return "HTTP " + status;
                }
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                }
                connection.disconnect();
                return partial.renameTo(target) ? null : "cannot write " + target;
            } catch (Exception e) {
                partial.delete();
                return String.valueOf(e.getMessage());
            }
        }
    }
}
