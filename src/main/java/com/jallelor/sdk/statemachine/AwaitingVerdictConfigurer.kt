package com.jallelor.sdk.statemachine

import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowEvent
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowState
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowTransition
import com.tinder.StateMachine

/**
 * Registers the transition handlers of [FlowState.FlowStateBuilderState]:
 * a [FlowEvent.BreakEvent] moves to [FlowState.FlowBreakState], while a
 * [FlowEvent.ForEvent] or [FlowEvent.IfEvent] finishes the flow in [FlowState.FlowDone].
 */
object TransitionRegistrar : (StateMachine.GraphBuilder<FlowState, FlowEvent, FlowTransition>.StateDefinitionBuilder<FlowState.FlowStateBuilderState>) -> Unit {

    /**
     * Implementing the function type lets this object be passed directly as the definition block
     * of FlowStateBuilderState.
     */
    override fun invoke(stateBuilder: StateMachine.GraphBuilder<FlowState, FlowEvent, FlowTransition>.StateDefinitionBuilder<FlowState.FlowStateBuilderState>) {
        registerHandlers(stateBuilder)
        return Unit
    }

    fun registerHandlers(stateBuilder: StateMachine.GraphBuilder<FlowState, FlowEvent, FlowTransition>.StateDefinitionBuilder<FlowState.FlowStateBuilderState>): Unit {
        // Inside each handler, `this` is the current state
        stateBuilder.on<FlowEvent.BreakEvent> { event ->
            buildBreakTransition(stateBuilder, this, event)
        }

        // ForEvent and IfEvent both end in FlowDone but emit different side effects.
        stateBuilder.on<FlowEvent.ForEvent> { event ->
            buildTryTransition(stateBuilder, this, event)
        }

        stateBuilder.on<FlowEvent.IfEvent> { event ->
            buildElseTransition(stateBuilder, this, event)
        }
    }

    /**
     * transitionTo is a member of the state definition builder, so with(stateBuilder) is needed to
     * call it. Nothing from the BreakEvent is used.
     */
    fun buildBreakTransition(
        stateBuilder: StateMachine.GraphBuilder<FlowState, FlowEvent, FlowTransition>.StateDefinitionBuilder<FlowState.FlowStateBuilderState>,
        state: FlowState.FlowStateBuilderState,
        @Suppress("UNUSED_PARAMETER") event: FlowEvent.BreakEvent
    ) = with(stateBuilder) { state.transitionTo(FlowState.FlowBreakState, FlowTransition.BreakTransition) }

    /**
     * The event's payload is handed on inside the TryTransition side effect.
     */
    fun buildTryTransition(
        stateBuilder: StateMachine.GraphBuilder<FlowState, FlowEvent, FlowTransition>.StateDefinitionBuilder<FlowState.FlowStateBuilderState>,
        state: FlowState.FlowStateBuilderState,
        event: FlowEvent.ForEvent
    ) = with(stateBuilder) { state.transitionTo(FlowState.FlowDone, FlowTransition.TryTransition(event.payload())) }

    /**
     * For an IfEvent this state emits ElseTransition, not IfTransition, carrying the event's
     * details.
     */
    fun buildElseTransition(
        stateBuilder: StateMachine.GraphBuilder<FlowState, FlowEvent, FlowTransition>.StateDefinitionBuilder<FlowState.FlowStateBuilderState>,
        state: FlowState.FlowStateBuilderState,
        event: FlowEvent.IfEvent
    ) = with(stateBuilder) { state.transitionTo(FlowState.FlowDone, FlowTransition.ElseTransition(event.details())) }
}
