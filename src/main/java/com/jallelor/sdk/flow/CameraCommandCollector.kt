/*
 * Routes each camera event to the owner coordinator: ready frames pass their texture to its camera
 * controller, start and stop events drive that controller, and failures are wrapped with the app
 * context into a camera exception and published as an error state on its status flow.
 */
package com.jallelor.sdk.flow

import com.jallelor.sdk.camera.CameraEvent
import com.jallelor.sdk.events.CameraEvent.CameraErrorState
import com.jallelor.sdk.core.exception.CameraException
import kotlinx.coroutines.flow.FlowCollector

internal class CameraCommandCollector(private val owner: CameraSessionCoordinator) : FlowCollector<CameraEvent> {
    override suspend fun emit(value: CameraEvent) {
        // Each branch fetches the controller, flow or context from the owner through
        // CameraSessionCoordinator's accessors on every event; nothing is cached here.
        when (value) {
            is CameraEvent.FrameReady -> CameraSessionCoordinator.getCameraController(owner).processTexture(value.texture)
            is CameraEvent.StopEvent -> CameraSessionCoordinator.getCameraController(owner).stop()
            is CameraEvent.StartEvent -> CameraSessionCoordinator.getCameraController(owner).start()
            is CameraEvent.CameraFailureEvent -> CameraSessionCoordinator.getStatusFlow(owner).emit(CameraErrorState(CameraException(CameraSessionCoordinator.getAppContext(owner), value.cause)))
        }
        return Unit
    }
}
