/*
 * Checks that UrlUtil.buildUrl fills a :name: variable from the map, appends the other entries as
 * query parameters, leaves a variable that has no value, and rejects a malformed URL.
 */
package com.telmezo.data.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Every API route is built by UrlUtil.buildUrl: path variables filled in, the other params as query. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UrlUtilTest {
    @Test
    fun fillsPathVariablesAndAddsTheRestAsQuery() {
        val params = mutableMapOf("show_id" to "a b", "limit" to "20")
        val url = UrlUtil.buildUrl("http://127.0.0.1:8080/v2/shows/:show_id:/episodes", params)
        // show_id fills the path and its space is encoded as +; limit matches no variable, so it
        // becomes the query.
        assertEquals("http://127.0.0.1:8080/v2/shows/a+b/episodes?limit=20", url)
    }

    @Test
    fun leavesAnUnknownVariableAndRejectsABadUrl() {
        // A variable with no value stays in the path as written, while a string that is not a URL
        // gives null.
        assertEquals("http://h/x/:id:?q=1", UrlUtil.buildUrl("http://h/x/:id:", mutableMapOf("q" to "1")))
        assertNull(UrlUtil.buildUrl("not a url", mutableMapOf("q" to "1")))
    }
}
