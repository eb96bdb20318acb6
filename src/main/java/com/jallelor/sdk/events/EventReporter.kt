/*
 * Turns SDK events into JSON reports built from a fixed set of metrics. The class exposes a
 * provider registry that supplies metric values, and a group of source objects that are each built
 * with this reporter. When an event arrives, createEventJson first lets every
 * ConnectionEventReporter metric see it. Then, only for an event type not reported before, each
 * metric that supports the type fills one JSONObject, and the event name and current clock time
 * are added last. The set of reported types belongs to each instance and is never cleared in this
 * code.
 */
package com.jallelor.sdk.events

import android.content.Context

import com.jallelor.sdk.reporting.BatteryLevelReporter
import com.jallelor.sdk.reporting.BooleanMetric
import com.jallelor.sdk.reporting.ConnectionEventReporter
import com.jallelor.sdk.reporting.DeviceMetric
import com.jallelor.sdk.reporting.EventReporterBase
import com.jallelor.sdk.reporting.NetworkMetric
import com.jallelor.sdk.reporting.NumericMetric
import com.jallelor.sdk.reporting.RatioMetric
import com.jallelor.sdk.reporting.TimestampMetric
import com.jallelor.sdk.providers.MetricsProvider
import com.jallelor.sdk.serialization.JsonSerializer
import com.jallelor.sdk.sources.DetectionSource
import com.jallelor.sdk.throws_.EventSource as EventEmitter
import com.jallelor.sdk.throws_.EventListener
import com.jallelor.sdk.sources.FrameSource
import com.jallelor.sdk.sources.MetricGroups
import com.jallelor.sdk.sources.RatioSource
import com.jallelor.sdk.sources.StatsSource
import com.jallelor.sdk.throws_.ValueSource
import com.jallelor.sdk.time.Clock

import kotlinx.coroutines.flow.asStateFlow

import org.json.JSONObject

internal class EventReporter(context: Context) : EventSource {
    /**
     * This must be initialized before metricGroups and serializer, because the metrics list reads
     * this provider's flows while it is built. If it were declared below them, those reads would
     * find the property still uninitialized.
     */
    override val metricsProvider: MetricsProvider = ProviderRegistry()

    /**
     * The getters return private fields of this anonymous object. So each source is created once,
     * when metricGroups is initialized, and the same instance comes back on every access.
     */
    override val metricGroups: MetricGroups = object : MetricGroups {
        override val eventListener: EventListener get() = stateFlowUpdater
        override val detectionSource: DetectionSource get() = detectionSourceImpl
        override val frameSource: FrameSource get() = frameSourceImpl
        override val statsSource: StatsSource get() = statsSourceImpl
        override val ratioSource: RatioSource get() = ratioSourceImpl
        override val eventSource: EventEmitter get() = valueEmitter
        override val valueSource: ValueSource get() = eventForwarder

        private val stateFlowUpdater = StateFlowUpdater(this@EventReporter)
        private val valueEmitter = ValueEmitter(this@EventReporter)
        private val detectionSourceImpl = DetectionSourceImpl(this@EventReporter)
        private val frameSourceImpl = FrameSourceImpl(this@EventReporter)
        private val statsSourceImpl = StatsSourceImpl(this@EventReporter)
        private val ratioSourceImpl = RatioSourceImpl(this@EventReporter)
        private val eventForwarder = EventForwarder(this@EventReporter)
    }

