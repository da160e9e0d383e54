/*
 * Declares the start, stop and reset calls of a stopwatch and the reads of its two times.
 */
package com.telmezo.data.time;

import java.util.Date;

/**
 * Measures one span of time: when it started and when it stopped.
 */
public interface Stopwatch {
    void start();

    void stop();

    void reset();

    boolean isStarted();

    Date getStart();

    Date getStop();
}
