package com.jallelor.sdk.statemachine

import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowEvent
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowState
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowState.ByteState
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowTransition
import com.tinder.StateMachine.Graph.State.TransitionTo
import com.tinder.StateMachine.GraphBuilder

/**
 * Starts (or restarts) streaming the frames; the flow stays in ByteState.
 */
internal class ByteEventHandler(
    private val stateBuilder: GraphBuilder<FlowState, FlowEvent, FlowTransition>.StateDefinitionBuilder<ByteState>
) : (ByteState, FlowEvent.ByteEvent) -> TransitionTo<FlowState, FlowTransition> {

    override fun invoke(from: ByteState, event: FlowEvent.ByteEvent): TransitionTo<FlowState, FlowTransition> =
        with(stateBuilder) { from.dontTransition(FlowTransition.Stream) }
}
