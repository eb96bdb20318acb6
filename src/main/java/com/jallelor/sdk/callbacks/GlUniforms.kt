/*
 * Wraps GLES20 calls that look up uniform locations by name and set int, float, vec2, vec3, vec4
 * and float-array uniforms. Only the lookup takes a program handle. In each setter, handle is a
 * location returned by that lookup, and the value goes to whichever program is currently in use.
 */
package com.jallelor.sdk.callbacks

import android.opengl.GLES20
import java.nio.FloatBuffer

abstract class GlUniforms {
    companion object {

        @JvmStatic
        protected fun getUniformLocation(handle: Int, name: String): Int {
            return GLES20.glGetUniformLocation(handle, name)
        }

        @JvmStatic
        fun setInt(handle: Int, value: Int) {
            GLES20.glUniform1i(handle, value)
        }

        @JvmStatic
        fun setFloat(handle: Int, value: Float) {
            GLES20.glUniform1f(handle, value)
        }

        @JvmStatic
        fun setVec2(handle: Int, x: Float, y: Float) {
            GLES20.glUniform2fv(handle, 1, FloatBuffer.wrap(floatArrayOf(x, y)))
        }

        @JvmStatic
        fun setVec3(handle: Int, x: Float, y: Float, z: Float) {
            GLES20.glUniform3fv(handle, 1, FloatBuffer.wrap(floatArrayOf(x, y, z)))
        }

        @JvmStatic
        fun setVec4(handle: Int, x: Float, y: Float, z: Float, w: Float) {
            GLES20.glUniform4fv(handle, 1, FloatBuffer.wrap(floatArrayOf(x, y, z, w)))
        }

        @JvmStatic
        fun setFloatArray(handle: Int, value: FloatArray) {
            GLES20.glUniform1fv(handle, value.size, FloatBuffer.wrap(value))
        }
    }
}
