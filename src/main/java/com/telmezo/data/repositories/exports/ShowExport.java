/*
 * The constants already include the show_ prefix, so ExportHelper only lower-cases them;
 * SHOW_STATS becomes show_stats.
 */
package com.telmezo.data.repositories.exports;

/**
 * Optional parts of a show the API adds when asked (export=show_<name>).
 */
public enum ShowExport {
    SHOW_AUTHOR, SHOW_CATEGORY, SHOW_CONTACTS, SHOW_PRIVATE, SHOW_PROFILE, SHOW_STATS, SHOW_SUPPORTERS_CLUB, SHOW_VISIBILITY
}
