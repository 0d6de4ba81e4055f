/*
 * Renders text into a bitmap, masks bitmaps to rounded corners, and converts ARGB pixels to packed
 * RGB bytes or to a planar YUV 4:2:0 buffer. All methods are static and share no state. On the YUV
 * path, getYUVByBitmap reads the pixels, and rgb2YCbCr420 builds a Y plane followed by a U plane
 * and then a V plane. writeYuvImageToSDcard then saves that buffer to a fixed file on external
 * storage and passes its path and size to MediaControlAgentNative.setSubTitle. So each conversion
 * both returns the bytes and updates the native subtitle.
 */
package com.talletia.ucsp.vtcoresdk.jni.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class TerminalNameToYcrcb420 {
    public static final String TAG = "TerminalNameToYcrcb420";

    /**
     * Clears the canvas to transparent and draws an anti-aliased rounded rectangle with radius
     * angle as a mask. SRC_IN then keeps source pixels only where that mask is opaque. The output
     * is ARGB_4444, so each channel keeps 4 bits.
     */
    public static Bitmap bimapRound(Bitmap bitmap,float angle){
        final int w = bitmap.getWidth();//获取图片宽度
        final int h = bitmap.getHeight();//获取图片的高度
        Bitmap output = Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);
        Paint p = new Paint();
        p.setAntiAlias(true);//设置抗锯齿
        Rect rect = new Rect(0,0,w,h);//Rect: left,top,right,bottom
        RectF rectF = new RectF(rect);
        canvas.drawARGB(0,0,0,0);//清空为透明背景
        canvas.drawRoundRect(rectF, angle, angle, p);//圆角角度
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, p);
        return output;
    }

    /**
     * Drops alpha and packs R, G, B into three bytes per pixel, so the output is three times the
     * input length; 0xFF112233 becomes 0x11, 0x22, 0x33.
     */
    public static byte[] convertColorToByte(int color[]){
        if(color == null){
            return null;
        }
        byte[] data = new byte[color.length*3];
        for(int i = 0;i<color.length;i++){
            data[i*3] = (byte)((color[i]>>16)&0xFF);
            data[i*3+1] = (byte)((color[i]>>8)&0xFF);
            data[i*3+2] = (byte)((color[i])&0xFF);
        }
        return data;
    }

    public static byte[] getRGBByBitmap(Bitmap bitmap) {
        if(bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pix = new int[width * height];
        bitmap.getPixels(pix, 0, width, 0, 0, width, height);

        byte[] bytes = convertColorToByte(pix);

        return bytes;
    }

    /**
     * Uses the same mask-and-SRC_IN steps as bimapRound, but into ARGB_8888 and without
     * anti-aliasing. When allocation runs out of memory, a GC is requested and null is returned,
     * so callers must handle null for low memory as well as for null input.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float radius) {
        if(bitmap==null){
            return null;
        }
        Bitmap output = null;
        try {
            output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                    .getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(output);

            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0,bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(rect);

            canvas.drawRoundRect(rectF, radius, radius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
        } catch (OutOfMemoryError e) {
            System.gc();
            output = null;
        }
        return output;
    }
    /**
     * method： bitmap convert yuv.
     */
    public static byte[] getYUVByBitmap(Bitmap bitmap){
        if(bitmap == null){
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int size = w * h;
        Log.i("fufc", "size = "+ size +"height = "+h+"width = "+ w);
        int[] pixels = new int[size];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] data = rgb2YCbCr420(pixels,w,h);
        // Side effect: every call overwrites the YUV file and pushes this width and height to
        // native code.
        writeYuvImageToSDcard(data,w,h);
        return data;
    }


    public static byte[] rgb2YCbCr420(int[] pixels,int width,int height)
    {
        int len = width * height;
        // yuv格式数组大小，y亮度占len长度，u,v各占约len/4长度。
        byte[] yuv = new byte[len + ((width + 1) / 2 * ((height + 1) / 2)) * 2];
        Log.i("fufc","width = "+ width + " height = "+height);
        int y, u, v;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                // 每个像素A、R、G、B各占8位
                int rgb = pixels[i * width + j] & 0x00ffffff;

                int b = rgb & 0xFF;
                int g = (rgb >> 8) & 0xFF;
                int r = (rgb >> 16) & 0xFF;

                // RGB经过处理产生YUV值
                y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                // The coefficients are fixed-point values scaled by 256, and +128 rounds before
                // the shift by 8. For white (255,255,255), Y = (56228>>8)+16 = 235, and both
                // chroma sums are 0, which gives U = V = 128.
                u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;


                // 处理溢出YUV值
                y = y < 16 ? 16 : (y > 255 ? 255 : y);
                // Y is clamped to 16..255 and U and V to 0..255, so each value fits one unsigned
                // byte before the cast.
                u = u < 0 ? 0 : (u > 255 ? 255 : u);
                v = v < 0 ? 0 : (v > 255 ? 255 : v);
                // 前len个byte为y值
                yuv[i*width+j] = (byte) y;
                // 第len个byte起为u平面，之后为v平面
                yuv[len + (i/2)*width/2 + (j/2)] = (byte) u;
                // All pixels of a 2x2 block write the same U and V slot, so the last pixel visited
                // wins. The V plane starts right after the U plane. For width 4, pixel (i=2, j=3)
                // lands at offset 1*4/2+1 = 3 in each plane.
                yuv[len + ((width + 1) / 2 *((height + 1) / 2)) + (i/2)*width/2 + (j/2)] = (byte) v;
            }
        }
        return yuv;
    }


    public static void setIsTernimalNameOverlay(int isTernimalName,boolean enable){
        MediaControlAgentNative.setIsTerninalNameOverlay(isTernimalName,enable);
    }
    /**
     * method: text convert bitmap.
     */
    public static Bitmap textAsBitmap(String text, float textSize) {
        LoggerNative.info(TAG + " text = "+text+" ,textSize = "+textSize);
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.YELLOW);
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(textSize);
        int textLength = (int) textPaint.measureText(text);
        Paint.FontMetrics ft = textPaint.getFontMetrics();
        int textHeight = (int) (Math.abs(ft.ascent) + Math.abs(ft.descent));
        LoggerNative.info(TAG + " textLength = "+textLength+" ,textHeight = "+textHeight);
        // The width is rounded up to even and padded by 20, so 101 becomes 122. Centre alignment
        // splits the padding, and the bitmap takes this width.
        StaticLayout staticLayout = new StaticLayout(text, textPaint, textLength + textLength%2 + 20,
                Layout.Alignment.ALIGN_CENTER, 1.3F, 0.0F, true);
        // Ascent plus descent is rounded up to even plus 6, so 37 becomes 44, and both bitmap
        // dimensions are even.
        Bitmap bitmap = Bitmap.createBitmap(staticLayout.getWidth(), textHeight + textHeight%2 + 6, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        staticLayout.draw(canvas);
        LoggerNative.info(TAG + " layout.getWidth() = "+staticLayout.getWidth()+" ,layout.getHeight() = "+staticLayout.getHeight());
        return bitmap;
    }

    /**
     * 将YUV数据写入外部存储，并把文件路径和尺寸传给底层作为字幕
     */
    public static void writeYuvImageToSDcard(byte[] data,int width,int height){
        // The FileOutputStream below creates or truncates the file when its directory exists, so a
        // createNewFile failure is only printed.
        File path = Environment.getExternalStorageDirectory();
        File file = new File(path,"/Truemeet/TerminalName.yuv");
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(data,0,data.length);
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Only a failure to open the file skips setSubTitle. An IOException during the write
            // is printed, and the native call still runs.
            return;
        }

        Log.i("fufc","path = "+file.getPath());
        MediaControlAgentNative.setSubTitle(file.getPath(),width,height);
    }
}
