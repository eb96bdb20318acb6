package com.jallelor.sdk

/**
 * The capture's connection state as the SDK publishes it on its state flow.
 */
enum class JalleLorState {
    Connecting,
    Connected,
}
