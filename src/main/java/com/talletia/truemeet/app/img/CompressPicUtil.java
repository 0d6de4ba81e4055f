package com.talletia.truemeet.app.img;

import android.text.TextUtils;
import android.util.Log;

import com.talletia.truemeet.app.init.MainService;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CompressPicUtil {

    private final String tag = getClass().getSimpleName();
    /**
     * 该构造函数，只供类本身初始化使用
     */
    private CompressPicUtil() {
    }

    /**
     * Created eagerly when the class loads, so getInstance always returns this one object.
     */
    private static CompressPicUtil instance = new CompressPicUtil();

    /**
     * 获取本类单例对象实例
     *
     * @return 本类实例
     */
    public static CompressPicUtil getInstance() {
        return instance;
    }

    /**
     * 计算整数为多少位数
     */
    public static int compressDigits(int num) {
        // Counts decimal digits for values from 0 to 999,999,999; 0 counts as one digit and any
        // value outside that range returns 0. For example 4567 is divided by ten four times (456,
        // 45, 4, 0), giving 4.
        int counter = 0;
        try {
            if (num >= 0 && num <= 999999999) {
                if (num == 0) {
                    counter = 1;
                    System.out.println("输入的是1位数");
                } else {

                    for (counter = 0; num > 0; counter++) {
                        num = num / 10;
                    }
                    Log.i("compressDigits", "itemLayout---count =" + counter);
                    Log.i("compressDigits", "输入的是" + counter + "位数");
                }
            } else {
                System.out.println("输入超出范围");
            }
        } catch (Exception e) {
            System.out.println("请正确输入");
            e.printStackTrace();
        }


        return counter;

    }


    public static class PicInfoBean {
        private String srcPath;
        private String desPath;
        private boolean isSelected;
        private int resultCode = -1;

        public PicInfoBean(String srcPath, boolean isSelect) {
            if (srcPath == null) {
                this.srcPath = null;
            } else if (srcPath.startsWith("file://")) {
                // The prefix is dropped so the stored path matches the map keys used by select and
                // popup.
                this.srcPath = srcPath.substring("file://".length());
            } else {
                this.srcPath = srcPath;
            }
            this.isSelected = isSelect;
            String desPicName = "wzq_log";
            if (srcPath != null) {
                // The extension comes from the last dot in the path; for "/pics/a.jpg" the
                // destination name becomes "wzq_log.jpg", while a path with no dot, or with a dot
                // only at index 0, adds nothing.
                int pos = srcPath.lastIndexOf(".");
                if (pos > 0) {
                    desPicName += srcPath.substring(pos);
                }
            }

            String fileDir = MainService.getSdCardPath("/VT100A/sendPic/");
            this.desPath = fileDir + desPicName;
        }

        /**
         * to des file name
         *
         * @return des file name
         */
        public String getDesFileName() {
            // Normalises backslashes and returns the text after the last slash, the whole path
            // when there is none, and an empty string for a null path; "/sd/sendPic/wzq_log3"
            // gives "wzq_log3".
            if (this.desPath == null) {
                return "";
            }
            String filePath = this.desPath.replace("\\", "/");
            int pos = filePath.lastIndexOf("/");
            if (pos >= 0) {
                if (filePath.length() > pos) {
                    filePath = filePath.substring(pos + 1);
                } else {
                    filePath = "";
                }
            }

            return filePath;
        }

        /**
         * @return the desPath
         */
        public String getDesPath() {
            return desPath;
        }

        public int getResultCode() {
            return resultCode;
        }

        public String getSrcPath() {
            return this.srcPath;
        }

        /**
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString() {
            return "PicInfoBean [srcPath=" + srcPath + ", desPath=" + desPath + ", isSelected=" + isSelected
                    + ", resultCode=" + resultCode + "]";
        }

    }

    private ConcurrentHashMap<String, PicInfoBean> map = new ConcurrentHashMap<String, PicInfoBean>();
    private ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    /**
     * Numbers successive output files; it starts at 0 with the singleton and is only incremented
     * inside the synchronized compressPic.
     */
    private int desPicIndex;

    /**
     * Holds the same lock as select. Each run writes "wzq_log" with its own number, so no output
     * overwrites another's. On success, bean.desPath is replaced by this extension-less path.
     */
    private synchronized void compressPic(PicInfoBean bean) {
        String fileDir = MainService.getSdCardPath("/VT100A/sendPic/");

        if (fileDir == null) {
            Log.e(tag, "fileDir is null, compressPic failed.");
            bean.resultCode = 1;
            return;
        }
        // With the counter at 0 the output is ".../sendPic/wzq_log0", its small copy path comes
        // from ImageUtils.getSmallPicPath, and the rotated temporary file is "wzq_log0.tmp".
        String desPath = fileDir + "wzq_log" + (desPicIndex++);
        String dsPicSmallPath = ImageUtils.getSmallPicPath(desPath);

        //try to compress picture
        Log.d(tag, "compressPic srcPath=" + bean.srcPath + ", desPath=" + desPath + ", smallPicPath=" + dsPicSmallPath);
        Log.d(tag, "compressPic srcPath=" + bean.srcPath + ", desPath=" + desPath + ", smallPicPath=" + dsPicSmallPath);
        //处理图片为正确方向
        String transPath = bean.srcPath;
        boolean isSave = ShowChatBgImageUtil.saveRotateBitmapToSd(bean.srcPath, desPath + ".tmp");
        // If the rotated copy cannot be written, the original source is compressed instead and no
        // temporary file is deleted afterwards.
        if (isSave) {
            transPath = desPath + ".tmp";
        }
        Log.d(tag, "compressPic srcPath new =" + transPath + " isSave:" + isSave);

        boolean isImageCompressSuccess = ImageUtils.compressImage(transPath, desPath, dsPicSmallPath, true);
        if (isSave) {
            File f = new File(transPath);
            boolean delResult = f.delete();
            Log.d(tag, "delResult=" + delResult);
        }
        Log.d(tag, "compressPic srcPath new del=" + transPath);

        Log.d(tag, "compress image srcPath=" + bean.srcPath + " result isImageompressSuccess="
                + isImageCompressSuccess);
        if (!isImageCompressSuccess) {
            Log.e(tag, "compress image srcPath=" + bean.srcPath + " failed.");
            bean.resultCode = 1;
            return;
        }

        bean.resultCode = 0;
        bean.desPath = desPath;
    }

    /**
     * Removes the big and small files ImageUtils derives from a destination path, skipping any
     * that is not an existing regular file; an empty path does nothing.
     */
    private void delTmpPic(String desPath) {
        if (TextUtils.isEmpty(desPath)) {
            return;
        }
        String tmpPath = ImageUtils.getBigPicPath(desPath);
        if (!TextUtils.isEmpty(tmpPath)) {
            File f = new File(tmpPath);
            if (f.isFile()) {
                boolean delResult = f.delete();
                Log.d(tag, "delResult=" + delResult);
            }
        }
        tmpPath = ImageUtils.getSmallPicPath(desPath);
        if (!TextUtils.isEmpty(tmpPath)) {
            File f2 = new File(tmpPath);
            if (f2.isFile()) {
                boolean delResult = f2.delete();
                Log.d(tag, "delResult=" + delResult);
            }
        }
    }

    public PicInfoBean popup(String key) {
        Log.i(tag, "Enter into popup(key=" + key + ")... ");
        if (key == null) {
            return null;
        }
        if (key.startsWith("file://")) {
            key = key.substring("file://".length());
        }
        // A found bean is removed, so each picture can be popped only once; a second call for the
        // same path returns null.
        PicInfoBean ret = this.map.get(key);
        if (ret != null) {
            this.map.remove(key);
        }
        Log.i(tag, "Method popup(key=" + key + ") end, result=" + ret + ", map size=" + map.size());
        return ret;
    }

    /**
     * Because compressPic holds the same lock, a call here waits while a compression is running.
     */
    public synchronized void select(PicInfoBean oldBean) {
        Log.i(tag, "Enter into select(bean=" + oldBean + ")... ");
        if (oldBean == null) {
            return;
        }

        if (TextUtils.isEmpty(oldBean.srcPath)) {
            return;
        }

        // A deselect for a path already in the map marks the stored bean deselected, deletes its
        // outputs if its code is no longer -1, and returns without queuing anything.
        if (!oldBean.isSelected) {
            PicInfoBean bean = this.map.get(oldBean.srcPath);
            Log.d(tag, "oldBean=" + bean);
            if (bean != null) {
                this.map.remove(oldBean.srcPath);
                bean.isSelected = false;
                if (-1 != bean.resultCode) {
                    delTmpPic(bean.desPath);
                }
                bean.resultCode = 3;
                return;
            }
        }

        // A second select for a path that is still tracked is ignored, so one source is never
        // queued twice at once.
        if (this.map.get(oldBean.srcPath) != null) {
            Log.d(tag, "bean=" + oldBean + " already contain in map.");
            return;
        }

        map.put(oldBean.srcPath, oldBean);
        final PicInfoBean bean = oldBean;

        singleThreadExecutor.execute(new Runnable() {
            public void run() {
                Log.d(tag, "singleThreadExecutor start run thread=" + this + ", bean=" + String.valueOf(bean));
                // A bean deselected while it waited in the queue is dropped before any work is
                // done.
                if (!bean.isSelected) {
                    bean.resultCode = 3;
                    map.remove(bean.srcPath);
                    delTmpPic(bean.desPath);
                    return;
                }

                try {
                    // An interrupt only cuts the 300 ms wait short; compression still runs.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    compressPic(bean);
                } catch (Exception e) {
                    bean.resultCode = 999;
                }
                // Outputs are deleted again when the picture was deselected during compression or
                // the job did not succeed; a failed bean stays in the map, so popup still returns
                // it with its error code.
                if (!bean.isSelected || bean.resultCode != 0) {
                    delTmpPic(bean.desPath);
                }
                Log.d(tag, "singleThreadExecutor run thread=" + this + " end, bean=" + String.valueOf(bean));
            }
        });
    }
}
