package com.downloader;

// Replacement of the PRDownloader error, written from the app's only caller (AddNoteActivity), which only names it.

/** A failed download: the server did not answer 200, or the connection or the file failed. */
public class Error {
}
