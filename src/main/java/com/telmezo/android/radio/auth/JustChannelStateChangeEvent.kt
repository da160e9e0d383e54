/*
 * A predicate for filtering a stream of auth state changes down to one channel, comparing channels
 * with Kotlin ==, which means equals.
 */
package com.telmezo.android.radio.auth

import com.telmezo.data.events.AuthStateChangeEvent
import io.reactivex.functions.Predicate

/**
 * Lets through only the auth state changes of the given channel.
 */
class JustChannelStateChangeEvent(private val channel: AuthStateChangeEvent.Channel) : Predicate<AuthStateChangeEvent> {
    override fun test(event: AuthStateChangeEvent): Boolean = event.channel == channel
}
