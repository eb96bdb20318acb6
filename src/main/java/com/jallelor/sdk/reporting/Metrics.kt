/*
 * Defines reporters that each write one named field into a JSON report when fill is called. The
 * numeric metric collects every later value of a state flow as it arrives and reports their
 * average or count. The boolean, timestamp and ratio metrics read their flow's current value only
 * when the report is filled. The device and network metrics describe the phone and its active
 * connection. A metric that has nothing to report yet leaves its field out.
 */
package com.jallelor.sdk.reporting

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.jallelor.sdk.device.DeviceInfo
import com.jallelor.sdk.events.EventType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Aggregates every value that [values] takes after its first: their average, or their count.
 */
class NumericMetric<N : Number>(
    name: String,
    values: StateFlow<N>,
    private val aggregation: Aggregation,
    private val unit: Unit,
) : EventReporterBase(name) {
    enum class Aggregation { Average, Count }
    enum class Unit { FPS, MILLISECONDS }

    private var count = 0
    private var sum = 0.0

    init {
        CoroutineScope(Dispatchers.Unconfined).launch {
            // Collection runs on the emitting thread; drop(1) skips the value the flow holds at
            // creation, so only later values count. A StateFlow does not emit a value equal to its
            // current one, so repeats are not counted.
            values.drop(1).collect { add(it.toDouble()) }
        }
    }

    /**
     * Synchronized with fill, so a report never pairs a count and a sum from different updates.
     */
    @Synchronized
    private fun add(value: Double) {
        count++
        sum += value
    }

    @Synchronized
    override fun fill(data: JSONObject) {
        when (aggregation) {
            Aggregation.Count -> data.put(name, count)
            // With no samples the field is left out. For example, three samples summing to 100 ms
            // give 33.33, written as 33.
            Aggregation.Average -> if (count > 0) {
                val mean = sum / count
                // Times are whole milliseconds; rates keep their fraction.
                data.put(name, if (unit == Unit.MILLISECONDS) Math.round(mean) else mean)
            }
        }
    }
}

open class BooleanMetric(
    name: String,
    private val flag: StateFlow<Boolean>,
    events: Set<EventType> = EventType.values().toSet(),
) : EventReporterBase(name, events) {
    override fun fill(data: JSONObject) {
        data.put(name, flag.value)
    }
}

/** Left out until the time is known. */
class TimestampMetric(name: String, private val time: StateFlow<Long?>) : EventReporterBase(name) {
    override fun fill(data: JSONObject) {
        time.value?.let { data.put(name, it) }
    }
}

/** Successes over attempts; left out before the first attempt. */
class RatioMetric(name: String, private val counts: StateFlow<Pair<Int, Int>>) : EventReporterBase(name) {
    override fun fill(data: JSONObject) {
        // Reads the pair once, so both numbers come from the same value.
        val (successes, attempts) = counts.value
        // For example, (3, 4) writes 0.75. With zero attempts nothing is written, so there is no
        // division by zero.
        if (attempts > 0) data.put(name, successes.toDouble() / attempts)
    }
}

class DeviceMetric(context: Context) : EventReporterBase("device") {
    private val info = DeviceInfo.of(context)

    override fun fill(data: JSONObject) {
        data.put(name, JSONObject()
            .put("manufacturer", info.manufacturer)
            .put("model", info.model)
            .put("os_version", info.osVersion))
    }
}

/** The kind of the active network at the time of the report: wifi, cellular, ethernet, other or none. */
class NetworkMetric(context: Context) : EventReporterBase("network") {
    private val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    override fun fill(data: JSONObject) {
        val capabilities = connectivity.getNetworkCapabilities(connectivity.activeNetwork)
        // The transports are tested in this order, so a network that has both wifi and cellular
        // reports wifi.
        data.put(name, when {
            capabilities == null -> "none"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> "other"
        })
    }
}
