/*
 * Lets a Double field be read from and written to a JSON string, with a non-null variant and a
 * nullable variant that differ only in how blank or unparseable text is handled.
 */
package com.bririlin.kmp.base.json

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object StringToDoubleSerializers {

    object NonNullable : KSerializer<Double> {
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("StringToDoubleNonNullable", PrimitiveKind.STRING)

        override fun deserialize(decoder: Decoder): Double {
            val value = decoder.decodeString()
            // Blank and unparseable text both give 0.0, so "" and "abc" read the same as "0",
            // while "3.5" gives 3.5.
            if (value.isBlank()) return 0.0
            return try {
                value.toDoubleOrNull() ?: 0.0
            } catch (e: Exception) {
                0.0
            }
        }

        override fun serialize(encoder: Encoder, value: Double) {
            encoder.encodeString(value.toString())
        }
    }

    object Nullable : KSerializer<Double?> {
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("StringToDoubleNullable", PrimitiveKind.STRING)

        override fun deserialize(decoder: Decoder): Double? {
            val value = decoder.decodeString()
            if (value.isBlank()) return null
            return try {
                // Unparseable text such as "abc" gives null, as blank text does.
                value.toDoubleOrNull()
            } catch (e: Exception) {
                null
            }
        }

        override fun serialize(encoder: Encoder, value: Double?) {
            // Null is written as an empty string, which deserialize reads back as null.
            encoder.encodeString(value?.toString() ?: "")
        }
    }
}
