package com.jallelor.sdk.statemachine

import com.jallelor.sdk.JalleLorState
import com.jallelor.sdk.events.EventType
import com.jallelor.sdk.events.PublicEvent
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowEvent
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowState
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowTransition
import com.tinder.StateMachine

/**
 * Runs the side effect of one transition, chosen by the pending transition's kind.
 */
internal class StateTransitionAction(
    private val pendingState: FlowTransition?,
    private val machine: CaptureStateHolder,
    private val transition: StateMachine.Transition<FlowState, FlowEvent, FlowTransition>,
) {
    internal suspend operator fun invoke() {
        when (pendingState) {
            // no side effect without a pending transition
            null -> Unit
            is FlowTransition.Update -> machine.update(pendingState)
            is FlowTransition.Claim -> {
                // claimOnce runs before claim, both with the same claim source.
                machine.claimOnce(pendingState.claimSource())
                machine.claim(pendingState.claimSource())
            }
            is FlowTransition.ReportCancel -> machine.claim(pendingState.claimSource())
            is FlowTransition.Emit -> machine.emitVoid(pendingState)

            is FlowTransition.Retry -> machine.retry(pendingState)
            is FlowTransition.DeliverVerdict -> machine.deliverVerdict(transition.event)
            is FlowTransition.Reset -> {
                // The restart runs before both claims, so they act on the restarted holder.
                machine.restart()
                machine.claimOnce(pendingState.claimSource())
                machine.claim(pendingState.claimSource())
            }

            is FlowTransition.Fail -> {
                // The failure is reported before the fatal report, both with the same error.
                machine.reportFailure(pendingState.error())
                machine.reportFatal(pendingState.error())
            }
            is FlowTransition.RestartAndFail -> {
                // Like Fail, but the holder is restarted before either report.
                machine.restart()
                machine.reportFailure(pendingState.error())
                machine.reportFatal(pendingState.error())
            }
            is FlowTransition.Fatal -> machine.reportFatal(pendingState.error())

            is FlowTransition.Release -> machine.controller().release()
            is FlowTransition.Connect -> {
                // Connected is emitted as an event type before the public state and progress.
                machine.emitEventType(EventType.Connected)
                machine.flows().state.emit(JalleLorState.Connected)
                machine.flows().publicEvents.emit(PublicEvent.Progress(machine.currentProgress()))
            }

            is FlowTransition.Stream -> {
                // The Streaming event type goes out before streaming starts.
                machine.emitEventType(EventType.Streaming)
                machine.startStreaming()
            }
            is FlowTransition.Finish -> machine.emitEventType(EventType.Streamed)
            is FlowTransition.Start -> machine.flows().publicEvents.emit(PublicEvent.Start)
        }
    }
}
