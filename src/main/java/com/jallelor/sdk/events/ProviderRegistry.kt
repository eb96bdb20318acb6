/*
 * Builds one instance of each of seven provider objects when a registry is constructed and serves
 * them through the MetricsProvider properties. Each property getter calls a private accessor that
 * returns the stored field, so repeated reads of a property return the same object.
 */
package com.jallelor.sdk.events

import com.jallelor.sdk.metrics.EncoderMetrics
import com.jallelor.sdk.metrics.FrameMetrics
import com.jallelor.sdk.metrics.FaceDetectorMetrics
import com.jallelor.sdk.metrics.VideoStreamMetrics
import com.jallelor.sdk.metrics.ConnectionMetrics
import com.jallelor.sdk.metrics.SessionMetrics
import com.jallelor.sdk.providers.MetricsProvider
import com.jallelor.sdk.metrics.StreamingMetrics

/**
 * The internal constructor limits creation to code in the same module, and each registry owns its
 * own separate set of providers.
 */
class ProviderRegistry internal constructor() : MetricsProvider {
    /**
     * These getters have no backing field and read the provider fields only when called, so
     * declaring them above the fields is fine.
     */
    override val frameMetrics: FrameMetrics
        get() {
            // The FrameProvider is returned typed as FrameMetrics, so callers see only the
            // interface.
            return getFrameProvider()
        }

    override val encoderMetrics: EncoderMetrics
        get() {
            return getEncoderProvider()
        }

    override val faceDetectorMetrics: FaceDetectorMetrics
        get() {
            return getFaceDetectorProvider()
        }

    override val videoStreamMetrics: VideoStreamMetrics
        get() {
            return getVideoStreamProvider()
        }

    override val connectionMetrics: ConnectionMetrics
        get() {
            return getConnectionProvider()
        }

    override val sessionMetrics: SessionMetrics
        get() {
            return getSessionProvider()
        }

    override val streamingMetrics: StreamingMetrics
        get() {
            return getStreamingProvider()
        }

    /**
     * Each provider is created once during construction and never reassigned, so any state it
     * holds persists across property reads.
     */
    private val encoderProvider = EncoderProvider()

    private val frameProvider = FrameProvider()

    private val faceDetectorProvider = FaceDetectorProvider()

    private val sessionProvider = SessionProvider()

    private val connectionProvider = ConnectionProvider()

    private val videoStreamProvider = VideoStreamProvider()

    private val streamingProvider = StreamingProvider()

    private fun getConnectionProvider(): ConnectionProvider {
        return connectionProvider
    }

    private fun getFaceDetectorProvider(): FaceDetectorProvider {
        return faceDetectorProvider
    }

    private fun getSessionProvider(): SessionProvider {
        return sessionProvider
    }

    private fun getVideoStreamProvider(): VideoStreamProvider {
        return videoStreamProvider
    }

    private fun getEncoderProvider(): EncoderProvider {
        return encoderProvider
    }

    private fun getFrameProvider(): FrameProvider {
        return frameProvider
    }

    private fun getStreamingProvider(): StreamingProvider {
        return streamingProvider
    }
}
