package com.dorlemex.documentdetector.input;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * enable: the photo goes up as it is; otherwise the SDK tags it with its metadata first.
 * compress: the photo is re-encoded with the detector's compress quality before the upload.
 */
public class UploadSettings implements Serializable {
    @SerializedName("enable") private final boolean enable;
    @SerializedName("compress") private final boolean compress;

    public UploadSettings(final boolean enable) {
        this(enable, false);
    }

    public UploadSettings(final boolean enable, final boolean compress) {
        this.enable = enable;
        this.compress = compress;
    }

    public boolean isEnable() {
        return this.enable;
    }

    public boolean isCompress() {
        return this.compress;
    }
}
