/*
 * Names the two storage places a Storage can have.
 */
package com.telmezo.data.storage;

/**
 * Where offline files may be kept; the order is that of the settings choices after "Automatic".
 */
public enum StorageType {
    INTERNAL, EXTERNAL
}
