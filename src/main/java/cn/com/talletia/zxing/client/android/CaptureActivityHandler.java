/*
 * Drives one barcode scan between the main thread and a dedicated decoding thread. The constructor
 * sets the reader hints, starts the decoding thread and the preview, and requests one frame. Each
 * frame is decoded on the decoding thread, which replies to this main-thread handler.
 * DECODE_FAILED leads to the next frame request while the scan is running. DECODE_SUCCEEDED stops
 * the loop and hands the result, a thumbnail and its scale to the screen. RESTART_PREVIEW resumes
 * the loop, and quitSynchronously ends it.
 */
package cn.com.talletia.zxing.client.android;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import cn.com.talletia.android.widget.zxing.listener.BarcodeScanInterface;
import cn.com.talletia.zxing.client.android.camera.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * Runs a scan on the main thread: starts the preview, sends each preview frame to a decoding
 * thread and reports a decoded barcode to the scanning screen (handleDecode).
 */
public final class CaptureActivityHandler extends Handler {

    /** a frame to decode (decoding thread): arg1 width, arg2 height, obj data */
    public static final int DECODE = 101;
    /** a frame held no barcode */
    public static final int DECODE_FAILED = 102;
    /** a barcode was decoded: obj the Result, data "barcode_bitmap" / "barcode_scaled_factor" when from the preview */
    public static final int DECODE_SUCCEEDED = 103;
    /** start decoding frames again */
    public static final int RESTART_PREVIEW = 106;

    private static final String BARCODE_BITMAP = "barcode_bitmap";
    private static final String BARCODE_SCALED_FACTOR = "barcode_scaled_factor";

    private final BarcodeScanInterface activity;
    private final CameraManager cameraManager;
    /**
     * Set up once in the constructor, then used only on the decoding thread.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    /**
     * True while frames should keep being requested. It is cleared on success and on quit, and set
     * again by restartPreviewAndDecode.
     */
    private boolean running;

    public CaptureActivityHandler(BarcodeScanInterface activity, Collection<BarcodeFormat> decodeFormats,
            Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;

        // A new map is used, so the caller's hints are not changed. Formats and character set are
        // put after putAll, so they override base hints with the same key; for example, a base
        // CHARACTER_SET of ISO-8859-1 with characterSet UTF-8 gives UTF-8.
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        // A null or empty format list keeps whatever POSSIBLE_FORMATS the base hints held, or
        // leaves the choice to the reader.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);

        decodeThread = new HandlerThread("barcode-decode");
        decodeThread.start();
        // This handler runs on the decoding thread and acts only on DECODE. It is the target given
        // to requestPreviewFrame, with width in arg1, height in arg2 and the frame bytes in obj.
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };

        running = true;
        // The preview is started before the first frame is requested.
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case RESTART_PREVIEW:
                restartPreviewAndDecode();
                break;
            case DECODE_SUCCEEDED:
                // Cleared first, so a DECODE_FAILED handled later does not request another frame
                // after a barcode was found.
                running = false;
                Bitmap barcode = null;
                float scaleFactor = 1.0f;
                // peekData avoids creating an empty bundle. A message without data gives a null
                // bitmap and a scale of 1.0.
                if (message.peekData() != null) {
                    barcode = message.getData().getParcelable(BARCODE_BITMAP);
                    scaleFactor = message.getData().getFloat(BARCODE_SCALED_FACTOR, 1.0f);
                }
                activity.handleDecode((Result) message.obj, barcode, scaleFactor);
                break;
            case DECODE_FAILED:
                if (running) {
                    // Only one frame is outstanding at a time: the next one is requested only
                    // after the previous one has failed.
                    cameraManager.requestPreviewFrame(decodeHandler, DECODE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stops the preview and the decoding thread; no message is handled afterwards.
     */
    public void quitSynchronously() {
        running = false;
        cameraManager.stopPreview();
        // Stops the decoding looper, then waits at most 500 ms for a decode in progress. An
        // interrupt only restores the thread's flag.
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Drops replies that are already queued, so the screen gets no decode result or new frame
        // request from them after the quit.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
        removeMessages(RESTART_PREVIEW);
    }

    private void restartPreviewAndDecode() {
        running = true;
        cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        activity.drawViewfinder();
    }

    /** on the decoding thread */
    private void decode(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(data, width, height);
        Result result = null;
        try {
            // A ReaderException means the frame held no readable barcode; result then stays null.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // no barcode in this frame
        } finally {
            // Runs on both paths, so the state that decodeWithState keeps does not carry over into
            // the next frame.
            reader.reset();
        }
        if (result == null) {
            // obtainMessage targets this handler, so the reply is handled on the main thread.
            obtainMessage(DECODE_FAILED).sendToTarget();
            return;
        }
        Message message = obtainMessage(DECODE_SUCCEEDED, result);
        int[] pixels = source.renderThumbnail();
        int thumbWidth = source.getThumbnailWidth();
        int thumbHeight = source.getThumbnailHeight();
        // mutable, so that the screen can draw the result points on it
        Bitmap bitmap = Bitmap.createBitmap(thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, thumbWidth, 0, 0, thumbWidth, thumbHeight);
        message.getData().putParcelable(BARCODE_BITMAP, bitmap);
        // The thumbnail's width relative to the frame, so the screen can map result points onto
        // the thumbnail. For example, a 600-pixel-wide source with a 300-pixel thumbnail gives
        // 0.5.
        message.getData().putFloat(BARCODE_SCALED_FACTOR, (float) thumbWidth / source.getWidth());
        message.sendToTarget();
    }
}
