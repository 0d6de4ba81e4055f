/*
 * Runs a ZXing barcode scanner inside a DialogFragment. onCreateView inflates the layout, and
 * onViewCreated adds a camera SurfaceView with a ViewfinderView overlay and creates the inactivity
 * timer and ambient light manager. Each onResume builds a new CameraManager; when the surface
 * exists, or once surfaceCreated fires, initCamera opens the camera and creates the
 * CaptureActivityHandler that drives decoding. A decode returns through handleDecode. It marks the
 * result points, passes the ScanResult to the registered handler, posts an event and dismisses the
 * dialog. onPause stops the handler before closing the camera.
 */
package cn.com.talletia.android.widget.dialog;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.eventbus.ZteEventBus;
import cn.com.talletia.android.resource.util.ResourceUtil;
import cn.com.talletia.android.widget.zxing.event.CameraScanBarcodeSuccessEvent;
import cn.com.talletia.android.widget.zxing.listener.BarcodeScanInterface;
import cn.com.talletia.android.widget.zxing.listener.IScanResultHandler;
import cn.com.talletia.android.widget.zxing.model.ScanResult;
import cn.com.talletia.zxing.client.android.AmbientLightManager;
import cn.com.talletia.zxing.client.android.CaptureActivityHandler;
import cn.com.talletia.zxing.client.android.FinishListener;
import cn.com.talletia.zxing.client.android.InactivityTimer;
import cn.com.talletia.zxing.client.android.ViewfinderView;
import cn.com.talletia.zxing.client.android.camera.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.result.ResultParser;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

/*
 *
 * 二维码扫描的自定义dialog
 * 
 * 
 */
public final class ZxingBarcodeDialogFragmentV4 extends DialogFragment implements SurfaceHolder.Callback, BarcodeScanInterface {

    private static final String TAG = ZxingBarcodeDialogFragmentV4.class.getSimpleName();
    
    protected RelativeLayout rrClose;
    protected Button btnClose;
    /**
     * Created in initViews rather than taken from the layout.
     */
    SurfaceView surfaceView;
    private ViewfinderView viewfinderView;
    /**
     * True while the preview surface exists. It decides whether onResume opens the camera at once
     * or waits for surfaceCreated.
     */
    private boolean hasSurface;
    /**
     * decodeFormats and characterSet are set to null on every onResume; the handler receives
     * whatever the format, hint and charset fields hold at creation.
     */
    private Collection<BarcodeFormat> decodeFormats;
    private Map<DecodeHintType, ?> decodeHints;
    private String characterSet;

    private AmbientLightManager ambientLightManager;

    private InactivityTimer inactivityTimer;

    /**
     * Delay, in milliseconds, that restart() waits before sending the restart-preview message.
     */
    private static final long BULK_MODE_SCAN_DELAY_MS = 1000L;

    private FrameLayout flCameraScan; // 摄像头

    private ResourceUtil resourceUtil;
    private IScanResultHandler resultHandler; // 扫描结果回调

    private CameraManager cameraManager;

    /**
     * Non-null only between a successful initCamera and the next onPause.
     */
    private CaptureActivityHandler handler;
    /**
     * Holds a result until a handler exists to receive it as a decode-succeeded message.
     */
    private Result savedResultToShow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts false so the first onResume waits for surfaceCreated.
        hasSurface = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

        // Must be set here because initViews, which runs later from onViewCreated, resolves every
        // id through it.
        resourceUtil = new ResourceUtil(getActivity().getApplicationContext());

