package com.jallelor.sdk.flow

import com.jallelor.sdk.events.PublicEvent
import java.util.function.IntConsumer
import kotlinx.coroutines.flow.FlowCollector

/**
 * Where the capture's flows end: public events go to [forwarder], progress values to [sink].
 */
interface FlowHost {
    val forwarder: FlowCollector<PublicEvent>
    val sink: IntConsumer
}
