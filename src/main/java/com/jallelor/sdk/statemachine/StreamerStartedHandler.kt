package com.jallelor.sdk.statemachine

import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowEvent
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowEvent.StreamerStarted
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowState
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowState.Active
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowTransition
import com.tinder.StateMachine.Graph.State.TransitionTo
import com.tinder.StateMachine.GraphBuilder

/**
 * Moves an active flow to the Waiting state with the Start side effect when a StreamerStarted
 * event is received.
 */
internal class StreamerStartedHandler(
    private val stateBuilder: GraphBuilder<FlowState, FlowEvent, FlowTransition>.StateDefinitionBuilder<Active>
) : (Active, StreamerStarted) -> TransitionTo<FlowState, FlowTransition> {

    /**
     * Implementing the function type lets an instance be passed directly as the handler in the
     * builder's on(...) call.
     */
    override fun invoke(
        from: Active,
        event: StreamerStarted
    ): TransitionTo<FlowState, FlowTransition> {
        return createWaitingTransition(from, event)
    }

    fun createWaitingTransition(from: Active, event: StreamerStarted): TransitionTo<FlowState, FlowTransition> {
        // The target is always Waiting with Start, whatever the event holds. transitionTo is only
        // reachable through the state definition builder, hence the with block.
        return with(stateBuilder) { from.transitionTo(FlowState.Waiting, FlowTransition.Start) }
    }
}
