package com.jallelor.sdk;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** The camera's picture for the tests: a skin-toned oval (a face) on a blue background, or the background alone. */
public final class FacePictures {
    private FacePictures() {
    }

    public static String write(boolean face) throws IOException {
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(48, 80, 160));
        g.fillRect(0, 0, 320, 240);
        g.setColor(new Color(224, 172, 105));
        if (face) g.fillOval(90, 30, 140, 180);
        File file = File.createTempFile("camera", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file.getPath();
    }
}
