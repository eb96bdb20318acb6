/*
 * Reacts to optional surface textures for the coordinator: a null texture stops it, while a
 * present one is stored on it and then applied.
 */
package com.jallelor.sdk.flow

import android.graphics.SurfaceTexture
import com.jallelor.sdk.utils.CoroutineHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class SurfaceTextureCollector(
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val owner: CameraSessionCoordinator
) : FlowCollector<SurfaceTexture?> {
    override suspend fun emit(value: SurfaceTexture?) {
        CoroutineHelper.checkScope(scope)
        when (value) {
            // A null texture means the surface is gone
            null -> owner.stop()
            else -> {
                // On the non-null path the scope is checked a second time before storing and then
                // applying the texture, in that order.
                CoroutineHelper.checkScope(scope)
                CameraSessionCoordinator.setSurfaceTexture(owner, value)
                CameraSessionCoordinator.applyTexture(owner, value)
            }
        }
        return Unit
    }
}
