/*
 * Builds the list of storages each time it is subscribed to, and picks one for writing.
 * getStorages defers the lookup, so the external mount state is read at subscription, not at
 * construction, and getBestStorage maps that list to a single choice.
 */
package com.telmezo.data.storage;

import android.content.Context;
import android.os.Environment;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the storages the app may write to: its internal files directory and, when mounted, its
 * directory on external storage.
 */
public class StorageManager {
    private final Context _context;

    public StorageManager(Context context) {
        _context = context;
    }

    public Observable<List<Storage>> getStorages() {
        // fromCallable runs _getStorages anew for each subscriber, on whatever scheduler the
        // caller subscribes on.
        return Observable.fromCallable(this::_getStorages);
    }

    /**
     * The preferred storage when there is one, else the one with the most free space.
     */
    public Observable<Storage> getBestStorage(StorageType preferred) {
        return getStorages().map(storages -> {
            Storage best = null;
            for (Storage storage : storages) {
                // A matching type wins at once, whatever its free space. A null preferred never
                // matches, so the free-space rule decides.
                if (storage.getType() == preferred) {
                    return storage;
                }
                // Strict greater-than keeps the earlier storage on a tie, so internal wins when
                // both have equal space.
                if (best == null || storage.getAvailableSpace() > best.getAvailableSpace()) {
                    best = storage;
                }
            }
            // Only an empty list reaches here, and the exception becomes an error of the
            // Observable.
            if (best == null) {
                throw new IllegalStateException("No storage available");
            }
            return best;
        });
    }

    private List<Storage> _getStorages() {
        List<Storage> storages = new ArrayList<>();
        // Internal is always listed first, so the list is never empty.
        storages.add(new Storage(StorageType.INTERNAL, _context.getFilesDir()));

        File external = _context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, so both checks
        // must pass.
        if (external != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            storages.add(new Storage(StorageType.EXTERNAL, external));
        }
        return storages;
    }
}
