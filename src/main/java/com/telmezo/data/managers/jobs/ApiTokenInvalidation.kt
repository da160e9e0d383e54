/*
 * Queues the invalidation of one API token as a job: execute hands the token to the user
 * repository, and the token round-trips through a JSON payload so the job can be stored and
 * rebuilt with fromPayload. Undo and abort do nothing and canAbort reports false, so a queued job
 * can only run or be retried.
 */
package com.telmezo.data.managers.jobs

import com.telmezo.data.api.ApiToken
import com.telmezo.data.parsers.ApiTokenJsonParser
import com.telmezo.data.queues.jobs.Job
import com.telmezo.data.repositories.UserRepository

import io.reactivex.Observable

import org.json.JSONException
import org.json.JSONObject
import org.slf4j.LoggerFactory

class ApiTokenInvalidation(
    private val token: ApiToken,
    private val repository: UserRepository
) : Job(null, token) {

    override fun getName(): String =
        "token_invalidation"

    /**
     * Built from the access token's hash, so two jobs for the same access token string get the
     * same key.
     */
    override fun getKey(): String =
        "token_" + token.accessToken.hashCode()

    override fun execute(): Observable<*> {
        return repository.invalidateAuthentication(token)
    }

    override fun undo(): Observable<*> {
        return Observable.empty<Any>()
    }

    override fun abort(): Observable<*> {
        return Observable.empty<Any>()
    }

    override fun canAbort(): Boolean {
        return false
    }

    override fun getOppositeName(): String? {
        return null
    }

    /**
     * The retry decision is left to the base Job's check for recoverable API errors.
     */
    override fun shouldRetry(e: Throwable): Boolean {
        return _isApiRecoverableError(e)
    }

    /**
     * Stores the encoded token under "api_token", the key fromPayload reads back; a JSON failure
     * is logged and yields null instead of a payload.
     */
    override fun toPayload(): JSONObject? {
        try {
            val payload = JSONObject()
            payload.put("api_token", ApiTokenJsonParser.ENCODER.encode(token))

            return payload
        } catch (e: JSONException) {
            LOGGER.error("Error while saving to json payload: " + e.message, e)
            return null
        }

    }

    companion object {

        private val LOGGER = LoggerFactory.getLogger(ApiTokenInvalidation::class.java)

        @JvmStatic
        fun fromPayload(
            payload: JSONObject,
            repository: UserRepository
        ): Job? {
            // A missing or non-object "api_token" entry raises JSONException, which is logged and
            // turned into a null job.
            try {
                val token = ApiTokenJsonParser.DECODER.decode(payload.getJSONObject("api_token")) as ApiToken?
                return ApiTokenInvalidation(token!!, repository)
            } catch (e: JSONException) {
                LOGGER.error("Error while creating from json payload: " + e.message, e)
                return null
            }
        }
    }
}
