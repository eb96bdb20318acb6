package com.jallelor.sdk.statemachine

import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowEvent
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowEvent.ProgressEvent
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowState
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowState.Streaming
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowTransition
import com.tinder.StateMachine.Graph.State.TransitionTo
import com.tinder.StateMachine.GraphBuilder

/**
 * The server's progress while streaming: below 1 it is passed on with Update; at 1 the stream is
 * complete and the flow waits for the verdict in AwaitingVerdict.
 */
internal class ProgressHandler(
    private val stateBuilder: GraphBuilder<FlowState, FlowEvent, FlowTransition>.StateDefinitionBuilder<Streaming>
) : (Streaming, ProgressEvent) -> TransitionTo<FlowState, FlowTransition> {

    override fun invoke(from: Streaming, event: ProgressEvent): TransitionTo<FlowState, FlowTransition> = with(stateBuilder) {
        if (event.progress < 1.0) {
            from.dontTransition(FlowTransition.Update(event.progress))
        } else {
            from.transitionTo(FlowState.AwaitingVerdict, FlowTransition.Finish)
        }
    }
}
