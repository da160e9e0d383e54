/*
 * Holds a fraction as two ints, compares fractions by value through cross multiplication, and
 * parses and prints the "a/b" form.
 */
package com.telmezo.data.util

/**
 * A fraction written "numerator/denominator" (a whole number has no "/"), ordered by value.
 * A denominator of 0 stands for infinity, the upper bound of FractionUtil's search.
 */
data class Fraction(val numerator: Int, val denominator: Int) : Comparable<Fraction> {

    /**
     * Longs keep the products from overflowing an int. With 1/0, 1*b against a*0 makes it greater
     * than any a/b with a positive b.
     */
    override fun compareTo(other: Fraction): Int =
        (numerator.toLong() * other.denominator).compareTo(other.numerator.toLong() * denominator)

    override fun toString(): String = if (denominator == 1) "$numerator" else "$numerator/$denominator"

    companion object {
        @JvmStatic
        fun fromString(value: String): Fraction {
            // "3/4" gives 3/4 and "5" gives 5/1, while a part that is not a number throws
            // NumberFormatException.
            val parts = value.split("/")
            return Fraction(parts[0].trim().toInt(), if (parts.size > 1) parts[1].trim().toInt() else 1)
        }
    }
}
