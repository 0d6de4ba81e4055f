/*
 * Rotates and mirrors semi-planar YUV 4:2:0 frames, laid out as a width*height luma plane followed
 * by width*height/2 bytes of interleaved chroma pairs. The rotate methods write into buffers kept
 * between calls, which are reallocated only when the frame size changes. They return that buffer
 * itself, so each result is overwritten by the next call using the same buffer; rotateYUVDegree270
 * and rotateYUVDegree270AndMirror share one. mirror() instead works in place on its argument, and
 * clear() drops both buffers.
 */
package com.talletia.ucsp.vtcoresdk.jni.media;

/**
 * 相机采集YUV处理工具类
 */
public class CameraYuvUtil {

    private byte[] rotate270Buffer;
    private byte[] rotate90Buffer;

    CameraYuvUtil(){

    }

    public void clear() {
        rotate270Buffer = null;
        rotate90Buffer = null;
    }

    /**
     * 左右镜像翻转
     *
     * @param src    YUV数据, 原地翻转
     * @param width  宽度
     * @param height 高度
     * @return 翻转后的YUV数据
     */
    public byte[] mirror(byte[] src, int width, int height) {
        int mirrorFrameSize0 = width * height;   //有效数据长度
        // Reverses each luma row by swapping bytes from both ends toward the middle.
        for (int i = 0; i < height; ++i) {
            for (int j = width * i, k = width * (i + 1) - 1; j < k; ++j, --k) {
                byte temp = src[j];
                src[j] = src[k];
                src[k] = temp;
            }
        }

        for (int m = 0; m < height / 2; ++m) {
            // p starts at the last pair of the chroma row, so whole pairs are swapped and each
            // keeps its byte order; with width 4, a row a0 a1 b0 b1 becomes b0 b1 a0 a1.
            for (int n = width * m, p = width * (m + 1) - 2; n < p; n += 2, p -= 2) {
                byte temp = src[n + mirrorFrameSize0];
                src[n + mirrorFrameSize0] = src[p + mirrorFrameSize0];
                src[p + mirrorFrameSize0] = temp;
                byte temp1 = src[n + 1 + mirrorFrameSize0];
                src[n + 1 + mirrorFrameSize0] = src[p + 1 + mirrorFrameSize0];
                src[p + 1 + mirrorFrameSize0] = temp1;
            }
        }

        return src;
    }

    /**
     * YUV逆时针旋转270度
     *
     * @param data   旋转前YUV数据
     * @param width  旋转前宽度
     * @param height 旋转前高度
     * @return 旋转后YUV数据
     */
    public byte[] rotateYUVDegree270(byte[] data, int width, int height) {
        // 计算YUV及每部分的大小
        int frameSize = width * height;

        // The output is 3/2 of the pixel count, e.g. 1280x720 needs 1,382,400 bytes.
        int tempFrameSize = frameSize * 3 / 2;
        if (rotate270Buffer == null || rotate270Buffer.length != tempFrameSize) {
            rotate270Buffer = new byte[tempFrameSize];
        }

        // 旋转Y， 从最右侧一列开始，每列自上而下取值填入
        int y_index = 0;
        // The rightmost source column, read top to bottom, becomes the first output row, so the
        // output is height wide and width tall; for width 4 and height 2 the luma starts data[3],
        // data[7], data[2], data[6].
        for (int x = width - 1; x >= 0; x--) {
            for (int y = 0; y < height; y++) {
                // 第y行的第x个数
                rotate270Buffer[y_index++] = data[y * width + x];
            }
        }

        // 旋转交错存放的UV
        int u_index = 0;
        // Chroma columns are walked in pairs from the right, with x stepping by 2 and each pair
        // copied in its original order; this expects an even width.
        for (int x = width - 1; x > 0; x = x - 2) {
            for (int y = 0; y < height / 2; y++) {
                rotate270Buffer[frameSize + u_index++] = data[frameSize + y * width + (x - 1)];
                rotate270Buffer[frameSize + u_index++] = data[frameSize + y * width + x];
            }
        }
        return rotate270Buffer;
    }

    /**
     * 逆时针旋转270度并上下翻转
     *
     * @param data   旋转前YUV数据
     * @param width  旋转前宽度
     * @param height 旋转前高度
     * @return 旋转后YUV数据
     */
    public byte[] rotateYUVDegree270AndMirror(byte[] data, int width, int height) {
        // 计算YUV及每部分的大小
        int frameSize = width * height;

        int tempFrameSize = frameSize * 3 / 2;
        if (rotate270Buffer == null || rotate270Buffer.length != tempFrameSize) {
            rotate270Buffer = new byte[tempFrameSize];
        }

        // 旋转Y， 从最右侧一列开始，每列自下而上取值填入
        int y_index = 0;
        for (int x = width - 1; x >= 0; x--) {
            // y - (h * width + x) works out to (height - 1 - h) * width + x, so each column is
            // read bottom to top; with width 4 and height 2, column 3 yields data[7] and then
            // data[3].
            for (int y = (height - 1) * width + x * 2, h = 0; h < height; h++) {
                rotate270Buffer[y_index++] = data[y - (h * width + x)];
            }
        }

        // 旋转交错存放的UV
        int u_index = 0;
        for (int x = width - 1; x > 0; x = x - 2) {
            // Both reads resolve to chroma row height/2 - 1 - h, at columns x - 1 and x, so chroma
            // is also read from the bottom row up.
            for (int y = (height / 2 - 1) * width + x * 2 + frameSize, h = 0; h < height / 2; h++) {
                rotate270Buffer[frameSize + u_index++] = data[y - 2 - (h * width + x - 1)];
                rotate270Buffer[frameSize + u_index++] = data[y - (h * width + x)];
            }
        }
        return rotate270Buffer;
    }

    public byte[] rotateYUVDegree90(byte[] data, int width, int height) {
        // 计算YUV及每部分的大小
        int frameSize = width * height;

        int tempFrameSize = frameSize * 3 / 2;
        if (rotate90Buffer == null || rotate90Buffer.length != tempFrameSize) {
            rotate90Buffer = new byte[tempFrameSize];
        }

        // 旋转Y
        int y_index = 0;
        // Columns are taken left to right, each read bottom to top, so the leftmost source column,
        // reversed, becomes the first output row.
        for (int x = 0; x < width; x++) {
            for (int y = height - 1; y >= 0; y--) {
                // 第y行的第x个数
                rotate90Buffer[y_index++] = data[y * width + x];
            }
        }

        // 旋转交错存放的UV, 从缓冲区末尾向前填入
        int v_index = tempFrameSize - 1;
        // Filling backward from the last byte while reading x before x - 1 keeps every chroma pair
        // in its source byte order.
        for (int x = width - 1; x > 0; x = x - 2) {
            for (int y = 0; y < height / 2; y++) {
                rotate90Buffer[v_index--] = data[frameSize + y * width + x];
                rotate90Buffer[v_index--] = data[frameSize + y * width + (x - 1)];
            }
        }
        return rotate90Buffer;
    }
}
