/*
 * Drives JalleLorCallbackLauncher through whole captures against a local streaming server, with
 * the camera picture chosen per test. capture() records each listener call as a string and builds
 * the capture screen from the intent the launcher started. It then idles the main looper every 20
 * ms until a call starting with "end" arrives or 15 s pass. The tests vary the frames the server
 * needs, its time limit, the picture and the close button, then check the calls, the server's
 * verdict for the token and the screen's prompt.
 */
package com.jallelor.sdk

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.jallelor.sdk.core.exception.JalleLorException
import com.jallelor.sdk.ui.FullScreenActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.streaming.StreamingServer

@RunWith(RobolectricTestRunner::class)
class JalleLorCallbackLauncherTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StreamingServer
    private lateinit var screen: FullScreenActivity

    private fun startServer(framesNeeded: Int, timeoutMillis: Long) {
        server = StreamingServer(framesNeeded, timeoutMillis).start()
        // Points the capture at this server's address.
        System.setProperty("jallelor.streaming.url", server.url())
    }

    @After
    fun stopServer() = server.stop()

    /** Runs one capture as the host does, and gives the listener's calls up to the last one. */
    private fun capture(image: String, token: String, close: Boolean = false): List<String> {
        System.setProperty("jallelor.camera.image", image)
        val calls = mutableListOf<String>()
        val launcher = JalleLorCallbackLauncher()
        launcher.listener = object : JalleLorCallbackLauncher.Listener {
            override fun onConnecting() { calls += "connecting" }
            override fun onConnected() { calls += "connected" }
            override fun onProcessing(progress: Double, message: String) { calls += "processing" }
            override fun onSuccess(successResult: JalleLor.SuccessResult) { calls += "end: success" }
            override fun onFailure(failureResult: JalleLor.FailureResult) { calls += "end: failure: ${failureResult.reason}" }
            override fun onCanceled(canceler: JalleLor.Canceler) { calls += "end: canceled by ${canceler.source}" }
            override fun onError(exception: JalleLorException) { calls += "end: error: ${exception.message}" }
        }
        launcher.launch(app, "api key", token, JalleLor.Options())
        // The screen is built from the intent that launch() just started, as the host would build
        // it.
        screen = Robolectric.buildActivity(FullScreenActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val deadline = System.currentTimeMillis() + 15_000
        while (calls.none { it.startsWith("end") } && System.currentTimeMillis() < deadline) {
            if (close && "connected" in calls) screen.findViewById<View>(R.id.jallelor__closeButtonImageView)!!.performClick()
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // distinct() keeps the first of each repeated call, so however many processing calls come,
        // the list holds one.
        return calls.distinct()
    }

    private fun prompt() = screen.findViewById<TextView>(R.id.jallelor__promptTextView)!!.text.toString()

    @Test
    fun framesWithAFaceAreStreamedAndPass() {
        startServer(3, 10_000)
        val token = server.issueToken()
        assertEquals(listOf("connecting", "connected", "processing", "end: success"), capture(FacePictures.write(true), token))
        assertEquals(true, server.verdict(token))
        assertEquals("Hold still", prompt())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun framesWithNoFaceShowTheFeedbackAndFailAtTheServersDeadline() {
        // A 1.5 s limit with a picture that has no face: the screen shows its prompt and the
        // server ends the capture as failed.
        startServer(3, 1_500)
        val token = server.issueToken()
        val calls = capture(FacePictures.write(false), token)
        assertEquals("Put your face in the oval", prompt())
        assertEquals("end: failure: The time for the capture is up", calls.last())
        assertEquals(false, server.verdict(token))
    }

    @Test
    fun theCloseButtonCancels() {
        // A hundred frames keep the capture running long enough for the close button to be
        // pressed.
        startServer(100, 10_000)
        val calls = capture(FacePictures.write(true), server.issueToken(), close = true)
        assertEquals("end: canceled by USER", calls.last())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun noCameraOrTheServerDownIsAnError() {
        startServer(3, 10_000)
        assertTrue(capture(File("missing.png").path, server.issueToken()).last().startsWith("end: error: Camera error"))
        val token = server.issueToken()
        // The token was issued before the server stopped, so only the connection fails.
        server.stop()
        assertTrue(capture(FacePictures.write(true), token).last().startsWith("end: error: Failed to connect"))
    }
}
