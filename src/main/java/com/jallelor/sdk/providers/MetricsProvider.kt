/*
 * Groups a capture's metrics into seven sets, each also reachable under a shorter alias that
 * returns the same object. The session set's listener, source and event states can be reached
 * directly as well.
 */
package com.jallelor.sdk.providers

import com.jallelor.sdk.metrics.EncoderMetrics
import com.jallelor.sdk.metrics.FrameMetrics
import com.jallelor.sdk.metrics.FaceDetectorMetrics
import com.jallelor.sdk.metrics.VideoStreamMetrics
import com.jallelor.sdk.metrics.ConnectionMetrics
import com.jallelor.sdk.metrics.SessionMetrics
import com.jallelor.sdk.metrics.StreamingMetrics

/**
 * The metrics of a capture, by group.
 */
interface MetricsProvider {
    val frameMetrics: FrameMetrics
    val encoderMetrics: EncoderMetrics
    val faceDetectorMetrics: FaceDetectorMetrics
    val videoStreamMetrics: VideoStreamMetrics
    val connectionMetrics: ConnectionMetrics
    val sessionMetrics: SessionMetrics
    val streamingMetrics: StreamingMetrics

    /**
     * Each alias reads its group through the getter above, so an implementation only supplies the
     * seven groups and the aliases follow them.
     */
    val frameCounter: FrameMetrics get() = frameMetrics
    val encoder: EncoderMetrics get() = encoderMetrics
    val faceDetector: FaceDetectorMetrics get() = faceDetectorMetrics
    val videoStream: VideoStreamMetrics get() = videoStreamMetrics
    val connection: ConnectionMetrics get() = connectionMetrics
    val session: SessionMetrics get() = sessionMetrics
    val streaming: StreamingMetrics get() = streamingMetrics

    /**
     * These go through the session alias, so they return whatever sessionMetrics gives at the time
     * of the call.
     */
    fun listenerState(): ListenerState = session.listenerState
    fun sourceState(): SourceState = session.sourceState
    fun eventState(): EventState = session.eventState
}
