package com.telmezo.data.pager

import com.telmezo.data.models.ApiPager

/**
 * One page fetched by a pager: its items and the URL of the next page.
 */
typealias PagerResult<T> = ApiPager<T>
