package com.jallelor.sdk.events

import com.jallelor.sdk.metrics.CharItem
import com.jallelor.sdk.metrics.DoItem
import com.jallelor.sdk.metrics.ElseItem
import com.jallelor.sdk.metrics.ForItem
import com.jallelor.sdk.metrics.IfItem
import com.jallelor.sdk.metrics.IntItem
import com.jallelor.sdk.metrics.NewItem
import com.jallelor.sdk.monitoring.Measurement
import com.jallelor.sdk.providers.EventState
import com.jallelor.sdk.providers.ListenerState
import com.jallelor.sdk.providers.SourceState
import kotlinx.coroutines.flow.MutableStateFlow

// The metric groups that ProviderRegistry holds; each starts empty.

class CaseProvider : CharItem {
    override val meanEncodeTime = MutableStateFlow<Number>(0)
    override val encoderInitialized = MutableStateFlow(false)
}

class DoProvider : DoItem {
    override val fps = MutableStateFlow<Number>(0)
}

class ElseProvider : ElseItem {
    override val meanDetectTime = MutableStateFlow<Number>(0)
    override val initialized = MutableStateFlow(false)
    override val timestamp = MutableStateFlow<Long?>(null)
    override val successRate = MutableStateFlow(0 to 0)
}

/** The session group; ProviderRegistry hands it out as the int item. */
class ForProvider : IntItem {
    override val active = MutableStateFlow(false)
    override val listenerState = ListenerState()
    override val sourceState = SourceState()
    override val eventState = EventState()
}

class IfProvider : IfItem {
    override val primaryConnected = MutableStateFlow(false)
    override val secondaryConnected = MutableStateFlow(false)
}

/** The video stream group; ProviderRegistry hands it out as the for item. */
class IntProvider : ForItem {
    override val readyTimestamp = MutableStateFlow<Long?>(null)
    override val captureTime = Measurement()
    override val alignToStreamTime = Measurement()
}

class NewProvider : NewItem {
    override val streamed = MutableStateFlow(false)
}
