package util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

import screens.GameCanvas;

/**
 * Loads the MIDlet's images and resources. Everything is opened through GameCanvas.getResource,
 * so nothing is found until loading is done.
 */
public class ImageLoader {
    /**
     * The image of resource "/name.png", or null when it can't be read.
     */
    public static Image load(String name) {
        try {
            return Image.createImage(GameCanvas.getResource(ImageLoader.class, "/" + name + ".png"));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The bytes of the resource at path from offset to its end.
     */
    public static byte[] readResource(String path, int offset) throws Exception {
        InputStream in = GameCanvas.getResource(ImageLoader.class, path);
        try {
            in.skip(offset);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
