package com.jallelor.sdk.statemachine

import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowEvent
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowEvent.ElseEvent
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowState
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowState.ByteState
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowTransition
import com.tinder.StateMachine.Graph.State.TransitionTo
import com.tinder.StateMachine.GraphBuilder

/**
 * The server's progress while streaming: below 1 it is passed on with Update; at 1 the stream is
 * complete and the flow waits for the verdict in FlowStateBuilderState.
 */
internal class ElseEventHandler(
    private val stateBuilder: GraphBuilder<FlowState, FlowEvent, FlowTransition>.StateDefinitionBuilder<ByteState>
) : (ByteState, ElseEvent) -> TransitionTo<FlowState, FlowTransition> {

    override fun invoke(from: ByteState, event: ElseEvent): TransitionTo<FlowState, FlowTransition> = with(stateBuilder) {
        if (event.progress < 1.0) {
            from.dontTransition(FlowTransition.Update(event.progress))
        } else {
            from.transitionTo(FlowState.FlowStateBuilderState, FlowTransition.Finish)
        }
    }
}
