/*
 * Queue job that runs one audio ad tracking call through AdsRepository.trackEvent and can be
 * stored as JSON and rebuilt later. toPayload writes the names key, method and url, and
 * fromPayload reads the same names back, so the two must change together. The job has no undo
 * step. It is retried only for errors that _isApiRecoverableError accepts.
 */
package com.telmezo.ads.jobs;

import com.telmezo.ads.AdsRepository;
import com.telmezo.data.models.AudioAdEventTracking;
import com.telmezo.data.queues.jobs.Job;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Queue job that calls one tracking URL of an audio ad event. The key names the ad and its event.
 */
public class AudioAdReportEvent extends Job {
    private final static Logger LOGGER = LoggerFactory.getLogger(AudioAdReportEvent.class);

    private final AdsRepository _repository;
    private final String _key;
    private final AudioAdEventTracking _tracking;

    public AudioAdReportEvent(AdsRepository repository, String key, AudioAdEventTracking tracking) {
        super(null, null);

        _repository = repository;
        _key = key;
        _tracking = tracking;
    }

    @Override
    public Observable execute() {
        return _repository.trackEvent(_tracking);
    }

    @Override
    public Observable undo() {
        return Observable.empty();
    }

    @Override
    public String getKey() {
        return _key;
    }

    @Override
    public JSONObject toPayload() {
        try {
            JSONObject payload = new JSONObject();
            payload.put("key", _key);
            payload.put("method", _tracking.getMethod());
            payload.put("url", _tracking.getUrl());

            return payload;
        } catch(JSONException e) {
            LOGGER.error("Error while saving to json payload: " + e.getMessage(), e);
            // Returns null instead of throwing, so the code that stores the payload has to cope
            // with a missing one.
            return null;
        }
    }

    public static AudioAdReportEvent fromPayload(AdsRepository repository, JSONObject payload) {
        try {
            // JSONObject.put drops a key whose value is null, so a null method is absent from the
            // payload; isNull then reports it and null is restored. A missing url or key throws,
            // and the method returns null.
            AudioAdEventTracking tracking = new AudioAdEventTracking(payload.isNull("method") ? null : payload.optString("method", null), payload.getString("url"));
            return new AudioAdReportEvent(repository, payload.getString("key"), tracking);
        } catch(JSONException e) {
            LOGGER.error("Error while creating from json payload: " + e.getMessage(), e);
            return null;
        }
    }

    @Override
    public String toString() {
        return "{ AudioAdReportEvent key: " + _key + " }";
    }

    @Override
    public String getName() {
        // Every instance has the same name; only the key tells two report jobs apart.
        return "event";
    }

    @Override
    public String getOppositeName() {
        return null;
    }

    @Override
    public boolean shouldRetry(Throwable error) {
        return _isApiRecoverableError(error);
    }
}
