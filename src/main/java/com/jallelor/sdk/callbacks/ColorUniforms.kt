/*
 * Holds two RGB float arrays and writes them to a shader program's nextRGB and lineRGB vec3
 * uniforms through the GlUniforms helpers.
 */
package com.jallelor.sdk.callbacks

class ColorUniforms : GlUniforms() {
    private var nextColors = FloatArray(0)
    private var lineColors = FloatArray(0)

    companion object

    /**
     * Call setColors first with arrays of at least three floats, because the initial empty arrays
     * make rgb[0] throw.
     */
    fun apply(handle: Int) {
        setNextRgb(handle, nextColors)
        setLineRgb(handle, lineColors)
    }

    fun setColors(next: FloatArray, line: FloatArray) {
        nextColors = next
        lineColors = line
    }

    private fun setNextRgb(handle: Int, rgb: FloatArray) {
        nextColors = rgb
        val location = getUniformLocation(handle, "nextRGB")

        setVec3(location, rgb[0], rgb[1], rgb[2])
    }

    private fun setLineRgb(handle: Int, rgb: FloatArray) {
        lineColors = rgb
        val location = getUniformLocation(handle, "lineRGB")
        setVec3(location, rgb[0], rgb[1], rgb[2])
    }
}
