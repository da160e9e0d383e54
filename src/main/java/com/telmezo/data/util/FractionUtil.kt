/*
 * Helpers that search for a fraction between two bounds, find the next integer above a fraction,
 * and turn an integer into a fraction.
 */
package com.telmezo.data.util

object FractionUtil {

    // Stern-Brocot search for the simplest fraction strictly between a and b
    fun findFractionWithinBounds(a: Fraction, b: Fraction): Fraction {
        // Fraction(1, 0) acts as infinity. With a=1/3 and b=1/2 the mediants are 1/1 and 1/2 (both
        // >= b), then 1/3 (<= a), then 2/5, which is returned. The loop ends only if a < b and b >
        // 0.
        var fracLow = Fraction(0, 1)
        var fracHigh = Fraction(1, 0)
        while (true) {
            val curFrac = Fraction(fracLow.numerator + fracHigh.numerator,
                    fracLow.denominator + fracHigh.denominator)
            if (curFrac >= b) {
                fracHigh = curFrac
            } else if (curFrac <= a) {
                fracLow = curFrac
            } else return curFrac
        }
    }

    fun nextIntAfterFraction(fraction: Fraction): Int {
        // Integer division truncates, so 7/2 gives 3 + 1 = 4 and 4/2 gives 3.
        return fraction.numerator / fraction.denominator + 1
    }

    fun intToFraction(i: Int): Fraction {
        return Fraction(i, 1)
    }
}
