/*
 * Carries a batch of episodes together with whether they were added to or removed from likes; the
 * companion factories wrap a single episode or a list and tag it with the matching State. Equality
 * compares the episode lists by id through ModelUtil and then compares the state, and getEpisode
 * finds the event's own copy of an episode by id.
 */
package com.telmezo.collections.likes.events

import com.telmezo.data.models.Episode
import com.telmezo.data.util.ModelUtil

@Suppress("unused")
public class LikedEpisodeStateChangeEvent public constructor(
  public val episodes: List<Episode>,
  public val state: State,
): Any() {
  /**
   * Linear scan that returns the first event episode whose id matches the given one, or null when
   * none matches, so callers get the event's instance rather than the one they passed in.
   */
  public fun getEpisode(episode: Episode): Episode? {
    for (o: Any? in this.episodes) {
      if ((o as Episode).equalsById(episode)) {
        return o as Episode?
      }
    }
    return null
  }

  /**
   * Routes to the typed overload below; the is-check guarantees the cast succeeds.
   */
  public override fun equals(other: Any?): Boolean {
    if (other !is LikedEpisodeStateChangeEvent) {
      return false
    }
    return this.equals(other as LikedEpisodeStateChangeEvent?)
  }

  public fun equals(event: LikedEpisodeStateChangeEvent?): Boolean {
    if (event == null) {
      return false
    }
    return ModelUtil.listEqualsById(
        this.episodes,
        event.episodes,
      ) &&
      this.state == event.state
  }

  public enum class State {
    ADDED,
    REMOVED,
  }

  @Suppress("unused")
  public companion object {
    @JvmStatic
    public fun added(episode: Episode): LikedEpisodeStateChangeEvent =
        LikedEpisodeStateChangeEvent(
        episodes = listOf<Episode>(episode),
        state = State.ADDED,
      )

    @JvmStatic
    public fun added(episodes: List<Episode>): LikedEpisodeStateChangeEvent =
        LikedEpisodeStateChangeEvent(
        episodes = episodes,
        state = State.ADDED,
      )

    @JvmStatic
    public fun removed(episode: Episode): LikedEpisodeStateChangeEvent =
        LikedEpisodeStateChangeEvent(
        episodes = listOf<Episode>(episode),
        state = State.REMOVED,
      )

    @JvmStatic
    public fun removed(episodes: List<Episode>): LikedEpisodeStateChangeEvent =
        LikedEpisodeStateChangeEvent(
        episodes = episodes,
        state = State.REMOVED,
      )
  }
}
