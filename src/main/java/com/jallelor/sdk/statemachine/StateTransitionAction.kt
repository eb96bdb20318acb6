/*
 * Maps a state-machine transition's side effect onto calls to CaptureStateHolder, which owns all
 * the state these calls touch. Each branch makes one or more holder calls in a fixed order. Only
 * DeliverVerdict reads the transition itself, passing on its event.
 */
package com.jallelor.sdk.statemachine

import com.jallelor.sdk.JalleLorState
import com.jallelor.sdk.events.EventType
import com.jallelor.sdk.events.PublicEvent
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowEvent
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowState
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowTransition
import com.tinder.StateMachine

/**
 * Runs the side effect of one transition, by its kind.
 */
internal class StateTransitionAction(
    private val sideEffect: FlowTransition?,
    private val machine: CaptureStateHolder,
    private val transition: StateMachine.Transition<FlowState, FlowEvent, FlowTransition>,
) {
    /**
     * Being an operator, the action runs as action(), and the suspend modifier lets the holder
     * calls inside it suspend.
     */
    internal suspend operator fun invoke() {
        when (sideEffect) {
            // a transition without a side effect does nothing
            null -> Unit
            is FlowTransition.Update -> machine.update(sideEffect)
            is FlowTransition.Claim -> {
                // claimOnce runs before claim, both with the same claim source; Reset repeats this
                // pair.
                machine.claimOnce(sideEffect.claimSource())
                machine.claim(sideEffect.claimSource())
            }
            is FlowTransition.ReportCancel -> machine.claim(sideEffect.claimSource())
            is FlowTransition.Emit -> machine.emitVoid(sideEffect)

            is FlowTransition.Retry -> machine.retry(sideEffect)
            is FlowTransition.DeliverVerdict -> machine.deliverVerdict(transition.event)
            is FlowTransition.Reset -> {
                // The restart comes first, so the claims that follow act on the restarted holder.
                machine.restart()
                machine.claimOnce(sideEffect.claimSource())
                machine.claim(sideEffect.claimSource())
            }

            is FlowTransition.Fail -> {
                // reportFailure precedes reportFatal with the same error, whereas Fatal alone
                // skips reportFailure.
                machine.reportFailure(sideEffect.error())
                machine.reportFatal(sideEffect.error())
            }
            is FlowTransition.RestartAndFail -> {
                // Same as Fail, but preceded by a restart.
                machine.restart()
                machine.reportFailure(sideEffect.error())
                machine.reportFatal(sideEffect.error())
            }
            is FlowTransition.Fatal -> machine.reportFatal(sideEffect.error())

            is FlowTransition.Release -> machine.controller().release()
            is FlowTransition.Connect -> {
                // Connect emits in order: the event type, then the Connected state, then a
                // Progress event built from currentProgress when it is emitted.
                machine.emitEventType(EventType.Connected)
                machine.flows().state.emit(JalleLorState.Connected)
                machine.flows().publicEvents.emit(PublicEvent.Progress(machine.currentProgress()))
            }

            is FlowTransition.Stream -> {
                // The Streaming event type is emitted before streaming starts.
                machine.emitEventType(EventType.Streaming)
                machine.startStreaming()
            }
            is FlowTransition.Finish -> machine.emitEventType(EventType.Streamed)
            is FlowTransition.Start -> machine.flows().publicEvents.emit(PublicEvent.Start)
        }
    }
}
