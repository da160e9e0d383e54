/*
 * Pairs a storage type with its root directory, and reads the free space there on demand.
 */
package com.telmezo.data.storage;

import java.io.File;

/**
 * A place for the app's files: its type and root directory.
 */
public class Storage {
    private final StorageType _type;
    private final File _file;

    public Storage(StorageType type, File file) {
        _type = type;
        _file = file;
    }

    public StorageType getType() {
        return _type;
    }

    public File getFile() {
        return _file;
    }

    /**
     * Read live on every call, and File.getUsableSpace returns 0 when the path names no partition.
     */
    public long getAvailableSpace() {
        return _file.getUsableSpace();
    }
}
