package com.telmezo.data.download;

/**
 * Event pushed to each download's state subject. WAITING and DOWNLOADING can alternate through
 * pauses and retries. SUCCESS or FAILED is the last event for an id.
 */
public class DownloadStateChange
{
    /**
     * The possible download states
     */
    public enum State {
        WAITING,
        DOWNLOADING,
        FAILED,
        SUCCESS,
    }

    // ******************************************
    // Fields
    // ******************************************

    /**
     * State of the download
     */
    private final State _state;

    /**
     * The related Download ID
     */
    private final int _id;

    // ******************************************
    // Public API
    // ******************************************

    /**
     * Class constructor
     *
     * @param state The download state
     * @param id The related download id
     */
    public DownloadStateChange(State state, int id)
    {
        _state = state;
        _id = id;
    }

    /**
     * @return The new state
     */
    public State getState()
    {
        return _state;
    }

    // ******************************************
    // Public methods
    // ******************************************

    @Override
    public boolean equals(Object obj) {
        // Two events are equal when id and state match, so separately created instances compare
        // equal.
        return obj instanceof DownloadStateChange && _id == ((DownloadStateChange) obj)._id && _state == ((DownloadStateChange) obj)._state;
    }

    @Override
    public int hashCode() {
        return 31 * _id + (_state == null ? 0 : _state.hashCode());
    }

    // ******************************************
    // Public static factory methods
    // ******************************************

    public static DownloadStateChange waiting(int id) {
        return new DownloadStateChange(State.WAITING, id);
    }

    public static DownloadStateChange downloading(int id) {
        return new DownloadStateChange(State.DOWNLOADING, id);
    }

    public static DownloadStateChange failed(int id) {
        return new DownloadStateChange(State.FAILED, id);
    }

    public static DownloadStateChange success(int id) {
        return new DownloadStateChange(State.SUCCESS, id);
    }

}
