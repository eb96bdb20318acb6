package com.jallelor.sdk.statemachine

import com.jallelor.sdk.JalleLor
import com.jallelor.sdk.JalleLorState
import com.jallelor.sdk.core.exception.JalleLorException
import com.jallelor.sdk.events.EventReporter
import com.jallelor.sdk.flow.FlowHolder
import com.jallelor.sdk.public_.WebSocketConnection
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowEvent
import com.jallelor.sdk.statemachine.CaptureStateHolder.FlowState
import java.net.ConnectException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocketListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CaptureStateHolderTest {
    private val context = RuntimeEnvironment.getApplication()
    private val flows = FlowHolder(MutableStateFlow(JalleLorState.Connecting))
    private val outcomes = LinkedBlockingQueue<Any>()
    private var released = 0
    private val holder = CaptureStateHolder(
        context, flows, EventReporter(context),
        object : CaptureStateHolder.Controller { override fun release() { released++ } },
        { outcomes.add(it) }, flowOf(byteArrayOf(1, 2, 3)),
    )

    @After
    fun stop() = holder.stop()

    private fun send(event: FlowEvent, expected: FlowState) {
        holder.stateMachine.transition(event)
        assertSame(expected, holder.stateMachine.state)
    }

    @Test
    fun aPassedStreamEndsInDoneWithSuccess() {
        // Nothing listens on the address: sends on the connection are dropped.
        val connection = WebSocketConnection(OkHttpClient(), Request.Builder().url("ws://localhost:9/").build())
        connection.connect(object : WebSocketListener() {})
        send(FlowEvent.PendingTransition, FlowState.Waiting)
        send(FlowEvent.Connected(connection), FlowState.ByteState)
        send(FlowEvent.ByteEvent(), FlowState.ByteState)
        send(FlowEvent.ElseEvent(0.5), FlowState.ByteState)
        send(FlowEvent.ElseEvent(1.0), FlowState.FlowStateBuilderState)
        send(FlowEvent.BreakEvent(FlowEvent.BreakEvent.Verdict(true, "")), FlowState.FlowBreakState)
        send(FlowEvent.Idle, FlowState.FlowBreakState)
        send(FlowEvent.RetryTransition, FlowState.FlowDone)

        assertTrue(outcomes.poll(5, TimeUnit.SECONDS) is JalleLor.SuccessResult)
        assertEquals(JalleLorState.Connected, flows.state.value)
        assertEquals(0.5, holder.currentCase(), 0.0)
        assertEquals(1, released)
    }

    @Test
    fun aStreamerThatCannotConnectEndsInDoneWithTheError() {
        send(FlowEvent.PendingTransition, FlowState.Waiting)
        send(FlowEvent.TimeoutTransition(ConnectException("refused")), FlowState.FlowDone)

        val error = outcomes.poll(5, TimeUnit.SECONDS) as JalleLorException
        assertEquals("refused", error.message)
        assertEquals(1, released)
        // Events after the end change nothing.
        send(FlowEvent.Connected(WebSocketConnection(OkHttpClient(), Request.Builder().url("ws://localhost:9/").build())), FlowState.FlowDone)
    }
}
