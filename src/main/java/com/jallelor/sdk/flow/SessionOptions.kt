package com.jallelor.sdk.flow

/**
 * The options that are on for a capture session.
 */
class SessionOptions(val enabled: Set<String>)
