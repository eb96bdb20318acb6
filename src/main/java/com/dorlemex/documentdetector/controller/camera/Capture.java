/*
 * Describes one saved image file: its path, a size supplied by the caller (CameraHelper passes
 * KiB) and an MD5 hash of the file computed at construction. The lens constructor leaves
 * fileExtension null; the extension constructor leaves lensFacing at 0.
 */
package com.dorlemex.documentdetector.controller.camera;

import com.dorlemex.documentdetector.controller.security.Md5Helper;

public class Capture {
    private final long imageSize;
    private final String path;

    private int lensFacing;

    private String fileExtension;
    private String md5Hash;

    public Capture(String path, long imageSize, int lensFacing) {
        this.path = path;
        this.imageSize = imageSize;
        this.lensFacing = lensFacing;
        this.md5Hash = Md5Helper.fileToMd5(path);
    }

    public Capture(String path, long imageSize, String fileExtension){
        this.path = path;
        this.imageSize = imageSize;
        this.md5Hash = Md5Helper.fileToMd5(path);
        this.fileExtension = fileExtension;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public long getImageSize() {
        return imageSize;
    }

    public int getLensFacing() {
        return lensFacing;
    }

    public String getMd5Hash() {
        return md5Hash;
    }

    public String getPath() {
        return path;
    }

    /**
     * Call after changing the file on disk, because the stored hash otherwise still describes the
     * old contents.
     */
    public void refreshMd5Hash() {
        this.md5Hash = Md5Helper.fileToMd5(path);
    }
}
