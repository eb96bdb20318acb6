/*
 * Reacts to each state machine transition. Only Valid transitions lead to work: their side effect
 * is handed to a StateTransitionAction, which runs in a coroutine launched on the holder's scope
 * with the given dispatcher. The call returns as soon as the coroutine is launched, so the action
 * runs later, and the order between actions depends on the dispatcher.
 */
package com.jallelor.sdk.statemachine

import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowEvent
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowState
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowTransition
import com.jallelor.sdk.utils.CoroutineHelper
import com.tinder.StateMachine
import com.tinder.StateMachine.GraphBuilder

import java.util.Objects

import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * Listens for state machine transitions. For each valid transition, the handling of its side
 * effect is launched on [scope] using [dispatcher]; invalid transitions are ignored.
 */
internal class TransitionHandler(
    private val builder: GraphBuilder<FlowState, FlowEvent, FlowTransition>,
    private val scope: CaptureStateHolder,
    private val dispatcher: ExecutorCoroutineDispatcher
) : (StateMachine.Transition<FlowState, FlowEvent, FlowTransition>) -> Unit {

    override fun invoke(transition: StateMachine.Transition<FlowState, FlowEvent, FlowTransition>) {
        handleTransition(transition)
    }

    fun handleTransition(transition: StateMachine.Transition<FlowState, FlowEvent, FlowTransition>) {
        val valid = if (transition is StateMachine.Transition.Valid) transition else null
        if (valid != null) {
            val sideEffect = valid.sideEffect
            CoroutineHelper.logTag(builder)
            Objects.toString(valid.toState)
            Objects.toString(sideEffect)
            // The action receives the whole transition along with the side effect and the scope,
            // not the side effect alone.
            scope.launch(dispatcher) { StateTransitionAction(sideEffect, scope, transition)() }
        }
    }
}
