/*
 * Lists which way a camera faces: front, external or back.
 */
package com.jallelor.sdk.cameray

enum class CameraFacing {
    FRONT,
    EXTERNAL,
    BACK,
}
