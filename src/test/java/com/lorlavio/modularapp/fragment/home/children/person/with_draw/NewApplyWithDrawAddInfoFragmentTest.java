/*
 * Exercises the add-bank-card form in two ways. The first test registers a back camera with
 * Robolectric's camera shadow and opens the scanner from the form. It then feeds one synthetic
 * preview frame holding a QR code of a card number and expects the form to return with the digits
 * filled in. The second test uses the shared test backend to fill every field, submits, and checks
 * that the ID card number is in the bank-account update body.
 */
package com.lorlavio.modularapp.fragment.home.children.person.with_draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.hardware.Camera;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.person.ScannerFragment;
import com.lorlavio.modularapp.start.ShadowClassUtils;
import com.sytator.library.qrcode.core.JssScanView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import com.lorlavio.modularapp.start.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = ShadowClassUtils.PACKAGE)
public class NewApplyWithDrawAddInfoFragmentTest {
    /**
     * Polls up to 1000 rounds, each sleeping 10 ms and advancing the main looper 10 ms. It returns
     * the final state instead of asserting, so callers wrap it in their own assert.
     */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        return condition.getAsBoolean();
    }

    /** A camera preview frame (NV21) showing a QR code of the text inside the viewfinder's frame. */
    private static byte[] frame(String text, int width, int height, Rect finder) throws Exception {
        // The code takes four fifths of the finder's shorter side, leaving a margin inside the
        // frame; for example, a 500×400 finder gives 400 × 4 / 5 = 320 pixels.
        int side = Math.min(finder.width(), finder.height()) * 4 / 5;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds a full-size luminance plane followed by an interleaved chroma plane half that
        // size, hence width × height × 3 / 2 bytes. Only luminance is written here, and the chroma
        // bytes stay zero.
        byte[] data = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Shifts pixel coordinates so the code's square is centred on the finder: with a
                // centre x of 640 and a side of 320, x from 480 to 799 maps to cx 0 to 319.
                int cx = x - finder.centerX() + side / 2, cy = y - finder.centerY() + side / 2;
                boolean dark = cx >= 0 && cy >= 0 && cx < side && cy < side && code.get(cx, cy);
                // Dark modules become luminance 0 and everything else 255, giving full contrast.
                data[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return data;
    }

    @Test
    public void aScannedCardNumberIsFilledIntoTheForm() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Robolectric's camera shadow only knows cameras registered with it; id 0 is registered as
        // back-facing so the scanner and Camera.open(0) below find it.
        ShadowCamera.addCameraInfo(0, back);
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        activity.loadRootFragment(R.id.mContainerLayout, NewApplyWithDrawAddInfoFragment.newInstance(1, null));
        // Advances the main looper one second so the form's view is in place before its scanner
        // icon is tapped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Backend.tap(activity.findViewById(R.id.iv_scanner));
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof ScannerFragment));
        // The scanner fragment's root view is the scan view that decodes preview frames.
        JssScanView scanner = (JssScanView) ((ScannerFragment) activity.getTopFragment()).getView();
        Camera camera = Camera.open(0);
        // The frame is built at the camera's preview size because the finder rectangle is asked
        // for in preview coordinates.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The finder is added and laid out only once the camera thread has opened the camera.
        assertTrue(waitFor(() -> scanner.getFramingRectInPreview(size.width, size.height) != null));
        // The frame is handed straight to the scan view's preview callback, the way the camera
        // would deliver it.
        scanner.onPreviewFrame(frame("6222 0000 0000 0000 004", size.width, size.height, scanner.getFramingRectInPreview(size.width, size.height)), camera);

        // A successful decode returns to the form.
        assertTrue(waitFor(() -> activity.getTopFragment() instanceof NewApplyWithDrawAddInfoFragment));
        EditText number = activity.findViewById(R.id.mAccountNumber);
        // Non-digits are stripped before comparing, so spaces in the scanned text, or any grouping
        // the field applies, do not matter.
        assertEquals("6222000000000000004", number.getText().toString().replaceAll("\\D", ""));
    }

    @Test
    public void anIdCardNumberTypedLastIsSentWithTheCard() throws Exception {
        // The backend is stopped in the finally block, so a failed assertion does not leave it
        // running for later tests.
        Backend backend = new Backend();
        backend.start("u1");
        try {
            EmptyActivity activity = Backend.open(NewApplyWithDrawAddInfoFragment.newInstance(1, null));
            ((EditText) activity.findViewById(R.id.mRealName)).setText("张三");
            ((EditText) activity.findViewById(R.id.mAccountNumber)).setText("6222000000000000004");
            ((EditText) activity.findViewById(R.id.mAccountName)).setText("工商银行");
            ((EditText) activity.findViewById(R.id.mOpenAccountName)).setText("北京");
            ((EditText) activity.findViewById(R.id.mIdCardNumber)).setText("11010519491231002X");
            // The ID card field is set after the other four fields, and its value must still be in
            // the submitted body.
            Backend.tap(activity.findViewById(R.id.mNextBtn));
            // Reads the form-encoded body of the request recorded for the bank-account update
            // path.
            String body = backend.sent("/settlement/app/bank/account/update").getBody().readUtf8();
            assertTrue(body, body.contains("idCard=11010519491231002X"));
        } finally {
            backend.stop();
        }
    }
}
