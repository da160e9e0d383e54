/*
 * Lets kotlinx.serialization write a java.util.Date as a single long, its milliseconds since the
 * epoch, and read it back.
 */
package com.telmezo.data.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.util.Date

/**
 * Writes a Date as its milliseconds since the epoch.
 */
object DateSerializer : KSerializer<Date> {
    /**
     * Declared as a primitive LONG so formats encode a bare number, not an object.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Date", PrimitiveKind.LONG)

    override fun serialize(encoder: Encoder, value: Date) = encoder.encodeLong(value.time)

    /**
     * The round trip keeps the exact millisecond, so 0 decodes to the epoch.
     */
    override fun deserialize(decoder: Decoder): Date = Date(decoder.decodeLong())
}
