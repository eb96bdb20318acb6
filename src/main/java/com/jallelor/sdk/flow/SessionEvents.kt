package com.jallelor.sdk.flow

/** A failure of the capture session. */
class ErrorEvent(val error: Throwable)

/** An event of the capture session. */
class SessionEvent
