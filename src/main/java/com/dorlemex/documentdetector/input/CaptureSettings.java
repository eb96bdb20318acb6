package com.dorlemex.documentdetector.input;

import java.io.Serializable;

/**
 * How a capture is taken; {@link ImageCapture} takes a photo.
 */
public abstract class CaptureSettings implements Serializable {

    /**
     * The content type under which the capture is uploaded.
     */
    public abstract String getContentType();
}
