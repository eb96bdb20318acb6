package com.jallelor.sdk.statemachine

import com.jallelor.sdk.core.exception.JalleLorException
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowEvent
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowEvent.StreamerFailed
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowState
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowTransition
import com.tinder.StateMachine.Graph.State.TransitionTo
import com.tinder.StateMachine.GraphBuilder

/**
 * The streamer failed (it could not connect, or the connection broke): the flow ends in FlowDone
 * with Fail, the cause wrapped in a JalleLorException.
 */
internal class StreamerFailedHandler<S : FlowState>(
    private val stateBuilder: GraphBuilder<FlowState, FlowEvent, FlowTransition>.StateDefinitionBuilder<S>
) : (S, StreamerFailed) -> TransitionTo<FlowState, FlowTransition> {

    override fun invoke(from: S, event: StreamerFailed): TransitionTo<FlowState, FlowTransition> = with(stateBuilder) {
        from.transitionTo(FlowState.FlowDone, FlowTransition.Fail(JalleLorException(event.error.message, event.error)))
    }
}
