/*
 * Implements each metrics interface with fresh MutableStateFlows at neutral starting values: 0 for
 * numbers, false for flags, null for timestamps, and new Measurement or state objects for the
 * rest.
 */
package com.jallelor.sdk.events

import com.jallelor.sdk.metrics.EncoderMetrics
import com.jallelor.sdk.metrics.FrameMetrics
import com.jallelor.sdk.metrics.FaceDetectorMetrics
import com.jallelor.sdk.metrics.VideoStreamMetrics
import com.jallelor.sdk.metrics.ConnectionMetrics
import com.jallelor.sdk.metrics.SessionMetrics
import com.jallelor.sdk.metrics.StreamingMetrics
import com.jallelor.sdk.monitoring.Measurement
import com.jallelor.sdk.providers.EventState
import com.jallelor.sdk.providers.ListenerState
import com.jallelor.sdk.providers.SourceState
import kotlinx.coroutines.flow.MutableStateFlow

// The metric groups that ProviderRegistry holds; each starts empty.

class EncoderProvider : EncoderMetrics {
    /**
     * The explicit Number type widens the flow; without it the 0 would make it Int-only.
     */
    override val meanEncodeTime = MutableStateFlow<Number>(0)
    override val encoderInitialized = MutableStateFlow(false)
}

class FrameProvider : FrameMetrics {
    override val fps = MutableStateFlow<Number>(0)
}

class FaceDetectorProvider : FaceDetectorMetrics {
    override val meanDetectTime = MutableStateFlow<Number>(0)
    override val initialized = MutableStateFlow(false)
    /**
     * Null until a timestamp is first set.
     */
    override val timestamp = MutableStateFlow<Long?>(null)
    /**
     * Pair<Int, Int> inferred from 0 to 0; replacing it needs a whole new pair, and a StateFlow
     * emits only when the pair differs.
     */
    override val successRate = MutableStateFlow(0 to 0)
}

/** The session group; ProviderRegistry hands it out as its session metrics. */
class SessionProvider : SessionMetrics {
    override val active = MutableStateFlow(false)
    /**
     * Each provider builds its own state objects, so two SessionProviders share nothing.
     */
    override val listenerState = ListenerState()
    override val sourceState = SourceState()
    override val eventState = EventState()
}

class ConnectionProvider : ConnectionMetrics {
    override val primaryConnected = MutableStateFlow(false)
    override val secondaryConnected = MutableStateFlow(false)
}

/** The video stream group; ProviderRegistry hands it out as its video stream metrics. */
class VideoStreamProvider : VideoStreamMetrics {
    override val readyTimestamp = MutableStateFlow<Long?>(null)
    /**
     * Both measurements are separate instances, one per provider.
     */
    override val captureTime = Measurement()
    override val alignToStreamTime = Measurement()
}

class StreamingProvider : StreamingMetrics {
    override val streamed = MutableStateFlow(false)
}
