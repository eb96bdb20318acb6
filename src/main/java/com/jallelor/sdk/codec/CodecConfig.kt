package com.jallelor.sdk.codec

/**
 * The encoder that the capture asks for.
 */
class CodecConfig(private val kind: CodecKind) {
    fun codecKind(): CodecKind = kind
}
