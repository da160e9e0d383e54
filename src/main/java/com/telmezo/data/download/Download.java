/*
 * Holds the state of one transfer. The final fields fix the source URI, the target file and the
 * request headers, while retryCount (starting at 0) and subscription can be reassigned. The class
 * is package-private, so only code in this package can create or read it.
 */
package com.telmezo.data.download;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.Map;

/**
 * One file download of the DownloadManager: where from, where to, with which headers, how many
 * times it was retried and the running transfer.
 */
class Download {
    final int id;
    final String uri;
    final File destination;
    final Map<String, String> headers;
    int retryCount;
    Disposable subscription;

    Download(int id, String uri, File destination, Map<String, String> headers) {
        this.id = id;
        this.uri = uri;
        this.destination = destination;
        this.headers = headers;
    }
}
