/*
 * Lets a Boolean field be read from and written to a JSON string, with a non-null variant and a
 * nullable variant.
 */
package com.bririlin.kmp.base.json

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object StringToBooleanSerializers {

    object NonNullable : KSerializer<Boolean> {
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("StringToBooleanNonNullable", PrimitiveKind.STRING)

        override fun deserialize(decoder: Decoder): Boolean {
            val value = decoder.decodeString()
            // Blank text maps to false; otherwise only "true" in any case is true, so "1" gives
            // false.
            if (value.isBlank()) return false
            return try {
                value.toBoolean()
            } catch (e: Exception) {
                false
            }
        }

        /**
         * Writes "true" or "false" as a string, not as a JSON boolean.
         */
        override fun serialize(encoder: Encoder, value: Boolean) {
            encoder.encodeString(value.toString())
        }
    }

    object Nullable : KSerializer<Boolean?> {
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("StringToBooleanNullable", PrimitiveKind.STRING)

        override fun deserialize(decoder: Decoder): Boolean? {
            val value = decoder.decodeString()
            // Blank text means null, which matches serialize writing an empty string for null, so
            // null round-trips.
            if (value.isBlank()) return null
            return try {
                value.toBoolean()
            } catch (e: Exception) {
                null
            }
        }

        override fun serialize(encoder: Encoder, value: Boolean?) {
            encoder.encodeString(value?.toString() ?: "")
        }
    }
}
