/*
 * Feeds face boxes into FaceCaptureController.checkFace on a blank 640 by 480 frame. It checks the
 * feedback for no face, a small box, a box covering almost the whole frame and a well-sized box,
 * then the crop taken from the well-sized one.
 */
package com.jallelor.sdk.capture

import android.graphics.Bitmap
import android.graphics.RectF
import com.jallelor.sdk.cameray.CameraConfig
import com.jallelor.sdk.cameray.CameraApi
import com.jallelor.sdk.face.model.FaceFeature
import com.jallelor.sdk.result.FaceFeedback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FaceCaptureControllerTest {
    private val callback = object : ResultCallback {
        override fun onStart() {}
        override fun onRetry() {}
    }

    @Test
    fun feedbackFollowsTheFaceInTheFrame() {
        val context = RuntimeEnvironment.getApplication()
        val controller = FaceCaptureController(context, CameraApi.CAMERA2, CaptureSettings(), callback, CameraConfig(640, 480))
        val frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)
        fun check(left: Float, top: Float, right: Float, bottom: Float) =
            controller.checkFace(frame, FaceFeature(RectF(left, top, right, bottom), floatArrayOf(0.9f)))

        // A null face gives NO_FACE and sets the controller's message.
        assertEquals(FaceFeedback.NO_FACE, controller.checkFace(frame, null).feedback)
        assertEquals("Put your face in the oval", controller.message)
        // The middle of a 100 px wide face is 40 px, a sixteenth of the frame.
        assertEquals(FaceFeedback.TOO_FAR, check(270f, 190f, 370f, 310f).feedback)
        // A 600 by 460 box nearly fills the frame.
        assertEquals(FaceFeedback.TOO_CLOSE, check(20f, 10f, 620f, 470f).feedback)
        val ready = check(170f, 90f, 470f, 430f)
        assertEquals(FaceFeedback.READY, ready.feedback)
        // valid is set for CAMERA1 frames only
        assertEquals(false, ready.status.valid)
        // The crop is the middle of the face: 60% of its width, 60% of its height.
        assertEquals(120, controller.croppedBitmap.width)
        // The ready box is 300 px wide (170 to 470) and 340 px tall (90 to 430): 120 is 40% of 300
        // and 204 is 60% of 340.
        assertEquals(204, controller.croppedBitmap.height)
    }
}
