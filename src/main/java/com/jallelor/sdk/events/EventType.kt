package com.jallelor.sdk.events

/**
 * The reported stages of a streamed capture, in the order they happen.
 */
enum class EventType {
    Connected,
    Streaming,
    Streamed,
}
