/*
 * Sets up the camera, permission and sound before MainActivity starts, then, called once per host
 * step, moves a capture screen through its stages: the first call raises the preview surface, and
 * a later call, once the camera previews, feeds one frame carrying the QR code. All access goes
 * through Robolectric shadows plus one reflective read of the camera manager.
 */
package com.taldalio.pegasus.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.Size;
import com.journeyapps.barcodescanner.camera.CameraInstance;
import com.journeyapps.barcodescanner.camera.CameraManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Plays the device's camera for the capture screen (zxing-android-embedded): a back camera the user allowed, a preview
 * surface that comes up, and preview frames (NV21) showing a QR code of the value held in front of it; the speaker
 * plays the scan beep.
 */
public final class BarcodeCamera {
    private BarcodeCamera() {
    }

    /** The device before the app starts: a back camera, camera permission granted, any sound playable. */
    public static void install() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 is registered as the back camera so the capture screen finds one to open.
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Every data source gets default media info, so preparing the beep player never lacks a
        // registered source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Holds the value in front of the screen's camera: brings its surface up and, once it previews, sends a frame. */
    public static void show(Activity screen, String value) {
        try {
            showFrame(screen, value);
        } catch (ReflectiveOperationException | WriterException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void showFrame(Activity screen, String value) throws ReflectiveOperationException, WriterException {
        BarcodeView view = find(screen.getWindow().getDecorView());
        // No BarcodeView or a finishing screen makes the call a no-op, so steps after a scan or on
        // other screens do nothing.
        if (view == null || screen.isFinishing()) return;
        if (!view.isPreviewActive()) {
            // The first child is cast to SurfaceView; the preview waits on its holder reporting a
            // created, sized surface, so the callbacks are fired here by hand with the view's own
            // size.
            View surface = view.getChildAt(0);
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) surface).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, 0, surface.getWidth(), surface.getHeight());
            }
            // The frame is left for a later step, once isPreviewActive and the shadow camera both
            // report previewing.
            return;
        }
        // getCameraManager is not public on CameraInstance, so it is reached by reflection to get
        // the open Camera.
        Method manager = CameraInstance.class.getDeclaredMethod("getCameraManager");
        manager.setAccessible(true);
        Camera camera = ((CameraManager) manager.invoke(view.getCameraInstance())).getCamera();
        // A camera not yet previewing gets no frame; the next step tries again.
        if (camera != null && shadowOf(camera).isPreviewing()) {
            shadowOf(camera).invokePreviewCallback(frame(value, view.getPreviewSize()));
        }
    }

    /** An NV21 frame: white, with the QR code dark in the middle; the chroma bytes are neutral. */
    private static byte[] frame(String value, Size size) throws WriterException {
        // The QR side is half the shorter edge: a 640x480 preview gives side 240 and a frame of
        // 307200 luma bytes plus 153600 chroma bytes.
        int w = size.width, h = size.height, side = Math.min(w, h) / 2;
        byte[] frame = new byte[w * h * 3 / 2];
        Arrays.fill(frame, 0, w * h, (byte) 235);
        Arrays.fill(frame, w * h, frame.length, (byte) 128);
        BitMatrix code = new QRCodeWriter().encode(value, BarcodeFormat.QR_CODE, side, side);
        // Centred by the matrix's own size, which the writer may make larger than side.
        int left = (w - code.getWidth()) / 2, top = (h - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                // Only luma bytes of row top + y are written, so the chroma half stays neutral.
                if (code.get(x, y)) frame[(top + y) * w + left + x] = 16;
            }
        }
        return frame;
    }

    private static BarcodeView find(View view) {
        // Depth-first in child order, returning the first BarcodeView found.
        if (view instanceof BarcodeView) return (BarcodeView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BarcodeView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
