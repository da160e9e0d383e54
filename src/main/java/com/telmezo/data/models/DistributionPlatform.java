/*
 * TELMEZO is the only value, so the parsers skip any other platform name.
 */
package com.telmezo.data.models;

/**
 * A platform a show can be distributed to.
 */
public enum DistributionPlatform {
    TELMEZO
}
