/*
 * A titled section with a random default id and a mutable segment list.
 */
package com.telmezo.android.radio.creationflow.models

import java.util.UUID

data class CreationSection(val id: String = UUID.randomUUID().toString(), var title: String, val segments: MutableList<CreationSegment> = mutableListOf())
