/*
 * Runs the app's ApiClient against an ApiStubServer started once for the class on port 0. The
 * companion holds that server along with helpers that other tests reuse: api builds a client on
 * the server's base URL, call runs one request and blocks for its first item, and login posts a
 * password grant to oauth_token. The tests cover a show with its nested author and category, login
 * followed by me, a refused password, and walking the search pages by nextUrl.
 */
package com.telmezo.data.api

import com.telmezo.data.bus.EventBus
import com.telmezo.data.http.HttpError
import com.telmezo.data.models.ApiPager
import com.telmezo.data.models.Show
import com.telmezo.data.models.User
import com.telmezo.data.parsers.ApiErrorOauthJsonParser
import com.telmezo.data.parsers.ApiTokenJsonParser
import com.telmezo.data.parsers.ShowJsonParser
import com.telmezo.data.parsers.UserJsonParser
import com.telmezo.data.util.FormatUtil
import com.telmezo.data.util.ObjectUtil
import com.telmezo.stubs.server.ApiStubServer
import io.reactivex.Observable
import okhttp3.OkHttpClient
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app's ApiClient and parsers read the answers of the API (its stand-in on this machine). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ApiClientTest {

    companion object {
        lateinit var server: ApiStubServer

        @BeforeClass @JvmStatic
        fun start() {
            server = ApiStubServer.start(0)
        }

        @AfterClass @JvmStatic
        fun stop() = server.stop()

        /**
         * The trailing slash is trimmed from the base URL before the client gets it, and each call
         * makes a new EventBus.
         */
        fun api() = ApiClient(OkHttpClient(), server.baseUrl().trimEnd('/'), "test", "app", null, EventBus())

        @Suppress("UNCHECKED_CAST")
        fun <T> call(builder: ApiClient.RequestBuilder): T = (api().request(builder) as Observable<T>).blockingFirst()

        fun login(email: String, password: String): ApiToken = call(
            ApiClient.RequestBuilder().post().route("oauth_token")
                .bodyParams(ObjectUtil.mapStrings("grant_type", "password", "username", email, "password", password, "client_id", "app", "client_secret", ""))
                .parser(ApiTokenJsonParser.PARSER).errorParser(ApiErrorOauthJsonParser.PARSER)
        )
    }

    @Test
    fun showWithItsAuthorAndCategory() {
        val show: Show = call(
            ApiClient.RequestBuilder().get().route("show").urlParams(ObjectUtil.mapStrings("show_id", 1))
                .parser(ApiResponseEntityParser(ShowJsonParser.PARSER, "show"))
        )
        assertEquals("Morning Walks", show.title)
        assertEquals(1, show.author!!.userId)
        assertEquals(6, show.category!!.categoryId)
        // The show survives its own JSON form, as the database stores it
        assertEquals(show.title, ShowJsonParser.DECODER.decode(ShowJsonParser.ENCODER.encode(show)).title)
    }

    @Test
    fun loginThenMeWithFeaturesAndDates() {
        val token = login("alice@example.com", "alice-pass")
        assertNotNull(token.accessToken)

        val me: User = call(ApiClient.RequestBuilder().get().route("me").auth(token).parser(ApiResponseEntityParser(UserJsonParser.PARSER, "user")))
        assertEquals(1, me.userId)
        assertNotNull(me.features)
        assertNotNull(FormatUtil.parseISODateTimeUTC(me.createdAt))
    }

    @Test
    fun wrongPasswordFailsWithTheOauthMessage() {
        try {
            login("alice@example.com", "nope")
            // Reached only if login returned, so a successful login fails the test; an
            // AssertionError is not an HttpError and passes through the catch.
            throw AssertionError("login must fail")
        } catch (e: HttpError) {
            assertTrue(e.isClientError)
            assertNotNull(e.message)
        }
    }

    @Test
    fun searchPagesFollowNextUrlToTheEnd() {
        // limit 1 makes every page hold at most one show, so three matches take three pages.
        var pager: ApiPager<Show> = call(
            ApiClient.RequestBuilder().get().route("search").urlParams(ObjectUtil.mapStrings("type", "shows", "q", "s", "limit", 1))
                .parser(ApiResponsePagerParser(ShowJsonParser.PARSER))
        )
        val ids = mutableListOf<Int>()
        while (true) {
            assertTrue(pager.items.size <= 1)
            pager.items.forEach { ids.add(it.showId) }
            val next = pager.nextUrl ?: break
            // nextUrl is passed to route as it stands.
            pager = call(ApiClient.RequestBuilder().get().route(next).parser(ApiResponsePagerParser(ShowJsonParser.PARSER)))
        }
        assertEquals(3, ids.size)
        // No show may repeat across pages, and the last page must have no next link.
        assertEquals(ids.size, ids.toSet().size)
        assertNull(pager.nextUrl)
    }
}
