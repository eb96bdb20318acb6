package com.jallelor.sdk.statemachine

import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowEvent
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowEvent.IfEvent
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowState
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowState.Active
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowTransition
import com.tinder.StateMachine.Graph.State.TransitionTo
import com.tinder.StateMachine.GraphBuilder

/**
 * Handles an IfEvent on an Active flow. It always moves the flow to FlowDone and carries the
 * event's else value in the ElseTransition side effect.
 */
internal class IfStateHandler(
    private val stateBuilder: GraphBuilder<FlowState, FlowEvent, FlowTransition>.StateDefinitionBuilder<Active>
) : (Active, IfEvent) -> TransitionTo<FlowState, FlowTransition> {

    override fun invoke(from: Active, event: IfEvent): TransitionTo<FlowState, FlowTransition> =
        createIfTransition(from, event)

    fun createIfTransition(from: Active, event: IfEvent): TransitionTo<FlowState, FlowTransition> {
        // transitionTo is a member of the state definition builder, so it can only be called
        // inside this receiver scope.
        return with(stateBuilder) {
            from.transitionTo(
                FlowState.FlowDone,
                FlowTransition.ElseTransition(event.`else`)
            )
        }
    }
}