    private val serializer: JsonSerializer<JSONObject> = object : JsonSerializer<JSONObject> {
        override fun serialize(eventType: EventType): JSONObject {
            return buildMetricsJson(eventType)
        }

        // Only ConnectionEventReporter metrics receive the event here. The other metrics are
        // touched only when serialize builds a report.
        override fun onEvent(eventType: EventType) {
            metrics.filterIsInstance<ConnectionEventReporter>().forEach {
                it.onEvent(eventType)
            }
        }

        // Matching metrics run in list order and all write into the same object. If no metric
        // supports the type, the result is an empty object that still gets the event fields.
        private fun buildMetricsJson(eventType: EventType): JSONObject {
            val result = JSONObject()
            metrics.filter {
                it.supportsEvent(eventType)
            }.forEach {
                it.fill(result)
            }
            return result
        }

        // The list is built once, together with the serializer, so each metric keeps the flow
        // objects it got from metricsProvider at that moment. Both fps and total_frame_count read
        // the frame counter's fps flow and differ only in aggregation.
        private val metrics: List<EventReporterBase> = listOf(
            NumericMetric(
                "fps",
                this@EventReporter.metricsProvider.frameCounter.fps.asStateFlow(),
                NumericMetric.Aggregation.Average,
                NumericMetric.Unit.FPS
            ),
            NumericMetric(
                "total_frame_count",
                this@EventReporter.metricsProvider.frameCounter.fps.asStateFlow(),
                NumericMetric.Aggregation.Count,
                NumericMetric.Unit.FPS
            ),
            NumericMetric(
                "frame_mean_encode_time",
                this@EventReporter.metricsProvider.encoder.meanEncodeTime.asStateFlow(),
                NumericMetric.Aggregation.Average,
                NumericMetric.Unit.MILLISECONDS
            ),
            BooleanMetric(
                "encoder_initialized",
                this@EventReporter.metricsProvider.encoder.encoderInitialized
            ),
            NumericMetric(
                "fd_mean_detect_time",
                this@EventReporter.metricsProvider.faceDetector.meanDetectTime.asStateFlow(),
                NumericMetric.Aggregation.Average,
                NumericMetric.Unit.MILLISECONDS
            ),
            BooleanMetric(
                "fd_initialized",
                this@EventReporter.metricsProvider.faceDetector.initialized
            ),
            TimestampMetric(
                "fd_timestamp",
                this@EventReporter.metricsProvider.faceDetector.timestamp
            ),
            TimestampMetric(
                "video_stream_ready_timestamp",
                this@EventReporter.metricsProvider.videoStream.readyTimestamp
            ),
            ConnectionEventReporter(
                "authentication_capture_time",
                this@EventReporter.metricsProvider.videoStream.captureTime
            ),
            ConnectionEventReporter(
                "face_align_to_stream_time",
                this@EventReporter.metricsProvider.videoStream.alignToStreamTime,
                streamedEvent = EventType.Streaming
            ),
            RatioMetric(
                "fd_success_rate",
                this@EventReporter.metricsProvider.faceDetector.successRate
            ),
            PrimaryConnectionFlagMetric(
                this@EventReporter.metricsProvider.connection.primaryConnected,
                setOf(EventType.Connected)
            ),
            SecondaryConnectionFlagMetric(
                this@EventReporter.metricsProvider.connection.secondaryConnected,
                setOf(EventType.Connected)
            ),
            ActiveFlagMetric(
                this@EventReporter.metricsProvider.session.active
            ),
            StreamedEventMetric(setOf(EventType.Streamed)),
            StreamedFlagMetric(
                this@EventReporter.metricsProvider.streaming.streamed,
                setOf(EventType.Streamed)
            ),
            ConnectedEventMetric(setOf(EventType.Connected)),
            DeviceMetric(context),
            BatteryLevelReporter(context),
            NetworkMetric(context),
        )
    }

    // Each event type is serialized only once; repeated events yield null.
    override fun createEventJson(eventType: EventType): JSONObject? {
        // This runs before the duplicate check, so connection reporters see every occurrence of an
        // event, including repeats that return null.
        serializer.onEvent(eventType)
        if (reportedEvents.contains(eventType)) {
            return null
        }
        // The type is recorded before serializing. If serialization throws, the type still counts
        // as reported, and later calls for it return null.
        reportedEvents.add(eventType)
        return serializeEvent(eventType)
    }

    /**
     * It is not synchronized. It gains at most one entry per EventType value.
     */
    private val reportedEvents = mutableSetOf<EventType>()

    private fun serializeEvent(eventType: EventType): JSONObject {
        // The event fields are written after the metrics fill the object, so they replace any
        // metric value stored under event_type or timestamp.
        return serializer.serialize(eventType).apply {
            putEventFields(eventType)
        }
    }

    companion object {
        private fun JSONObject.putEventFields(eventType: EventType) {
            // For example, EventType.Connected is written as connected. The timestamp is taken
            // when the report is built, so it is not a time the event carries.
            put("event_type", eventType.name.lowercase())
            put("timestamp", Clock.now())
        }
    }
}
