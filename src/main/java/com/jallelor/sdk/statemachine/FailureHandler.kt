/*
 * Generic over the source state S, so one class can handle FailureEvent for any state;
 * StreamingStateConfigurer builds one from its Streaming builder and registers it through on(...).
 */
package com.jallelor.sdk.statemachine

import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowEvent
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowEvent.FailureEvent
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowState
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowTransition
import com.tinder.StateMachine.Graph.State.TransitionTo
import com.tinder.StateMachine.GraphBuilder

/**
 * A failure once the streamer runs ends the flow in FlowDone with Fail, carrying the error.
 */
internal class FailureHandler<S : FlowState>(
    private val stateBuilder: GraphBuilder<FlowState, FlowEvent, FlowTransition>.StateDefinitionBuilder<S>
) : (S, FailureEvent) -> TransitionTo<FlowState, FlowTransition> {

    /**
     * transitionTo exists only inside the state builder, hence with; the target ignores from,
     * while VerdictReceived uses RestartAndFail instead.
     */
    override fun invoke(from: S, event: FailureEvent): TransitionTo<FlowState, FlowTransition> =
        with(stateBuilder) { from.transitionTo(FlowState.FlowDone, FlowTransition.Fail(event.details())) }
}
