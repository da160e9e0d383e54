/*
 * Keeps the event bus, user manager, statistics repository, job queues and preferences passed to
 * its constructor in private final fields. It declares no methods, so nothing reads those fields
 * after construction.
 */
package com.telmezo.statistics;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.queues.QueuesManager;
import com.telmezo.data.statistics.StatisticsRepository;

/**
 * Holder of the user's listening statistics dependencies, as the module builds it. Nothing in the
 * app calls a member of it yet (the statistics page opens on the website).
 */
public class StatisticsManager {
    private final EventBus _bus;
    private final UserManager _userManager;
    private final StatisticsRepository _repository;
    private final QueuesManager _queues;
    private final PreferencesManager _preferences;

    public StatisticsManager(EventBus bus, UserManager userManager, StatisticsRepository repository, QueuesManager queues, PreferencesManager preferences) {
        _bus = bus;
        _userManager = userManager;
        _repository = repository;
        _queues = queues;
        _preferences = preferences;
    }
}
