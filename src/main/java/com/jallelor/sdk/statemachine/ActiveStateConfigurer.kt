/*
 * Configures how an Active flow reacts to events by wiring StreamerStarted, CancelEvent and
 * FailureEvent to handler objects on the Active state definition builder. Invoking the object just
 * delegates to registerMatchers. Each handler is given the same builder it is registered on,
 * because it needs that builder to build its transition.
 */
package com.jallelor.sdk.statemachine

import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowEvent
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowEvent.CancelEvent
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowEvent.FailureEvent
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowEvent.StreamerStarted
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowState
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowState.Active
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowTransition
import com.tinder.StateMachine.GraphBuilder
import com.tinder.StateMachine.Matcher.Companion.any

internal object ActiveStateConfigurer :
    (GraphBuilder<FlowState, FlowEvent, FlowTransition>.StateDefinitionBuilder<Active>) -> Unit {

    override fun invoke(builder: GraphBuilder<FlowState, FlowEvent, FlowTransition>.StateDefinitionBuilder<Active>) {
        registerMatchers(builder)
    }

    fun registerMatchers(builder: GraphBuilder<FlowState, FlowEvent, FlowTransition>.StateDefinitionBuilder<Active>) {
        // Each any matcher accepts every instance of the given event class, so the handler runs
        // for all events of that type.
        builder.on(any(StreamerStarted::class.java), StreamerStartedHandler(builder))
        builder.on(any(CancelEvent::class.java), CancelHandler(builder))
        builder.on(any(FailureEvent::class.java), ActiveFailureHandler(builder))
    }
}
