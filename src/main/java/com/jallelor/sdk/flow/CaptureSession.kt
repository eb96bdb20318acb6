package com.jallelor.sdk.flow

/**
 * The settings of one capture session.
 */
class CaptureSession {
    /**
     * The caller's options; [lensFacing] picks the camera.
     */
    class Options(val lensFacing: Facing = Facing.FRONT)

    enum class Facing {
        FRONT,
        BACK,
    }

    /**
     * The configuration handed to the camera surface's listener.
     */
    class CaptureConfig
}
