/*
 * Records start and stop times from new Date() calls, and the stop time is set only while a start
 * exists.
 */
package com.telmezo.data.time;

import java.util.Date;

/**
 * A stopwatch on the device clock. Starting again restarts it; stop keeps the start time.
 */
public class AndroidStopwatch implements Stopwatch {
    private Date _start;
    private Date _stop;

    @Override
    public void start() {
        _start = new Date();
        _stop = null;
    }

    /**
     * A stop without a start does nothing, and a second stop overwrites the stop time.
     */
    @Override
    public void stop() {
        if (_start != null) {
            _stop = new Date();
        }
    }

    @Override
    public void reset() {
        _start = null;
        _stop = null;
    }

    /**
     * True only between start and stop, and reset or stop makes it false.
     */
    @Override
    public boolean isStarted() {
        return _start != null && _stop == null;
    }

    @Override
    public Date getStart() {
        return _start;
    }

    @Override
    public Date getStop() {
        return _stop;
    }
}
