/*
 * StreamingStateConfigurer registers this for StreamFrames; FullScreenActivity sends that event
 * from its capture callback's onStart and when a face first becomes ready.
 */
package com.jallelor.sdk.statemachine

import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowEvent
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowState
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowState.Streaming
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowTransition
import com.tinder.StateMachine.Graph.State.TransitionTo
import com.tinder.StateMachine.GraphBuilder

/**
 * Starts (or restarts) streaming the frames; the flow stays in Streaming.
 */
internal class StreamFramesHandler(
    private val stateBuilder: GraphBuilder<FlowState, FlowEvent, FlowTransition>.StateDefinitionBuilder<Streaming>
) : (Streaming, FlowEvent.StreamFrames) -> TransitionTo<FlowState, FlowTransition> {

    /**
     * dontTransition keeps Streaming and emits Stream, still a Valid transition, so the activity's
     * streaming flag turns true.
     */
    override fun invoke(from: Streaming, event: FlowEvent.StreamFrames): TransitionTo<FlowState, FlowTransition> =
        with(stateBuilder) { from.dontTransition(FlowTransition.Stream) }
}
