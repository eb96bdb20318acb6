package com.dorlemex.documentdetector;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Photos for the tests: a sharp one (black and white stripes, like print) or a flat grey one. */
public final class Photos {
    public static File write(File file, boolean sharp) throws IOException {
        BufferedImage image = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 320; x++) {
                image.setRGB(x, y, !sharp ? 0x808080 : (x / 16) % 2 == 0 ? 0x101010 : 0xF0F0F0);
            }
        }
        ImageIO.write(image, "jpg", file);
        return file;
    }
}
