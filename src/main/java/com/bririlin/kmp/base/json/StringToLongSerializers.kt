/*
 * Serializers that carry a Long as a string: serialize writes Long.toString() and deserialize
 * parses the text with toLongOrNull. NonNullable turns blank or unparsable text into 0L. Nullable
 * writes null as an empty string and reads blank text back as null, so null survives a round trip.
 */
package com.bririlin.kmp.base.json

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object StringToLongSerializers {
    
    object NonNullable : KSerializer<Long> {
        private val serialDescriptor = PrimitiveSerialDescriptor("StringToLongNonNullable", PrimitiveKind.STRING)
        override val descriptor: SerialDescriptor get() = serialDescriptor
        
        override fun serialize(encoder: Encoder, value: Long) {
            encoder.encodeString(value.toString())
        }
        
        /**
         * decodeString runs outside the try, so decoder failures propagate. Example:
         * "9223372036854775808" exceeds Long.MAX_VALUE, toLongOrNull returns null, and the result
         * is 0L.
         */
        override fun deserialize(decoder: Decoder): Long {
            val stringValue = decoder.decodeString()
            return try {
                if (stringValue.isBlank()) 0L else stringValue.toLongOrNull() ?: 0L
            } catch (e: Exception) {
                0L
            }
        }
    }
    
    object Nullable : KSerializer<Long?> {
        private val serialDescriptor = PrimitiveSerialDescriptor("StringToLongNullable", PrimitiveKind.STRING)
        override val descriptor: SerialDescriptor get() = serialDescriptor
        
        override fun serialize(encoder: Encoder, value: Long?) {
            encoder.encodeString(value?.toString() ?: "")
        }
        
        /**
         * Blank text maps to null, matching the "" that serialize writes for null. Out-of-range
         * text such as "1e3" also yields null.
         */
        override fun deserialize(decoder: Decoder): Long? {
            val stringValue = decoder.decodeString()
            return try {
                if (stringValue.isBlank()) null else stringValue.toLongOrNull()
            } catch (e: Exception) {
                null
            }
        }
    }
}
