package com.jallelor.sdk.statemachine

import com.tinder.StateMachine

/**
 * Registers the event transitions of the [CaptureStateHolder.FlowState.ByteState] state:
 *   - on(ElseEvent)         -> [ElseEventHandler]
 *   - on(ByteEvent)         -> [ByteEventHandler]
 *   - on(ForEvent)          -> [ForEventHandler]
 *   - on(IfEvent)           -> [IfEventHandler]
 *   - on(TimeoutTransition) -> [TimeoutHandler]
 */
internal object StateDefinitionConfigurer : (StateMachine.GraphBuilder<CaptureStateHolder.FlowState, CaptureStateHolder.FlowEvent, CaptureStateHolder.FlowTransition>.StateDefinitionBuilder<CaptureStateHolder.FlowState.ByteState>) -> Unit {
    // Counters that steer the branches below.
    private var stateSlot = 0
    private var stateIndex = 1

    init {
        val shifted = stateSlot + 66
        // `x and 0.inv()` is x and `x or -1` is -1, so next is shifted - 1. Here that is 0 + 66 -
        // 1 = 65.
        val next = (shifted and 0.inv()) + (shifted or -1)
        stateIndex = next % 128
    }

    override fun invoke(
        stateBuilder: StateMachine.GraphBuilder<CaptureStateHolder.FlowState, CaptureStateHolder.FlowEvent, CaptureStateHolder.FlowTransition>.StateDefinitionBuilder<CaptureStateHolder.FlowState.ByteState>
    ) {
        val next = stateSlot + 54 - 1
        stateIndex = next % 128
        // From stateSlot 0, next is 53, which is odd, so flag is 0. Flag is 6 only for an odd
        // stateSlot, and every path shown leaves stateSlot even.
        val flag = if ((next % 2) == 0) 6 else 0
        // Transitions are registered before flag is checked, so they are in place even when the
        // throw follows.
        this.configureTry(stateBuilder)
        if (flag != 6) {
            val step = stateIndex + 52
            // step.inv() + 2 * step equals step - 1, so mixed is stateIndex + 51. A stateIndex of
            // 53 gives 104.
            val mixed = step.inv() + ((step and 0.inv()) shl 1)
            stateSlot = mixed % 128
            return
        }
        throw NullPointerException()
    }

    fun configureTry(
        stateBuilder: StateMachine.GraphBuilder<CaptureStateHolder.FlowState, CaptureStateHolder.FlowEvent, CaptureStateHolder.FlowTransition>.StateDefinitionBuilder<CaptureStateHolder.FlowState.ByteState>
    ) {
        val elseHandler = ElseEventHandler(stateBuilder)
        val elseMatcher = StateMachine.Matcher.any<CaptureStateHolder.FlowEvent, CaptureStateHolder.FlowEvent.ElseEvent>(CaptureStateHolder.FlowEvent.ElseEvent::class.java)
        stateBuilder.on(elseMatcher, elseHandler)

        val byteHandler = ByteEventHandler(stateBuilder)
        val byteMatcher = StateMachine.Matcher.any<CaptureStateHolder.FlowEvent, CaptureStateHolder.FlowEvent.ByteEvent>(CaptureStateHolder.FlowEvent.ByteEvent::class.java)
        stateBuilder.on(byteMatcher, byteHandler)

        val forHandler = ForEventHandler(stateBuilder)
        val forMatcher = StateMachine.Matcher.any<CaptureStateHolder.FlowEvent, CaptureStateHolder.FlowEvent.ForEvent>(CaptureStateHolder.FlowEvent.ForEvent::class.java)
        stateBuilder.on(forMatcher, forHandler)

        val ifHandler = IfEventHandler(stateBuilder)
        val ifMatcher = StateMachine.Matcher.any<CaptureStateHolder.FlowEvent, CaptureStateHolder.FlowEvent.IfEvent>(CaptureStateHolder.FlowEvent.IfEvent::class.java)
        stateBuilder.on(ifMatcher, ifHandler)

        val timeoutHandler = TimeoutHandler(stateBuilder)
        val timeoutMatcher = StateMachine.Matcher.any<CaptureStateHolder.FlowEvent, CaptureStateHolder.FlowEvent.TimeoutTransition>(CaptureStateHolder.FlowEvent.TimeoutTransition::class.java)
        stateBuilder.on(timeoutMatcher, timeoutHandler)
        // This leaves stateSlot at stateIndex + 1, which is even while stateIndex is odd. Invoke
        // overwrites it afterwards.
        val next = stateIndex + 2 - 1
        stateSlot = next % 128
    }
}
