package com.jallelor.sdk.statemachine

import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowEvent
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowState
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowTransition
import com.tinder.StateMachine

/**
 * Handles a [FlowEvent.IfEvent] in [FlowState.FlowBreakState] by finishing the flow in [FlowState.FlowDone].
 */
internal class IfTransitionHandler(
    private val stateBuilder: StateMachine.GraphBuilder<FlowState, FlowEvent, FlowTransition>.StateDefinitionBuilder<FlowState.FlowBreakState>
) : (FlowState.FlowBreakState, FlowEvent.IfEvent) -> StateMachine.Graph.State.TransitionTo<FlowState, FlowTransition> {

    /**
     * Same shape as a transition handler, so an instance can act as the IfEvent handler of
     * FlowBreakState.
     */
    override fun invoke(state: FlowState.FlowBreakState, event: FlowEvent.IfEvent) =
        buildIfTransition(state, event)

    /**
     * Unlike FlowStateBuilderState, this emits IfTransition for the same event details.
     */
    fun buildIfTransition(
        state: FlowState.FlowBreakState,
        event: FlowEvent.IfEvent
    ) = with(stateBuilder) { state.transitionTo(FlowState.FlowDone, FlowTransition.IfTransition(event.details())) }
}
