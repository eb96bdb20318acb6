/*
 * Builds a camera controller that reports to the listener passed at construction.
 */
package com.jallelor.sdk.cameray

import android.content.Context
import com.jallelor.sdk.core.ErrorHandler
import com.jallelor.sdk.device.DeviceInfo
import com.jallelor.sdk.environment.Environment

/**
 * Makes the camera's controller; the stand-in camera serves each of [facings].
 */
class CameraControllerFactory(
    private val environment: Environment,
    private val listener: CameraController.Listener,
    private val errorHandler: ErrorHandler,
    private vararg val facings: CameraFacing,
) {
    /**
     * Neither argument shapes the result: each call makes a new controller bound to the factory's
     * listener.
     */
    fun create(context: Context, deviceInfo: DeviceInfo): CameraController =
        ImageFileCameraController(listener)
}
