package com.jallelor.sdk.statemachine

import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowEvent
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowState
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowTransition
import com.tinder.StateMachine

/**
 * Handles a [FlowEvent.FailureEvent] in [FlowState.VerdictReceived] by finishing the flow in [FlowState.FlowDone].
 */
internal class VerdictFailureHandler(
    private val stateBuilder: StateMachine.GraphBuilder<FlowState, FlowEvent, FlowTransition>.StateDefinitionBuilder<FlowState.VerdictReceived>
) : (FlowState.VerdictReceived, FlowEvent.FailureEvent) -> StateMachine.Graph.State.TransitionTo<FlowState, FlowTransition> {

    /**
     * Same shape as a transition handler, so an instance can act as the FailureEvent handler of
     * VerdictReceived.
     */
    override fun invoke(state: FlowState.VerdictReceived, event: FlowEvent.FailureEvent) =
        buildFailureTransition(state, event)

    /**
     * Unlike AwaitingVerdict, this emits RestartAndFail for the same event details.
     */
    fun buildFailureTransition(
        state: FlowState.VerdictReceived,
        event: FlowEvent.FailureEvent
    ) = with(stateBuilder) { state.transitionTo(FlowState.FlowDone, FlowTransition.RestartAndFail(event.details())) }
}
