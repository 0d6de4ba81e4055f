/*
 * Looks up the detail of the conference that ConferenceManager currently holds, then records it
 * once the main thread gets the result. Its password becomes ConferenceManager's rejoin password.
 * Its subject and number go into a per-account history text file on external storage, one
 * "subject…number…" line per conference, oldest first. Saving reads the file into two parallel
 * static lists, drops any earlier entry with the same number, appends the new one, removes the
 * oldest entry once the count passes ten, then rewrites the whole file. Both save methods read the
 * static conferenceDetail set by the success callback, so they run only after it is non-null.
 */
package com.talletia.truemeet.refact.manager;


import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import android.os.Environment;

import com.talletia.truemeet.android.exlibrary.network.NetWorkCall;
import com.talletia.truemeet.android.exlibrary.network.NetWorkResponse;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.refact.bean.ConferenceDetail;
import com.talletia.truemeet.refact.fragment.ConferenceListDataSource;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GetConfListSaveNum {

    private static final String TAG = "ConferenceManager GetConfListSaveNum,  ";

    /**
     * Last detail delivered by the callback, or null when nothing matched. savePassword and
     * saveSubjectMeetingNum read it without a null check.
     */
    private static ConferenceDetail conferenceDetail; //用于存储conferenceDetails列表中的一个conferenceDetail

    /**
     * Entries keep their "number" prefix, for example "number123", and stay index-aligned with
     * subjectList. Because the list is static, it is rebuilt from the file on each save.
     */
    private static ArrayList<String> numList = new ArrayList<>(); //存储用户加入的conferenceNumber

    private static ArrayList<String> subjectList = new ArrayList<>(); //存储用户加入的subject

    public static void getNumSubject(){

        // Finds the detail whose number matches ConferenceManager's current conference number and
        // saves it in the success callback. A null list or no match saves nothing. The error
        // callback only logs the failure.
        new NetWorkCall<ConferenceDetail>() { //网络请求定义方式

            @Override
            protected ConferenceDetail call() {
                LoggerNative.info(TAG + "getNumSubject, start query conferenceList");
                ConferenceListDataSource conferenceListDataSource = new ConferenceListDataSource(UCSClientApplication.getContext());
                // Items that are not ConferenceDetail are skipped. The first detail with the
                // matching number is returned, so later duplicates are ignored.
                List<Object> conferenceDetails = conferenceListDataSource.saveNumDataSource();//拿到conferenceDetails列表

                if (conferenceDetails != null){

                    for (Object conferenceDetail : conferenceDetails) {
                        if (conferenceDetail instanceof ConferenceDetail) {
                            //从列表中获得conferenceNumber
                            ConferenceDetail detail = (ConferenceDetail) conferenceDetail;
                            if (detail.getConferenceNumber().equals(ConferenceManager.getInstance().getConferenceNumber())) {
                                return detail;
                            }
                        }
                    }
                } else {
                    LoggerNative.info(TAG + "getNumSubject, conferenceDetails == null");
                }
                return null;
            }
        }
        .start()
        .observeOn(AndroidSchedulers.mainThread()) //线程调度
                .subscribe(new Consumer<NetWorkResponse<ConferenceDetail>>() {
                    @Override
                    public void accept(NetWorkResponse<ConferenceDetail> response) {
                        // Null here means call() found no list or no match, and nothing gets
                        // saved.
                        conferenceDetail = response.getIncludeNull();

                        if (conferenceDetail != null) {
                            LoggerNative.info(TAG + "getNumSubject, conferenceDetail != null");
                            saveSubjectMeetingNum();
                            savePassword();
                        } else {
                            LoggerNative.info(TAG + "getNumSubject, conferenceDetail == null");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LoggerNative.info(TAG + "getNumSubject, query failed: " + throwable);
                    }
                });
    }

    /**
     * Copies the stored detail's password into ConferenceManager as the password for rejoining.
     */
    private static void savePassword() {
        String reJoinMeetingPW = conferenceDetail.getPassword();
        ConferenceManager.getInstance().setReJoinMeetingPW(reJoinMeetingPW);
    }

    private static void saveSubjectMeetingNum() {

        // The history file is per account. For example, a clean account "user1" gives "user1.txt"
        // under the Truemeet folder on external storage.
        String name = UserAccountManager.getCleanAccount() + ".txt";
        String SERIALIZABLE_FILENAME0 = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "Truemeet" + File.separator + name;

        File f = new File(SERIALIZABLE_FILENAME0);

        FileOutputStream fos = null;

        // The parent folder is created first so that the file can be written under it.
        File fileDir = f.getParentFile();
        //如果该目录不存在
        if (!fileDir.exists()) {
            //创建目录
            fileDir.mkdirs();
        }
        //创建该文件
        if (!f.exists()) {
            //创建文件
            try {
                fileDir.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            // Both lists are cleared first because they are static and still hold the previous
            // save's entries.
            numList.clear();
            subjectList.clear();
            String line;

            //如果文件存在，则将该文件下所存储的内容读入
            if (f.exists()) {
                String SERIALIZABLE_FILENAME = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "Truemeet" + File.separator + name;
                // A missing or unreadable file yields an empty array, so the parse loop simply
                // does nothing.
                String[] lines = toArrayByFileReader(SERIALIZABLE_FILENAME);
                for (int i = 0; i < lines.length; i++) {  //解析存入numList和subjectList
                    line = lines[i];
                    int start = line.indexOf("subject");
                    int end = line.lastIndexOf("number");
                    // A line is used only if "subject" occurs and the last "number" comes after
                    // it. For example, "subjectWeeklynumber123" gives "subjectWeekly" and
                    // "number123". Each entry keeps its prefix, and both lists get an entry per
                    // line, so they stay index-aligned.
                    if (start < 0 || end < start) {
                        continue;
                    }
                    line = line.substring(start, end);
                    subjectList.add(line);

                    line = lines[i];
                    // The number part runs from the last "number" to the end of the line, so a
                    // subject containing "number" still splits at the right place.
                    start = line.lastIndexOf("number");
                    end = line.length();
                    line = line.substring(start, end);
                    numList.add(line);

                }
            }

            String conferenceNumber = conferenceDetail.getConferenceNumber();

            //这里的逻辑是删除与即将存入的conferenceNum相同的历史记录，再把其保存在末位
            if (numList.size() > 0) {
                // The same index is removed from both lists, which keeps each subject paired with
                // its number.
                for (int i = 0; i < numList.size(); i++) {
                    if (numList.get(i).equals("number" + conferenceNumber)) {
                        int index = numList.indexOf("number" + conferenceNumber);
                        subjectList.remove(index);
                        numList.remove(index);
                    }
                }
            }

            //这样就把最新的conferenceNum存到末位
            subjectList.add("subject" + conferenceDetail.getSubject());
            // Appending puts the new conference last, marking it as the most recent.
            numList.add("number" + conferenceDetail.getConferenceNumber());

            //超过10个时清除最老的记录
            if (numList.size() > 10) {
                numList.remove(0);
                subjectList.remove(0);
            }

            //重新存入
            if (f.exists()) {
                // The old file is deleted so that the append-mode stream below starts from an
                // empty file. Otherwise the lists would be written after the old lines.
                f.delete();
                f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "Truemeet" + File.separator + name);
            }

            fos = new FileOutputStream(f, true); //在文件末尾以追加的方式写入文件

            if (numList.size() != 0) {
                for (int i = 0; i < numList.size(); i++) {
                    // Writes only indexes that exist in both lists. Each record is subject then
                    // number with no separator, followed by the platform line separator, which is
                    // the format the parser expects.
                    if (i < subjectList.size()) {
                        try {
                            fos.write((subjectList.get(i)).getBytes()); //注意：String要转换为byte[]
                            fos.write((numList.get(i)).getBytes());
                            fos.write((System.getProperty("line.separator")).getBytes());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // close the stream
            try {
                // The stream is closed in finally, so it is released even if a write fails.
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     *
     * @param pathName 文件路径
     * @return 参数文件的内容
     */
    public static String[] toArrayByFileReader(String pathName) {

        ArrayList<String> arrayList = new ArrayList<String>();
        try {
            FileReader fr = new FileReader(pathName);//以字符流的方式读取文本内容
            BufferedReader bf = new BufferedReader(fr);//读取字符流中读取文本并缓冲字符
            String str;
            // 按行读取字符串
            while ((str = bf.readLine()) != null) {
                arrayList.add(str);
            }
            bf.close();
            fr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 对ArrayList中存储的字符串进行处理
        int length = arrayList.size();
        // Copies the collected lines into an array of the same length.
        String[] array = new String[length];
        for (int i = 0; i < length; i++) {
            array[i] = arrayList.get(i);
        }
        return array;
    }
}
