package com.jallelor.sdk.statemachine

import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowEvent
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowEvent.FailureEvent
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowState
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowState.Active
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowTransition
import com.tinder.StateMachine.Graph.State.TransitionTo
import com.tinder.StateMachine.GraphBuilder

/**
 * Handles a FailureEvent on an Active flow. It always moves the flow to FlowDone and carries the
 * event's error in the Fatal side effect.
 */
internal class ActiveFailureHandler(
    private val stateBuilder: GraphBuilder<FlowState, FlowEvent, FlowTransition>.StateDefinitionBuilder<Active>
) : (Active, FailureEvent) -> TransitionTo<FlowState, FlowTransition> {

    override fun invoke(from: Active, event: FailureEvent): TransitionTo<FlowState, FlowTransition> =
        createFailureTransition(from, event)

    fun createFailureTransition(from: Active, event: FailureEvent): TransitionTo<FlowState, FlowTransition> {
        // transitionTo is a member of the state definition builder, so it can only be called
        // inside this receiver scope.
        return with(stateBuilder) {
            from.transitionTo(
                FlowState.FlowDone,
                FlowTransition.Fatal(event.error)
            )
        }
    }
}
