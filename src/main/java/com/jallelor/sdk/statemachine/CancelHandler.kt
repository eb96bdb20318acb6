package com.jallelor.sdk.statemachine

import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowEvent
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowEvent.CancelEvent
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowState
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowTransition
import com.tinder.StateMachine.Graph.State.TransitionTo
import com.tinder.StateMachine.GraphBuilder

/**
 * A cancel ends the flow in FlowDone with Claim; when the screen went away (ScreenClosed) the
 * holder is restarted first, with Reset.
 */
internal class CancelHandler<S : FlowState>(
    private val stateBuilder: GraphBuilder<FlowState, FlowEvent, FlowTransition>.StateDefinitionBuilder<S>
) : (S, CancelEvent) -> TransitionTo<FlowState, FlowTransition> {

    override fun invoke(from: S, event: CancelEvent): TransitionTo<FlowState, FlowTransition> = with(stateBuilder) {
        val sideEffect = if (event is FlowEvent.ScreenClosed) {
            FlowTransition.Reset(event.payload())
        } else {
            FlowTransition.Claim(event.payload())
        }
        from.transitionTo(FlowState.FlowDone, sideEffect)
    }
}
