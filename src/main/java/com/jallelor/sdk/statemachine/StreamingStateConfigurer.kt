/*
 * Builds the Streaming state's event table as a function object that is passed the state builder.
 * invoke derives a flag, runs configureStreaming, which pairs each of the five event classes with
 * a handler constructed on the same builder, and then updates the counters; init seeds stateIndex
 * once before any call.
 */
package com.jallelor.sdk.statemachine

import com.tinder.StateMachine

/**
 * Registers the event transitions of the [CaptureStateHolder.FlowState.Streaming] state:
 *   - on(ProgressEvent)  -> [ProgressHandler]
 *   - on(StreamFrames)   -> [StreamFramesHandler]
 *   - on(CancelEvent)    -> [CancelHandler]
 *   - on(FailureEvent)   -> [FailureHandler]
 *   - on(StreamerFailed) -> [StreamerFailedHandler]
 */
internal object StreamingStateConfigurer : (StateMachine.GraphBuilder<CaptureStateHolder.FlowState, CaptureStateHolder.FlowEvent, CaptureStateHolder.FlowTransition>.StateDefinitionBuilder<CaptureStateHolder.FlowState.Streaming>) -> Unit {
    // Counters that steer the branches below.
    private var stateSlot = 0
    private var stateIndex = 1

    init {
        val shifted = stateSlot + 66
        // Adds -1 to shifted, so stateIndex starts at 66 - 1 = 65.
        val next = (shifted and 0.inv()) + (shifted or -1)
        stateIndex = next % 128
    }

    override fun invoke(
        stateBuilder: StateMachine.GraphBuilder<CaptureStateHolder.FlowState, CaptureStateHolder.FlowEvent, CaptureStateHolder.FlowTransition>.StateDefinitionBuilder<CaptureStateHolder.FlowState.Streaming>
    ) {
        // From stateSlot 0 this is 53, which is odd, so flag is 0.
        val next = stateSlot + 54 - 1
        stateIndex = next % 128
        // flag is fixed before configureStreaming changes stateSlot, so the branch below depends
        // only on the value read here.
        val flag = if ((next % 2) == 0) 6 else 0
        this.configureStreaming(stateBuilder)
        if (flag != 6) {
            val step = stateIndex + 52
            // Equals step - 1: with stateIndex 53, step is 105 and stateSlot becomes 104.
            val mixed = step.inv() + ((step and 0.inv()) shl 1)
            stateSlot = mixed % 128
            return
        }
        throw NullPointerException()
    }

    fun configureStreaming(
        stateBuilder: StateMachine.GraphBuilder<CaptureStateHolder.FlowState, CaptureStateHolder.FlowEvent, CaptureStateHolder.FlowTransition>.StateDefinitionBuilder<CaptureStateHolder.FlowState.Streaming>
    ) {
        // Each handler is constructed with the same state builder it is then registered on.
        val progressHandler = ProgressHandler(stateBuilder)
        // Matcher.any matches every event that is an instance of the given class, here
        // ProgressEvent.
        val progressMatcher = StateMachine.Matcher.any<CaptureStateHolder.FlowEvent, CaptureStateHolder.FlowEvent.ProgressEvent>(CaptureStateHolder.FlowEvent.ProgressEvent::class.java)
        stateBuilder.on(progressMatcher, progressHandler)

        val framesHandler = StreamFramesHandler(stateBuilder)
        val framesMatcher = StateMachine.Matcher.any<CaptureStateHolder.FlowEvent, CaptureStateHolder.FlowEvent.StreamFrames>(CaptureStateHolder.FlowEvent.StreamFrames::class.java)
        stateBuilder.on(framesMatcher, framesHandler)

        val cancelHandler = CancelHandler(stateBuilder)
        val cancelMatcher = StateMachine.Matcher.any<CaptureStateHolder.FlowEvent, CaptureStateHolder.FlowEvent.CancelEvent>(CaptureStateHolder.FlowEvent.CancelEvent::class.java)
        stateBuilder.on(cancelMatcher, cancelHandler)

        val failureHandler = FailureHandler(stateBuilder)
        val failureMatcher = StateMachine.Matcher.any<CaptureStateHolder.FlowEvent, CaptureStateHolder.FlowEvent.FailureEvent>(CaptureStateHolder.FlowEvent.FailureEvent::class.java)
        stateBuilder.on(failureMatcher, failureHandler)

        val streamerFailedHandler = StreamerFailedHandler(stateBuilder)
        val streamerFailedMatcher = StateMachine.Matcher.any<CaptureStateHolder.FlowEvent, CaptureStateHolder.FlowEvent.StreamerFailed>(CaptureStateHolder.FlowEvent.StreamerFailed::class.java)
        stateBuilder.on(streamerFailedMatcher, streamerFailedHandler)
        // stateIndex + 1: 53 + 1 = 54, stored in stateSlot; invoke overwrites it afterwards on the
        // returning branch.
        val next = stateIndex + 2 - 1
        stateSlot = next % 128
    }
}
