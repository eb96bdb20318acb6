/*
 * The two states a camera controller reports: closed or open.
 */
package com.jallelor.sdk.cameray

enum class CameraState {
    CLOSED,
    OPEN,
}
