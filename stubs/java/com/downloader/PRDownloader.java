package com.downloader;

// Replacement of the PRDownloader library, written from the app's only caller (AddNoteActivity): downloads a URL
// into a file over HTTP on a background thread and reports the end on the main thread.

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** PRDownloader.download(url, dirPath, fileName).build().start(listener). */
public class PRDownloader {

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static class DownloadRequestBuilder {

        private final String url, dirPath, fileName;

        DownloadRequestBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadRequest build() {
            return new DownloadRequest(url, new File(dirPath, fileName));
        }
    }

    public static class DownloadRequest {

        private final String url;
        private final File file;

        DownloadRequest(String url, File file) {
            this.url = url;
            this.file = file;
        }

        /**
         * Downloads on a new thread (creating the directory when missing); a response other than 200, or any I/O
         * failure, ends in listener.onError.
         */
        public void start(final OnDownloadListener listener) {
            // Nothing is returned here, while PRDownloader's start returns the new download's id.
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean success;
                    try {
                        success = download();
                    } catch (IOException e) {
                        success = false;
                    }
                    final boolean done = success;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (done) listener.onDownloadComplete(); else listener.onError(new Error());
                        }
                    });
                }
            }).start();
        }

        /** Writes the answer's body into the file when the answer is 200. */
        private boolean download() throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return false;
                file.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                }
                return true;
            } finally {
                connection.disconnect();
            }
        }
    }
}
