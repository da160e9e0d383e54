package com.talreria.audiowaveform

import kotlin.math.ceil
import kotlin.math.roundToInt

internal fun <T> Iterable<T>.fillToSize(size: Int, transform: (List<T>) -> T): List<T> {
    // Repeats each item ceil(size / count) times, e.g. 3 items to size 10 gives 4 copies each, 12
    // in all.
    val groupSize: Int = ceil(size.safeDiv(count())).roundToInt()
    return map { item ->
        buildList {
            repeat(groupSize) {
                add(item)
            }
        }
    }.flatten().chunkToSize(size, transform)
}

// Drops every n-th element to absorb the remainder, then merges the rest in chunks
// until exactly `size` elements are left.
internal fun <T> Iterable<T>.chunkToSize(size: Int, transform: (List<T>) -> T): List<T> {
    val sizeDiff: Int = count().div(size)
    val mod: Int = count().rem(size)
    // E.g. 12 items to size 10: mod 2, ignore 6, so indices 0 and 6 are dropped.
    val ignore = ceil(count().safeDiv(mod)).roundToInt()
    return filterIndexed { index, _ ->
        if (ignore == 0) {
            true
        } else {
            index % ignore != 0
        }
    }.chunked(sizeDiff, transform).run {
        if (size == this.size) this else this.chunkToSize(size, transform)
    }
}

internal fun Iterable<Float>.normalize(normalizeMin: Float, normalizeMax: Float): List<Float> {
    val amplitudeMax = this.max()
    val amplitudeMin = this.min()
    val newRange = normalizeMax - normalizeMin
    // Maps the minimum to normalizeMin and the maximum to normalizeMax linearly.
    val amplitudeRange = amplitudeMax - amplitudeMin
    return map {
        (newRange * (if (amplitudeRange == 0F) 0F else (it - amplitudeMin) / amplitudeRange)) + normalizeMin
    }
}

// Division that yields 0 instead of failing when the divisor is 0.
private fun Int.safeDiv(that: Int) = if (that == 0) 0F else this.div(that.toFloat())
