package com.jallelor.sdk.metrics

import com.jallelor.sdk.monitoring.Measurement
import com.jallelor.sdk.providers.EventState
import com.jallelor.sdk.providers.ListenerState
import com.jallelor.sdk.providers.SourceState
import kotlinx.coroutines.flow.MutableStateFlow

// The metric groups of a capture; MetricsProvider names each.

/** Frames. */
interface FrameMetrics {
    val fps: MutableStateFlow<Number>
}

/** The encoder. */
interface EncoderMetrics {
    val meanEncodeTime: MutableStateFlow<Number>
    val encoderInitialized: MutableStateFlow<Boolean>
}

/** The face detector. */
interface FaceDetectorMetrics {
    val meanDetectTime: MutableStateFlow<Number>
    val initialized: MutableStateFlow<Boolean>
    val timestamp: MutableStateFlow<Long?>
    /** Frames with a face found, and frames looked at. */
    val successRate: MutableStateFlow<Pair<Int, Int>>
}

/** The video stream. */
interface VideoStreamMetrics {
    val readyTimestamp: MutableStateFlow<Long?>
    val captureTime: Measurement
    val alignToStreamTime: Measurement
}

/** The connections to the server. */
interface ConnectionMetrics {
    val primaryConnected: MutableStateFlow<Boolean>
    val secondaryConnected: MutableStateFlow<Boolean>
}

/** The session, with what its listeners and sources are told. */
interface SessionMetrics {
    val active: MutableStateFlow<Boolean>
    val listenerState: ListenerState
    val sourceState: SourceState
    val eventState: EventState
}

/** The streaming. */
interface StreamingMetrics {
    val streamed: MutableStateFlow<Boolean>
}
