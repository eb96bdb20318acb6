package com.jallelor.sdk.flow

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * The capture pipeline's debug view: one status text per [DebugKey], and the labels of the
 * updates as they happen.
 */
class Pipeline {
    class Bounds(val left: Float, val top: Float, val right: Float, val bottom: Float)

    enum class DebugKey {
        CAMERA_SDK,
        ENCODER,
        LIGHTING_DETECTOR,
    }

    class State(val isEnabled: Boolean)

    /** The latest status text of each [DebugKey], by its ordinal. */
    val statuses = arrayOfNulls<String>(DebugKey.values().size)

    val state = MutableStateFlow(State(isEnabled = true))

    private val updates = MutableSharedFlow<String>()

    /** The label of each status update, in order. */
    val statusUpdates: SharedFlow<String> = updates

    fun stateOf(): State = state.value

    /** Suspends until every collector of [statusUpdates] has the label. */
    suspend fun emitStatus(label: String) {
        updates.emit(label)
    }
}
