package com.jallelor.sdk.providers

import com.jallelor.sdk.metrics.CharItem
import com.jallelor.sdk.metrics.DoItem
import com.jallelor.sdk.metrics.ElseItem
import com.jallelor.sdk.metrics.ForItem
import com.jallelor.sdk.metrics.IfItem
import com.jallelor.sdk.metrics.IntItem
import com.jallelor.sdk.metrics.NewItem

/**
 * The metrics of a capture, by group.
 */
interface MetricsProvider {
    val doItem: DoItem
    val charItem: CharItem
    val elseItem: ElseItem
    val forItem: ForItem
    val ifItem: IfItem
    val intItem: IntItem
    val newItem: NewItem

    val frameCounter: DoItem get() = doItem
    val encoder: CharItem get() = charItem
    val faceDetector: ElseItem get() = elseItem
    val videoStream: ForItem get() = forItem
    val connection: IfItem get() = ifItem
    val session: IntItem get() = intItem
    val streaming: NewItem get() = newItem

    fun listenerState(): ListenerState = session.listenerState
    fun sourceState(): SourceState = session.sourceState
    fun eventState(): EventState = session.eventState
}
