package com.telmezo.imageloader.models

import java.io.Serializable
import java.net.URL
import kotlin.math.max

abstract class ImageModel(
    val originalUrl: String?,
    private val _transformation: String
) {
    /**
     * Example: a 300x500 request sends 500 to _getThreshold, and every "cloudfront.net/" in the
     * URL becomes "cloudfront.net/t_<transformation>_<threshold>/". Other URLs come back
     * unchanged, with targetWidth as the dimension.
     */
    fun getTransformedUrl(targetWidth: Int, targetHeight: Int): UrlTransformation {
        // First thing to do is to map the requested width to one of the ones supported by Telmezo
        val threshold = _getThreshold(max(targetWidth, targetHeight))

        // Only Nuvolari protected images support transformations
        if (originalUrl != null && isNuvolariURL(URL(originalUrl))) {
            // Replace the base URL with a Nuvolari transformation URL
            return UrlTransformation(
                threshold,
                originalUrl.replace(
                    "cloudfront.net/",
                    "cloudfront.net/t_${_transformation}_${threshold}/",
                    ignoreCase = false
                )
            )
        }

        return UrlTransformation(targetWidth, originalUrl)
    }

    private fun isNuvolariURL(url: URL): Boolean {
        val nuvolariUrl = setOf("d3wo5wojvuv7l.cloudfront.net", "d1botjg6upurv.cloudfront.net")
        return (nuvolariUrl.contains(url.host) && url.path.startsWith("/images.telmezo"))
    }

    /**
     * Maps the larger requested side to a supported size, which goes into the URL segment and into
     * UrlTransformation.dimension.
     */
    protected abstract fun _getThreshold(dimension: Int): Int

    class UrlTransformation(val dimension: Int, val url: String?) : Serializable
}
