package com.jallelor.sdk.transform

import android.graphics.Rect
import android.os.Looper
import android.util.Size
import java.time.Duration
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h470dp-mdpi")
class ViewTransformTest {
    @Test
    fun layoutFitZoomsTheRectToFillTheScreen() {
        Locale.setDefault(Locale.US)
        val transform = ViewTransform()
        transform.setScaleFromRatio(3, 4)
        assertEquals("{sX=0.750,sY=0.750,offX=0.500,offY=0.500}", transform.toString())

        // A 640x480 frame on a 320x470 screen fits as 320x240; the middle quarter of the frame
        // (160x120 on screen) fills the screen at twice the size.
        transform.layoutFit(Rect(160, 120, 480, 360), Size(640, 480))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(2.0f, transform.scaleX, 0.01f)
        assertEquals(0.5f, transform.offsetX, 0.01f)
        assertEquals(0.745f, transform.offsetY, 0.01f)
    }
}
