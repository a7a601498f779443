package com.downloader;

// Replacement of the PRDownloader listener, written from the app's only caller (AddNoteActivity).

/** Told on the main thread how a download ended. */
public interface OnDownloadListener {

    void onDownloadComplete();

    void onError(Error error);
}
