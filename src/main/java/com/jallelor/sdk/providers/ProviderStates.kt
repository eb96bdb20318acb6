package com.jallelor.sdk.providers

import com.jallelor.sdk.events.EventType
import com.jallelor.sdk.monitoring.Measurement
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/** A signal without a value; [trigger] never suspends, and a missed signal is dropped. */
class Trigger {
    private val signals = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val triggers: SharedFlow<Unit> = signals

    fun trigger() {
        signals.tryEmit(Unit)
    }
}

class Playback {
    private val running = MutableStateFlow(true)
    val isRunning: StateFlow<Boolean> = running

    fun resume() {
        running.value = true
    }

    fun stop() {
        running.value = false
    }
}

class SessionState {
    private val finished = MutableStateFlow(false)
    val isFinished: StateFlow<Boolean> = finished

    fun finish() {
        finished.value = true
    }
}

/** What a session's listener is told: two measurements per update, pause, resume and stop. */
class ListenerState {
    private val firstValues = MutableSharedFlow<Measurement>()
    private val secondValues = MutableSharedFlow<Measurement>()
    private val pause = Trigger()
    private val playbackState = Playback()
    private val sessionState = SessionState()

    fun firstValueFlow(): MutableSharedFlow<Measurement> = firstValues
    fun secondValueFlow(): MutableSharedFlow<Measurement> = secondValues
    fun pauseTrigger(): Trigger = pause
    fun playback(): Playback = playbackState
    fun session(): SessionState = sessionState
}

/** What a session's source gives: measurements, and resets. */
class SourceState {
    private val values = MutableSharedFlow<Measurement>()
    private val reset = Trigger()

    fun valueFlow(): MutableSharedFlow<Measurement> = values
    fun resetTrigger(): Trigger = reset
}

/** The stage events that reach the session, kept for a late reader up to the last 3. */
class EventHandler {
    private val handled = MutableSharedFlow<EventType>(replay = 3, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val events: SharedFlow<EventType> = handled

    fun handle(event: EventType) {
        handled.tryEmit(event)
    }
}

class EventState {
    private val handler = EventHandler()

    fun eventHandler(): EventHandler = handler
}
