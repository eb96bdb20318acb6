package com.jallelor.sdk.statemachine

import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowEvent
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowState
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowTransition
import com.tinder.StateMachine

/**
 * Registers the transition handlers of [FlowState.AwaitingVerdict]:
 * a [FlowEvent.VerdictEvent] moves to [FlowState.VerdictReceived], while a
 * [FlowEvent.CancelEvent] or [FlowEvent.FailureEvent] finishes the flow in [FlowState.FlowDone].
 */
object AwaitingVerdictConfigurer : (StateMachine.GraphBuilder<FlowState, FlowEvent, FlowTransition>.StateDefinitionBuilder<FlowState.AwaitingVerdict>) -> Unit {

    /**
     * Implementing the function type lets this object be passed directly as the definition block
     * of AwaitingVerdict.
     */
    override fun invoke(stateBuilder: StateMachine.GraphBuilder<FlowState, FlowEvent, FlowTransition>.StateDefinitionBuilder<FlowState.AwaitingVerdict>) {
        registerHandlers(stateBuilder)
        return Unit
    }

    fun registerHandlers(stateBuilder: StateMachine.GraphBuilder<FlowState, FlowEvent, FlowTransition>.StateDefinitionBuilder<FlowState.AwaitingVerdict>): Unit {
        // Inside each handler, `this` is the current state
        stateBuilder.on<FlowEvent.VerdictEvent> { event ->
            buildVerdictTransition(stateBuilder, this, event)
        }

        // CancelEvent and FailureEvent both end in FlowDone but emit different side effects.
        stateBuilder.on<FlowEvent.CancelEvent> { event ->
            buildCancelTransition(stateBuilder, this, event)
        }

        stateBuilder.on<FlowEvent.FailureEvent> { event ->
            buildFatalTransition(stateBuilder, this, event)
        }
    }

    /**
     * transitionTo is a member of the state definition builder, so with(stateBuilder) is needed to
     * call it. Nothing from the VerdictEvent is used.
     */
    fun buildVerdictTransition(
        stateBuilder: StateMachine.GraphBuilder<FlowState, FlowEvent, FlowTransition>.StateDefinitionBuilder<FlowState.AwaitingVerdict>,
        state: FlowState.AwaitingVerdict,
        @Suppress("UNUSED_PARAMETER") event: FlowEvent.VerdictEvent
    ) = with(stateBuilder) { state.transitionTo(FlowState.VerdictReceived, FlowTransition.DeliverVerdict) }

    /**
     * The event's payload is handed on inside the ReportCancel side effect.
     */
    fun buildCancelTransition(
        stateBuilder: StateMachine.GraphBuilder<FlowState, FlowEvent, FlowTransition>.StateDefinitionBuilder<FlowState.AwaitingVerdict>,
        state: FlowState.AwaitingVerdict,
        event: FlowEvent.CancelEvent
    ) = with(stateBuilder) { state.transitionTo(FlowState.FlowDone, FlowTransition.ReportCancel(event.payload())) }

    /**
     * For a FailureEvent this state emits Fatal, not RestartAndFail, carrying the event's
     * details.
     */
    fun buildFatalTransition(
        stateBuilder: StateMachine.GraphBuilder<FlowState, FlowEvent, FlowTransition>.StateDefinitionBuilder<FlowState.AwaitingVerdict>,
        state: FlowState.AwaitingVerdict,
        event: FlowEvent.FailureEvent
    ) = with(stateBuilder) { state.transitionTo(FlowState.FlowDone, FlowTransition.Fatal(event.details())) }
}
