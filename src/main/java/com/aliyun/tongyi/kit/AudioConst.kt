/*
 * Sample rates, channel counts and byte sizes for PCM audio, where each size assumes 16-bit
 * (2-byte) samples: bytes = rate × channels × 2 × seconds.
 */
package com.aliyun.tongyi.kit

/**
 * 声道数
 */
const val CHANNEL_MONO = 1
const val CHANNEL_STEREO = 2

/**
 * 每秒采样次数
 */
const val SAMPLE_RATE_8K = 8000

const val SAMPLE_RATE_11025 = 11025

const val SAMPLE_RATE_16K = 16000

const val SAMPLE_RATE_22050 = 22050

const val SAMPLE_RATE_24K = 24000

const val SAMPLE_RATE_32K = 32000

const val SAMPLE_RATE_44100 = 44100

const val SAMPLE_RATE_48K = 48000

/**
 * 一个字节的值为0
 */
val BYTE_0: Byte = 0


/**
 * 16000 × 1 × 2 × 0.12 = 3840.
 */
const val BYTES_OF_MONO_16K_120MS = 3840

/**
 * 16K的采样率，单声道，6400字节，即200毫秒 (16000 * 1声道 * 16bit * 200/1000)/8 = 6400
 */
const val BYTES_OF_MONO_16K_200MS = 6400

/**
 * 16K的采样率，单声道，12800字节，即400毫秒 (16000 * 1声道 * 16bit * 400/1000)/8 = 12800
 */
const val BYTES_OF_MONO_16K_400MS = 12800

/**
 * 16000 samples per second × 2 bytes / 1000 = 32 bytes per millisecond; the larger mono 16K sizes
 * are built from it.
 */
const val BYTES_OF_MONO_16K_1MS = 32

const val BYTES_OF_MONO_16K_1S = BYTES_OF_MONO_16K_1MS * 1 * 1000

/**
 * 32000 bytes per second × 600 s = 19,200,000, which still fits in an Int.
 */
const val BYTES_OF_MONO_16K_10MIN = BYTES_OF_MONO_16K_1S * 10 * 60

const val BYTES_OF_MONO_16K_2S = BYTES_OF_MONO_16K_1S * 2

const val BYTES_OF_MONO_16K_20MS = 640

/**
 * Equal to 20 ms of mono, since stereo doubles bytes per millisecond to 64.
 */
const val BYTES_OF_STEREO_16K_10MS = 640

const val BYTES_OF_STEREO_16K_40MS = 2560

const val BYTES_OF_STEREO_16K_120MS = 7680

const val BYTES_OF_MONO_16K_8MS = 256

const val BYTES_OF_STEREO_16K_1MS = 64

const val BYTES_OF_STEREO_16K_1S = BYTES_OF_STEREO_16K_1MS * 1 * 1000

const val BYTES_OF_STEREO_16K_8MS = 512

const val BYTES_OF_STEREO_16K_24MS = 1536

const val BYTES_OF_MONO_16K_24MS = 768

/**
 * 48000 × 1 × 2 × 600 s = 57,600,000; the shorter 48K sizes below divide this by ten first.
 */
const val BYTES_OF_MONO_48K_10MIN = 57600000

const val BYTES_OF_MONO_48K_1MIN = BYTES_OF_MONO_48K_10MIN / 10

const val BYTES_OF_MONO_48K_3MIN = BYTES_OF_MONO_48K_10MIN * 3 / 10

const val BYTES_OF_MONO_48K_5MIN = BYTES_OF_MONO_48K_10MIN * 5 / 10


const val RECORDER_SAMPLE_RATE = 16000