        // With a null container the inflated layout itself is returned.
        return layoutInflater.inflate(resourceUtil.getLayoutResourceId("dialog_camera_scan_barcode"), container);
    }

    @Override
    public void onDestroy() {
        // inactivityTimer is created in initViews, so this requires onViewCreated to have run.
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Decoding is stopped before closeDriver below, so the handler is no longer using the
        // camera when the camera closes.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();
        ambientLightManager.stop();
        cameraManager.closeDriver();
        // With no surface yet, the callback is removed so a later surfaceCreated cannot open the
        // camera while the fragment is paused.
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new manager on each resume, tied to the fragment's view. The viewfinder needs it to
        // draw its frame.
        cameraManager = new CameraManager(getActivity(), getView());
        viewfinderView.setCameraManager(cameraManager);
        handler = null;

        resetStatusView();

        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // activity re-initialized but surface already exists, so start preview 
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to be called
            surfaceHolder.addCallback(this);
            // Needed for camera preview on older platforms and ignored on newer ones.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        ambientLightManager.start(cameraManager);

        inactivityTimer.onResume();

        // Cleared after any camera start above; a handler created later in surfaceCreated reads
        // them as null.
        decodeFormats = null;
        characterSet = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews(view);

        initViewEvents();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Execution continues after the log, and initCamera then throws IllegalStateException for
        // the null holder.
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Ignores repeated callbacks so the camera is opened only once per surface.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next onResume then waits for a new surfaceCreated.
        hasSurface = false;
    }

    /**
     * A valid barcode has been found, so give an indication of success and show the results.
     *
     * @param rawResult     The contents of the barcode.
     * @param barcode       A greyscale bitmap of the camera data which was decoded.
     * @param scaleFactor   amount by which thumbnail was scaled
     */
    @Override
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        // A decode counts as activity and restarts the inactivity countdown.
        inactivityTimer.onActivity();

        // ResultParser turns the raw text into a typed parsed result; the raw result is kept with
        // it.
        ScanResult scanResult = new ScanResult(ResultParser.parseResult(rawResult), rawResult);

        // A null bitmap means the result did not come from a live camera frame, so no points are
        // drawn.
        boolean fromLiveScan = (barcode != null);
        if (fromLiveScan) {
            drawResultPoints(barcode, scaleFactor, rawResult);
        }

        handleDecodeInternally(rawResult, scanResult, barcode);

        // The registered handler is called first, then the event is posted, and only then is the
        // dialog closed.
        ZteEventBus.postEvent(new CameraScanBarcodeSuccessEvent(scanResult));
        
        dismiss();
    }

    private void decodeOrStoreSavedBitmap(Bitmap bitmap, Result result) {
        if (handler == null) {
            // A null result here also clears any result held earlier.
            savedResultToShow = result;

        } else {
            if (result != null) {
                savedResultToShow = result;
            }
            // Example: result R is stored while the handler is null. Later initCamera calls this
            // with null, which leaves R pending, sends it and then clears it.
            if (savedResultToShow != null) {
                // 103: decode succeeded message
                Message message = Message.obtain(handler, CaptureActivityHandler.DECODE_SUCCEEDED, savedResultToShow);
                handler.sendMessage(message);
            }
            savedResultToShow = null;
        }
    }

    /**
     * 提示相机异常，确认或取消后退出
     */
    private void displayFrameworkBugMessageAndExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(resourceUtil.getResourceString("app_name"));
        builder.setMessage("Sorry, the Android camera encountered a problem. You may need to restart the device.");
        // Both confirming and cancelling the alert go through the same FinishListener.
        builder.setPositiveButton("OK", new FinishListener(getActivity()));
        builder.setOnCancelListener(new FinishListener(getActivity()));
        builder.show();
    }

    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    public IScanResultHandler getScanResultHandler() {
        return resultHandler;
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * 刷新取景框
     */
    @Override
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    private static void drawLine(Canvas canvas, Paint paint, ResultPoint a, ResultPoint b, float scaleFactor) {
        // Skips the line when either point is missing. Coordinates are multiplied by scaleFactor
        // to match the thumbnail size.
        if (a != null && b != null) {
            canvas.drawLine(scaleFactor * a.getX(),
                    scaleFactor * a.getY(),
                    scaleFactor * b.getX(),
                    scaleFactor * b.getY(),
                    paint);
        }
    }

    private void drawResultPoints(Bitmap barcode, float scaleFactor, Result rawResult) {
        ResultPoint[] points = rawResult.getResultPoints();
        if (points != null && points.length > 0) {
            // Draws straight onto the decoded bitmap, which changes that bitmap.
            Canvas canvas = new Canvas(barcode);
            Paint paint = new Paint();
            paint.setColor(Color.parseColor("#c099cc00"));
            if (points.length == 2) {
                paint.setStrokeWidth(4.0f);
                drawLine(canvas, paint, points[0], points[1], scaleFactor);
            } else if (points.length == 4 &&
                       (rawResult.getBarcodeFormat() == BarcodeFormat.UPC_A ||
                        rawResult.getBarcodeFormat() == BarcodeFormat.EAN_13)) {
                // Hacky special case -- draw two lines, for the barcode and metadata
                drawLine(canvas, paint, points[0], points[1], scaleFactor);
                drawLine(canvas, paint, points[2], points[3], scaleFactor);
            } else {
                paint.setStrokeWidth(10.0f);
                for (ResultPoint point : points) {
                    canvas.drawPoint(scaleFactor * point.getX(), scaleFactor * point.getY(), paint);
                }
            }
        }
    }

    // Put up our own UI for how to handle the decoded contents.
    private void handleDecodeInternally(Result rawResult, ScanResult scanResult, Bitmap thumbnail) {
        // Hidden after a decode; resetStatusView shows it again on resume or restart.
        viewfinderView.setVisibility(View.GONE);

        if (resultHandler != null) {
            resultHandler.scanResult(scanResult);
        }
    }

    /**
     * 初始化相机
     *
     * @param surfaceHolder
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // A late surface callback can arrive after the camera is already open; reopening is
        // skipped.
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // Creating the handler starts the preview, which can also throw a RuntimeException.
            if (handler == null) {
                // onPause sets the handler to null, so a new one is created once per resume.
                handler = new CaptureActivityHandler(this, decodeFormats, decodeHints, characterSet, cameraManager);
            }
            // Sends any result that was stored while no handler existed.
            decodeOrStoreSavedBitmap(null, null);
            return;
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
        }
        // Reached only after an exception, since the successful path returns above.
        displayFrameworkBugMessageAndExit();
    }

    private void resetStatusView() {
        viewfinderView.setVisibility(View.VISIBLE);
    }

    public void restart() {
        restartPreviewAfterDelay(BULK_MODE_SCAN_DELAY_MS);
    }

    /**
     * 延迟刷新预览界面
     * @param delayMS   延迟毫秒数
     */
    public void restartPreviewAfterDelay(long delayMS) {
        // With no handler, nothing is queued, but the viewfinder is still made visible.
        if (handler != null) {
            // 106: restart preview message
            handler.sendEmptyMessageDelayed(CaptureActivityHandler.RESTART_PREVIEW, delayMS);
        }
        resetStatusView();
    }

    /**
     * 设置扫描结果回调
     */
    public void setScanResultHandler(IScanResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    /**
     * 设置相机闪光灯开关
     */
    public void setTorch(boolean newSetting) {
        // cameraManager stays null until the first onResume, so calls made earlier have no effect.
        if(cameraManager != null){
            cameraManager.setTorch(newSetting);
        }
    }

    public void setTorchOff() {
        setTorch(false);
    }
    
    public void setTorchOn() {
        setTorch(true);
    }

    protected void initViewEvents() {

        rrClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the surrounding row acts like clicking the button, so both dismiss the
                // dialog.
                btnClose.performClick();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();

            }
        });
    }

    protected void initViews(View view) {

        // Ids are looked up by name, so the layout must define fl_camera_scan, rl_close and
        // btn_close.
        flCameraScan = (FrameLayout) view.findViewById(resourceUtil.getIDResourceId("fl_camera_scan")); // 摄像头窗口
        rrClose = (RelativeLayout) view.findViewById(resourceUtil.getIDResourceId("rl_close"));
        btnClose = (Button) view.findViewById(resourceUtil.getIDResourceId("btn_close"));

        // getDialog() is null when the fragment is not shown as a dialog, so this assumes dialog
        // use.
        getDialog().setTitle(resourceUtil.getResourceString("common_camera_scan_title"));

        // view camera
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        surfaceView = new SurfaceView(getActivity());
        surfaceView.setLayoutParams(params);
        viewfinderView = new ViewfinderView(getActivity());
        viewfinderView.setLayoutParams(params);

        flCameraScan.addView(surfaceView);
        // Added after the preview, so the viewfinder is drawn on top of it; both use the same
        // match-parent params.
        flCameraScan.addView(viewfinderView);

        // Created here, so onResume, onPause and onDestroy depend on onViewCreated having run
        // first.
        inactivityTimer = new InactivityTimer(getActivity());
        ambientLightManager = new AmbientLightManager(getActivity());

    }
}
