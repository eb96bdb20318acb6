package com.jallelor.sdk.capture

/**
 * A message's payload as it came: JSON object text in UTF-8.
 */
class SdkPayload(val bytes: ByteArray)
