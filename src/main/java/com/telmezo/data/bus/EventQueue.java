/*
 * Identifies a bus channel by a generated id and carries its replay type.
 */
package com.telmezo.data.bus;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A named channel of the EventBus, carrying events of type T. Each instance gets its own id. The replay type says which
 * subjects a subscriber may ask for: 0 new events only, 1 also the latest, 2 every past one.
 */
public class EventQueue<T> {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final String _id;
    private final int _replayType;

    /**
     * Without an argument, the replay type is 0.
     */
    public EventQueue() {
        this(0);
    }

    public EventQueue(int replayType) {
        // incrementAndGet keeps ids unique across threads and starts them at one: the first queue
        // made is queue1, the next queue2.
        _id = "queue" + NEXT_ID.incrementAndGet();
        _replayType = replayType;
    }

    public String getId() {
        return _id;
    }

    public int getReplayType() {
        return _replayType;
    }
}
