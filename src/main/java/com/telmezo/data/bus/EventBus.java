/*
 * Keeps a lazily filled map of RxJava subjects, one per queue id and replay type, so subscribers
 * can pick a plain stream, a latest-value stream or a full-history stream of the same queue.
 * publish feeds each message into every subject kind the queue's replay type allows, and queue
 * hands the matching subject back as an Observable. Subject lookup and creation are synchronized
 * on the bus.
 */
package com.telmezo.data.bus;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventBus
{
    private static Logger LOGGER = LoggerFactory.getLogger(EventBus.class);
    private final HashMap<String, Subject<? extends Object>> _queues = new HashMap();


    public <T> Observable<T> queue(EventQueue<? extends T> queue)
    {
        return queue(queue, 0);
    }

    /**
     * Going through _getSubject creates each allowed subject on first publish, so behavior and
     * replay subjects hold the message even before anyone subscribes; kinds above the queue's
     * ceiling come back null and are skipped.
     */
    public void publish(EventQueue queue, Object message)
    {
        {
            Observer<Object> subject = (Observer) _getSubject(queue, 0);
            if (subject != null) {
                subject.onNext(message);
            }
        }
        {
            Observer<Object> subject = (Observer) _getSubject(queue, 1);
            if (subject != null) {
                subject.onNext(message);
            }
        }

        {
            Observer<Object> subject = (Observer) _getSubject(queue, 2);
            if (subject != null) {
                subject.onNext(message);
            }
        }
    }


    /**
     * Returns null, not an empty stream, when replayType exceeds queue.getReplayType().
     */
    public <T> Observable<T> queue(EventQueue<? extends T> queue, int replayType)
    {
        return this._getSubject(queue, replayType);
    }

    private synchronized <T> Subject<T> _getSubject(EventQueue queue, int replayType)
    {
        if (replayType > queue.getReplayType()) {
            return null;
        }

        // Example: id "a" with replayType 1 gives key "a_1".
        String queueId = queue.getId() + "_" + String.valueOf(replayType);
        if (_queues.containsKey(queueId)) {
            return (Subject) _queues.get(queueId);
        }

        // Replay types: 0 = publish, 1 = behavior, 2 = replay
        switch (replayType) {
            case 0:
                _queues.put(queueId, PublishSubject.create());
                break;

            case 1:
                _queues.put(queueId, BehaviorSubject.create());
                break;

            case 2:
                _queues.put(queueId, ReplaySubject.create());
                break;
        }

        return (Subject) _queues.get(queueId);
    }
}
