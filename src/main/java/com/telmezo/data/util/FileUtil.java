/*
 * Creates temporary files and fills them from a URI inside a deferred Observable. download calls
 * createTempFile first, then copies the stream into the new file.
 */
package com.telmezo.data.util;

import android.content.Context;
import android.net.Uri;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public abstract class FileUtil {

    /**
     * A new empty file in the directory.
     */
    public static File createTempFile(File directory) throws IOException {
        // File.createTempFile picks a unique name with this prefix and, for a null suffix, ends it
        // in ".tmp".
        return File.createTempFile("tmp", null, directory);
    }

    /**
     * Copies the content at the URI (content:, file: or http(s):) into a new file of the directory.
     */
    public static Observable<File> download(Context context, File directory, Uri uri) {
        // Nothing is opened until subscription, and an IOException becomes the Observable's error.
        return Observable.fromCallable(() -> {
            File file = createTempFile(directory);
            String scheme = uri.getScheme();
            // http and https go through URL.openStream, and every other scheme goes to the
            // ContentResolver. Both streams close when the block ends, even on failure.
            try (InputStream in = ("http".equals(scheme) || "https".equals(scheme))
                    ? new URL(uri.toString()).openStream()
                    : context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                // read returns -1 at end of stream, and only the bytes actually read are written.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            return file;
        });
    }
}
