/*
 * Serializers that carry an Int as a string: serialize writes Int.toString() and deserialize
 * parses the text with toIntOrNull. NonNullable turns blank or unparsable text into 0. Nullable
 * writes null as an empty string and reads blank text back as null, so null survives a round trip.
 */
package com.bririlin.kmp.base.json

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object StringToIntSerializers {
    
    object NonNullable : KSerializer<Int> {
        private val serialDescriptor = PrimitiveSerialDescriptor("StringToIntNonNullable", PrimitiveKind.STRING)
        override val descriptor: SerialDescriptor get() = serialDescriptor
        
        override fun serialize(encoder: Encoder, value: Int) {
            encoder.encodeString(value.toString())
        }
        
        /**
         * decodeString runs outside the try, so decoder failures propagate. Example: "3.5" gives
         * 0, and "2147483648" overflows Int, so toIntOrNull returns null and the result is 0.
         */
        override fun deserialize(decoder: Decoder): Int {
            val stringValue = decoder.decodeString()
            return try {
                if (stringValue.isBlank()) 0 else stringValue.toIntOrNull() ?: 0
            } catch (e: Exception) {
                0
            }
        }
    }
    
    object Nullable : KSerializer<Int?> {
        private val serialDescriptor = PrimitiveSerialDescriptor("StringToIntNullable", PrimitiveKind.STRING)
        override val descriptor: SerialDescriptor get() = serialDescriptor
        
        override fun serialize(encoder: Encoder, value: Int?) {
            encoder.encodeString(value?.toString() ?: "")
        }
        
        /**
         * Blank text maps to null, matching the "" that serialize writes for null. Out-of-range or
         * non-integer text also yields null.
         */
        override fun deserialize(decoder: Decoder): Int? {
            val stringValue = decoder.decodeString()
            return try {
                if (stringValue.isBlank()) null else stringValue.toIntOrNull()
            } catch (e: Exception) {
                null
            }
        }
    }
}
