package com.telmezo.android.radio.main

import com.telmezo.DomainTestEnv
import com.telmezo.android.radio.main.discovery.DiscoverListsPager
import com.telmezo.android.radio.main.discovery.providers.DiscoverListShowsPager
import com.telmezo.android.radio.main.search.episodes.SearchResultsEpisodesPager
import com.telmezo.android.radio.main.search.shows.SearchCategoryShowsPager
import com.telmezo.android.radio.main.search.shows.SearchResultsShowsPager
import com.telmezo.android.radio.user.shows.UserCreatedShowsPager
import com.telmezo.data.locale.LocaleService
import com.telmezo.data.models.DiscoverList
import com.telmezo.data.models.Episode
import com.telmezo.data.models.SearchCategory
import com.telmezo.data.models.Show
import com.telmezo.data.models.User
import com.telmezo.data.pager.UrlPager
import com.telmezo.data.repositories.DiscoverRepository
import com.telmezo.data.repositories.EpisodeRepository
import com.telmezo.data.repositories.ShowRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The Discover, Search and user-shows lists as their pagers fill them from the API stand-in
 * (stubs/seed/api-seed.json), through the app's repositories.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ListenTest {
    private val env = DomainTestEnv("listen")
    private val shows = ShowRepository(env.api, env.database, env.userManager)
    private val episodes = EpisodeRepository(env.api, env.database, env.userManager, shows)
    private val discover = DiscoverRepository(env.api, shows, episodes)

    @After
    fun stop() = env.stop()

    private fun firstPage(pager: UrlPager): List<Any?> {
        var items: List<Any?> = emptyList()
        pager.nextPage()!!.subscribe { items = it as List<Any?> }
        env.idle()
        return items
    }

    private fun titles(items: List<Any?>) = items.map { (it as Show).title }

    /** J2 + J3: the Discover lists of the contents country, then every show of one list. */
    @Test
    fun discoverListsThenOneListShows() {
        val locale = LocaleService(env.app, env.bus, env.preferences)
        val lists = firstPage(DiscoverListsPager(env.api, discover, locale, 16)).map { it as DiscoverList<*> }
        val prime = lists.first { it.listId == "prime" }
        assertEquals("Prime picks", prime.title)
        assertEquals(listOf("Morning Walks", "Night Sky Notes"), prime.items.map { (it as Show).title })

        val all = firstPage(DiscoverListShowsPager(env.api, discover, shows, locale, "supporters_club_shows"))
        assertEquals(listOf("Kitchen Stories"), titles(all))
    }

    /** J4: search by text (shows and episodes) and by a category of R.raw.search_categories. */
    @Test
    fun searchByTextAndCategory() {
        assertEquals(listOf("Kitchen Stories"), titles(firstPage(SearchResultsShowsPager(env.api, "kitchen", shows))))
        val found = firstPage(SearchResultsEpisodesPager(env.api, "moon", episodes)).map { (it as Episode).title }
        assertEquals(listOf("The Moon tonight"), found)

        var categories: List<SearchCategory> = emptyList()
        shows.getMainSearchCategories(env.app).subscribe { categories = it }
        assertTrue(categories.any { it.permalink == "news" })
        val food = firstPage(SearchCategoryShowsPager(env.api, "food", shows))
        assertEquals(listOf("Kitchen Stories"), titles(food))
    }

    /** J23: the shows a user created, as another user sees them. */
    @Test
    fun userCreatedShows() {
        assertEquals(listOf("Night Sky Notes"), titles(firstPage(UserCreatedShowsPager(env.api, User(3), shows, false))))
    }
}
