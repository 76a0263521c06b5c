/*
 * Feeds CaptureActivity's scanner a synthetic camera frame that holds a QR code. It then checks
 * the decoded text is returned to the caller as an OK result. frame draws the code into the
 * luminance plane of an NV21 buffer, centred in the rectangle the scanner reports for the preview
 * size. The test pushes that buffer straight into onPreviewFrame.
 */
package com.lorlavio.modularapp.fragment.home.children.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Rect;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.sytator.library.qrcode.core.JssScanView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class CaptureActivityTest {
    /** A camera preview frame (NV21) showing a QR code of the text inside the viewfinder's frame. */
    private static byte[] frame(String text, int width, int height, Rect finder) throws Exception {
        // The code's side is four fifths of the finder's shorter edge, leaving a light margin
        // inside it. For example, a 400 by 300 finder gives 300 * 4 / 5 = 240 pixels.
        int side = Math.min(finder.width(), finder.height()) * 4 / 5;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 is a full-size Y plane followed by interleaved chroma at half that size, so 640 by
        // 480 needs 640 * 480 * 3 / 2 = 460800 bytes. Only the first width * height luminance
        // bytes are written.
        byte[] data = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Shifts coordinates so the code's top-left sits side / 2 left of and above the
                // finder's centre. For example, with centre (320, 240) and side 240, pixel (200,
                // 120) maps to code cell (0, 0).
                int cx = x - finder.centerX() + side / 2, cy = y - finder.centerY() + side / 2;
                // Pixels outside the code stay light, giving the blank margin around it.
                boolean dark = cx >= 0 && cy >= 0 && cx < side && cy < side && code.get(cx, cy);
                data[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return data;
    }

    @Test
    public void theScannedQrCodeIsHandedBackToTheCaller() throws Exception {
        // Registers a camera 0 with the shadow so the activity and Camera.open(0) both find one.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // Granted up front so the activity's camera permission check passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class,
                CaptureActivity.newIntent(RuntimeEnvironment.getApplication(), "", CaptureActivity.CAPTURE_TYPE_COMMON)).setup().get();
        // Advances the main looper's clock by one second, running the start-up work posted within
        // that time.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        JssScanView scanner = activity.findViewById(R.id.mJssScanView);
        Camera camera = Camera.open(0);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame is sized from the camera's preview size and drawn in the scanner's framing
        // rectangle for that size.
        scanner.onPreviewFrame(frame("https://example.org/join?id=7", size.width, size.height, scanner.getFramingRectInPreview(size.width, size.height)), camera);
        // Polls up to 1000 times with 10 ms sleeps, about 10 seconds, advancing 10 ms of looper
        // time each round until the activity finishes.
        for (int i = 0; i < 1000 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The decoded text must come back unchanged under EXTRA_CAPTURE_STRING.
        assertEquals("https://example.org/join?id=7", shadowOf(activity).getResultIntent().getStringExtra(CaptureActivity.EXTRA_CAPTURE_STRING));
    }
}
