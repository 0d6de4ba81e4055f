/*
 * Paints a see-through dark mask over the whole view with a clear hole at the camera manager's
 * framing rectangle, then strokes that rectangle's border. Nothing is drawn until a camera manager
 * is set and its container has a size. drawViewfinder only schedules a redraw, so each onDraw
 * reads the rectangle again.
 */
package cn.com.talletia.zxing.client.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import cn.com.talletia.zxing.client.android.camera.CameraManager;

/**
 * Drawn over the camera preview: darkens everything outside the framing rectangle and outlines it.
 */
public final class ViewfinderView extends View {

    /**
     * An alpha of 0x60 (96 of 255, about 38% opaque) over black lets the preview show through the
     * mask.
     */
    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = Color.WHITE;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraManager cameraManager;

    public ViewfinderView(Context context) {
        super(context);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    /**
     * Draws the viewfinder again.
     */
    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        // Four bands cover all but the frame: full width above and below, plus left and right
        // strips only as tall as the frame, so no area is painted twice.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        paint.setColor(FRAME_COLOR);
        canvas.drawRect(frame, paint);
    }
}
