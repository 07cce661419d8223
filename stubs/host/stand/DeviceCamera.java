/*
 * Camera stand-in: android.hardware.Camera on top of Robolectric's ShadowCamera. Autofocus
 * succeeds, and preview frames (NV21) and pictures (JPEG) are made from the image file set with
 * image(path) (the start's "camera FILE.png"), scaled to the current preview size; with no image
 * the frames are plain grey. Callbacks arrive on the main looper, as on a device.
 */
package stand;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class DeviceCamera extends ShadowCamera {

    private static volatile String image;

    @RealObject
    private Camera camera;
    private Camera.PreviewCallback oneShot;

    /** The image the next preview frames and pictures come from. */
    public static void image(String path) {
        image = path;
    }

    /** Adds a back camera (id 0) and a front camera (id 1). */
    public static void install() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static BufferedImage picture(int width, int height) {
        BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setColor(java.awt.Color.GRAY);
        g.fillRect(0, 0, width, height);
        String path = image;
        if (path != null) {
            try {
                BufferedImage src = ImageIO.read(new File(path));
                // Fit inside the frame, centred, on white.
                double scale = Math.min((double) width / src.getWidth(), (double) height / src.getHeight());
                int w = (int) (src.getWidth() * scale);
                int h = (int) (src.getHeight() * scale);
                g.setColor(java.awt.Color.WHITE);
                g.fillRect(0, 0, width, height);
                g.drawImage(src, (width - w) / 2, (height - h) / 2, w, h, null);
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
        g.dispose();
        return out;
    }

    private byte[] frame() {
        Camera.Size size = camera.getParameters().getPreviewSize();
        BufferedImage img = picture(size.width, size.height);
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                int rgb = img.getRGB(x, y);
                int lum = (299 * ((rgb >> 16) & 0xff) + 587 * ((rgb >> 8) & 0xff) + 114 * (rgb & 0xff)) / 1000;
                nv21[y * size.width + x] = (byte) lum;
            }
        }
        // Every chroma byte is set to 128, so preview frames carry only brightness. A real
        // camera's NV21 frames are in colour.
        java.util.Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 128);
        return nv21;
    }

    private byte[] jpeg() {
        Camera.Size size = camera.getParameters().getPictureSize();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(picture(size.width, size.height), "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    @Implementation
    protected void autoFocus(Camera.AutoFocusCallback callback) {
        // Autofocus always reports success on the main looper. On a device,
        // android.hardware.Camera can report false when focusing fails.
        super.autoFocus(callback);
        if (callback != null) {
            post(() -> callback.onAutoFocus(true, camera));
        }
    }

    @Override
    @Implementation
    protected void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
        super.setOneShotPreviewCallback(callback);
        oneShot = callback;
        if (callback != null) {
            post(() -> {
                if (oneShot == callback && isPreviewing() && !isReleased()) {
                    oneShot = null;
                    callback.onPreviewFrame(frame(), camera);
                }
            });
        }
    }

    @Override
    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        // The preview state is left unchanged here. On a device, android.hardware.Camera stops the
        // preview once a picture is taken, and it must be restarted before the next picture.
        post(() -> {
            if (shutter != null) {
                shutter.onShutter();
            }
            if (raw != null) {
                raw.onPictureTaken(null, camera);
            }
            if (jpeg != null) {
                jpeg.onPictureTaken(jpeg(), camera);
            }
        });
    }
}
