/*
 * Serializers that carry a Float as a string: serialize writes Float.toString() and deserialize
 * parses the text with toFloatOrNull. NonNullable turns blank or unparsable text into 0f. Nullable
 * writes null as an empty string and reads blank text back as null, so null survives a round trip.
 */
package com.bririlin.kmp.base.json

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object StringToFloatSerializers {
    
    object NonNullable : KSerializer<Float> {
        private val serialDescriptor = PrimitiveSerialDescriptor("StringToFloatNonNullable", PrimitiveKind.STRING)
        override val descriptor: SerialDescriptor get() = serialDescriptor
        
        override fun serialize(encoder: Encoder, value: Float) {
            encoder.encodeString(value.toString())
        }
        
        /**
         * decodeString runs before the try, so a decoder failure propagates and only parsing falls
         * back. Example: "12abc" gives 0f, "1e3" gives 1000.0f.
         */
        override fun deserialize(decoder: Decoder): Float {
            val stringValue = decoder.decodeString()
            return try {
                if (stringValue.isBlank()) 0f else stringValue.toFloatOrNull() ?: 0f
            } catch (e: Exception) {
                0f
            }
        }
    }
    
    object Nullable : KSerializer<Float?> {
        private val serialDescriptor = PrimitiveSerialDescriptor("StringToFloatNullable", PrimitiveKind.STRING)
        override val descriptor: SerialDescriptor get() = serialDescriptor
        
        override fun serialize(encoder: Encoder, value: Float?) {
            encoder.encodeString(value?.toString() ?: "")
        }
        
        /**
         * Blank is checked first so the "" written for null reads back as null; unparsable text
         * such as "abc" also yields null.
         */
        override fun deserialize(decoder: Decoder): Float? {
            val stringValue = decoder.decodeString()
            return try {
                if (stringValue.isBlank()) null else stringValue.toFloatOrNull()
            } catch (e: Exception) {
                null
            }
        }
    }
}
