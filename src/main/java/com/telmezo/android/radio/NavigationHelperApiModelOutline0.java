/*
 * Declares an empty abstract class that has no members and no behavior.
 */
package com.telmezo.android.radio;

public abstract class NavigationHelperApiModelOutline0 {}
