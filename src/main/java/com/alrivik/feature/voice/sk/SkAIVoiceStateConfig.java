/*
 * Empty final class with no fields, methods or other members.
 */
package com.alrivik.feature.voice.sk;

public final class SkAIVoiceStateConfig {

}
