package com.jallelor.sdk.codec

/**
 * A video encoding. The ordinal is the MediaCodecList kind to read (0: regular codecs).
 */
enum class CodecKind(@JvmField val mimeType: String) {
    AVC("video/avc"),
}
