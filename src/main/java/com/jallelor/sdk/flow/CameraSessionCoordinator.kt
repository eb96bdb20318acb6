/*
 * Connects a camera controller to the SDK's shared flows. Each controller callback is forwarded as
 * an emission on the state, size, status, command or photo-event flow, from a coroutine launched
 * in this scope. Construction picks the lens facings from the options, builds the controller
 * through the factory, and publishes the supported sizes, capture data, camera API and initial
 * state. Only then does it start collecting textures and requests. Each incoming texture is
 * attached to the controller and kept so the stop action set in doStop can release it.
 */
package com.jallelor.sdk.flow

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.Size

import com.jallelor.sdk.cameray.CameraState
import com.jallelor.sdk.cameray.CameraApi
import com.jallelor.sdk.cameray.CaptureUpdate
import com.jallelor.sdk.camera.CameraEvent
import com.jallelor.sdk.cameray.CameraController
import com.jallelor.sdk.cameray.CameraControllerFactory
import com.jallelor.sdk.cameray.CameraFacing
import com.jallelor.sdk.capture.CameraRequest
import com.jallelor.sdk.capture.CameraSource
import com.jallelor.sdk.capture.PhotoEvent
import com.jallelor.sdk.events.CameraEvent as Status
import com.jallelor.sdk.core.ErrorHandler
import com.jallelor.sdk.core.exception.CameraException
import com.jallelor.sdk.device.DeviceInfo
import com.jallelor.sdk.environment.Environment
import com.jallelor.sdk.frames.FrameHolder
import com.jallelor.sdk.logging.IPLog
import com.jallelor.sdk.settings.SettingsProvider
import com.jallelor.sdk.utils.BaseCoroutineScope
import com.jallelor.sdk.utils.tagOf

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class CameraSessionCoordinator internal constructor(
	private val appContext: Context,
	private val cameraStateFlow: MutableStateFlow<CameraState>,
	private val previewSizeFlow: MutableStateFlow<Size>,
	private val requestFlow: SharedFlow<CameraRequest>,
	private val statusFlow: MutableSharedFlow<Status>,
	private val commandFlow: MutableSharedFlow<CameraEvent>,
	private val settingsProvider: SettingsProvider,
	private val cameraApiFlow: MutableStateFlow<CameraApi>,
	private val textureFlow: SharedFlow<SurfaceTexture>,
	private val photoEventFlow: MutableSharedFlow<PhotoEvent>,
	settings: CaptureSession.Options,
	environment: Environment,
	dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : BaseCoroutineScope(dispatcher), CameraSource {

	/**
	 * Holds the latest texture from textureFlow or setSurfaceTexture; releaseSurfaceTexture clears
	 * it.
	 */
	private var surfaceTexture: SurfaceTexture? = null

	/**
	 * The onStop callback uses frameHolder, declared below; it is initialized before the init
	 * block passes this listener to the factory.
	 */
	private val cameraCallback = object : CameraController.Listener {
		override fun onStateChanged(cameraState: CameraState, size: Size) {
			// Both emissions run in one coroutine, so the state is emitted before the size, off
			// the calling thread.
			launch {
				cameraStateFlow.emit(cameraState)
				previewSizeFlow.emit(size)
			}
		}

		override fun onFailure(throwable: Exception) {
			launch {
				statusFlow.emit(Status.CameraErrorState(CameraException(appContext, throwable)))
			}
		}

		// Unlike onFailure, this reason is only logged and never reaches statusFlow.
		override fun onErrorState(reason: CameraController.Failure, throwable: Exception?) {
			IPLog.e(this.tagOf(), reason.toString())
			throwable?.printStackTrace()
		}

		override fun onTorchChanged(on: Boolean) {
			launch {
				photoEventFlow.emit(PhotoEvent.Torch(on))
			}
		}

		override fun onCaptureData(captureData: CaptureUpdate) {
			launch {
				photoEventFlow.emit(PhotoEvent.Capture(captureData))
			}
		}

		// Null events are dropped rather than emitted.
		override fun onEvent(event: CameraEvent?) {
			launch {
				if (event != null) {
					commandFlow.emit(event)
				}
			}
		}

		override fun onStop() {
			frameHolder.reset()
		}

	}

	private val frameHolder = FrameHolder()

	private val cameraController: CameraController

	init {
		// FRONT yields only the front camera; any other facing yields EXTERNAL then BACK, in that
		// order.
		val facings = if (settings.lensFacing == CaptureSession.Facing.FRONT) arrayOf(
			CameraFacing.FRONT
		) else arrayOf(CameraFacing.EXTERNAL, CameraFacing.BACK)

		this.cameraController = CameraControllerFactory(
			environment,
			this.cameraCallback,
			ErrorHandler(environment),
			*facings
		).create(this.appContext, DeviceInfo.of(this.appContext))

		val sizes: List<Size> = this.cameraController.supportedSizes
		settingsProvider.setSupportedSizes(sizes)
		this.settingsProvider.setCaptureData(this.cameraController.cameraApi)
		// tryEmit on a MutableStateFlow always succeeds, so both initial values are published
		// synchronously during construction.
		this.cameraApiFlow.tryEmit(this.cameraController.cameraApi)
		this.cameraStateFlow.tryEmit(this.cameraController.cameraState)

		// Textures and requests are collected only after cameraController is assigned and the
		// initial sizes and capture data are published.
		this.launch {
			textureFlow.collect {
				surfaceTexture = it
				applyTexture(it)
			}
		}
		this.launch {
			requestFlow.collect {
				// A single collector forwards requests one at a time, in arrival order.
				cameraController.handle(it)
			}
		}
	}

	/**
	 * Uses the non-suspending tryEmit because this handler cannot suspend; the error is reported
	 * before the base handling runs.
	 */
	override fun handleCoroutineException(context: CoroutineContext, throwable: Throwable) {
		this.statusFlow.tryEmit(
			Status.CameraErrorState(
				CameraException(
					this.appContext,
					throwable
				)
			)
		)
		super.handleCoroutineException(context, throwable)
	}

	/**
	 * Release is deferred: the texture is freed only when the controller runs this stop action.
	 */
	override fun doStop() {
		this.cameraController.setStopAction {
			this.releaseSurfaceTexture()
		}
	}

	private fun applyTexture(texture: SurfaceTexture) {
		this.cameraController.attachTexture(texture)
	}

	/**
	 * If there is no texture, this does nothing; any exception from release is swallowed.
	 */
	private fun releaseSurfaceTexture() {
		try {
			this.surfaceTexture?.let {
				it.release()
			}
			this.surfaceTexture = null
		} catch (ignored: Exception) {
		}
	}

	/**
	 * Gives code in the same module access to private state and to texture attachment.
	 */
	internal companion object {
		fun getCameraController(owner: CameraSessionCoordinator) = owner.cameraController
		fun getStatusFlow(owner: CameraSessionCoordinator) = owner.statusFlow
		fun getAppContext(owner: CameraSessionCoordinator) = owner.appContext
		/**
		 * Stores the texture without attaching it; call applyTexture to hand it to the controller.
		 */
		fun setSurfaceTexture(owner: CameraSessionCoordinator, texture: SurfaceTexture) {
			owner.surfaceTexture = texture
		}
		fun applyTexture(owner: CameraSessionCoordinator, texture: SurfaceTexture) = owner.applyTexture(texture)
	}
}
