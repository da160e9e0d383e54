/*
 * ExportHelper lower-cases these names and prefixes them with episode_, so USER_PLAY becomes
 * episode_user_play.
 */
package com.telmezo.data.repositories.exports;

/**
 * Optional parts of an episode the API adds when asked (export=episode_<name>).
 */
public enum EpisodeExport {
    ALL, AUTHOR, PROFILE, SHOW, STATS, SUPPORTERS_CLUB, TAGS, USER_PLAY
}
