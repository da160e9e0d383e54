package com.telmezo.data.statistics;

/**
 * Repository of the user's listening statistics that StatisticsManager holds. The statistics page opens on the
 * website (SSO link), so nothing asks it for data yet and it has no members.
 */
public class StatisticsRepository {
}
