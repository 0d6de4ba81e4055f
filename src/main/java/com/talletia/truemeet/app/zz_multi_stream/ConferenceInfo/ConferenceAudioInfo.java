/*
 * Keeps one audio call's send and receive statistics as ready-to-show strings, each starting as
 * the placeholder "--" until a report arrives. setSendInfo and setRecvInfo turn integer readings
 * into text, appending "ms" to jitter and delay and "%" to the loss rates, and the getters hand
 * those strings out unchanged. ConferenceInfoViewMode owns a single instance, rewrites it from
 * each audio callback and republishes the same object through LiveData, so the fields hold the
 * latest report each setter accepted.
 */
package com.talletia.truemeet.app.zz_multi_stream.ConferenceInfo;

/**
 * Plain mutable holder: fields are public and default to "--", so they can be read or written
 * directly as well as through the setters and getters.
 */
public class ConferenceAudioInfo {
    //发送带宽
    public String mIntAudioSendBandWidth = "--";
    //接收带宽
    public String mIntAudioRevBandWidth = "--";

    //发送码率
    public String mIntAudioSendRate = "--";
    //接收码率
    public String mIntAudioRevRate = "--";

    //发送编解码格式
    public String mStrAudioSendFomat = "--";
    //接收编解码格式
    public String mStrAudioRevFomat = "--";

    //发送网络抖动
    public String mIntAudioSendNetJiiter = "--";
    //接收网络抖动
    public String mIntAudioRevNetJiiter = "--";

    //发送网络延迟
    public String mIntAudioSendNetDelay = "--";
    //接收网络延迟
    public String mIntAudioRevNetDelay = "--";

    //接收实际丢包率
    public String mIntAudioRevActLostPktRate = "--";

    //发送网络丢包率
    public String mIntAudioSendNetLostPktRate = "--";
    //接收网络丢包率
    public String mIntAudioRevNetLostPktRate = "--";

    //发送丢包数
    public String mIntAudioSendLostPktNum = "--";
    //接收丢包数
    public String mIntAudioRevLostPktNum = "--";
    //发送真实丢包率
    public String mIntASendRealLostPktNum = "--";

    /**
     * Each getter returns the stored display string as is, which stays "--" until the matching
     * setter has accepted a report.
     */
    public String getmIntASendRealLostPktNum() {
        return mIntASendRealLostPktNum;
    }

    public String getmIntAudioRevActLostPktRate() {
        return mIntAudioRevActLostPktRate;
    }

    public String getmIntAudioRevBandWidth() {
        return mIntAudioRevBandWidth;
    }

    public String getmIntAudioRevLostPktNum() {
        return mIntAudioRevLostPktNum;
    }

    public String getmIntAudioRevNetDelay() {
        return mIntAudioRevNetDelay;
    }

    public String getmIntAudioRevNetJiiter() {
        return mIntAudioRevNetJiiter;
    }

    public String getmIntAudioRevNetLostPktRate() {
        return mIntAudioRevNetLostPktRate;
    }

    public String getmIntAudioRevRate() {
        return mIntAudioRevRate;
    }

    public String getmIntAudioSendBandWidth() {
        return mIntAudioSendBandWidth;
    }

    public String getmIntAudioSendLostPktNum() {
        return mIntAudioSendLostPktNum;
    }

    public String getmIntAudioSendNetDelay() {
        return mIntAudioSendNetDelay;
    }

    public String getmIntAudioSendNetJiiter() {
        return mIntAudioSendNetJiiter;
    }

    public String getmIntAudioSendNetLostPktRate() {
        return mIntAudioSendNetLostPktRate;
    }

    public String getmIntAudioSendRate() {
        return mIntAudioSendRate;
    }

    public String getmStrAudioRevFomat() {
        return mStrAudioRevFomat;
    }

    public String getmStrAudioSendFomat() {
        return mStrAudioSendFomat;
    }

    /**
     * 接收
     * @param intAudioRevBandWidth          接收带宽
     * @param intAudioRevRate               接收码率
     * @param strAudioRevFomat              接收编解码格式
     * @param intAudioRevNetJiiter          接收网络抖动
     * @param intAudioRevNetDelay           接收网络延迟
     * @param intAudioRevNetLostPktRate     接收网络丢包率
     * @param intAudioLostPktNum            丢包数
     * @param intAudioRealLostPktRate       真实丢包率
     */
    public void setRecvInfo(int intAudioRevBandWidth, int intAudioRevRate, String strAudioRevFomat,
                            int intAudioRevNetJiiter, int intAudioRevNetDelay, int intAudioRevNetLostPktRate,
                            int intAudioRealLostPktRate, int intAudioLostPktNum){
        // A receive network loss rate of exactly 100 rejects the whole report, so every receive
        // field keeps its previous text, or "--" if none was ever stored; 99 or 101 would still be
        // written.
        if(intAudioRevNetLostPktRate == 100){
            return;
        }
        // The empty-string prefix does not change the text; 48 becomes "48".
        this.mIntAudioRevBandWidth = "" + String.valueOf(intAudioRevBandWidth);
        this.mIntAudioRevRate = "" + String.valueOf(intAudioRevRate);
        // The format string is stored as given, so a null argument makes the field null and
        // replaces the "--" placeholder.
        this.mStrAudioRevFomat = strAudioRevFomat;
        // Jitter and delay gain an "ms" suffix and the two loss rates a "%" suffix, e.g. jitter 15
        // becomes "15ms" and loss 2 becomes "2%"; the lost-packet count stays a bare number.
        this.mIntAudioRevNetJiiter = String.valueOf(intAudioRevNetJiiter) + "ms";
        this.mIntAudioRevNetDelay = String.valueOf(intAudioRevNetDelay) + "ms";
        this.mIntAudioRevNetLostPktRate = String.valueOf(intAudioRevNetLostPktRate) + "%";
        this.mIntAudioRevActLostPktRate = String.valueOf(intAudioRealLostPktRate) + "%";
        this.mIntAudioRevLostPktNum = "" + String.valueOf(intAudioLostPktNum);
    }

    /**
     * 发送
     * @param intAudioSendBandWidth         发送带宽
     * @param intAudioSendRate              发送码率
     * @param strAudioSendFomat             发送编解码格式
     * @param intAudioSendNetJiiter         发送网络抖动
     * @param intAudioSendNetDelay          发送网络延迟
     * @param intAudioSendNetLostPktRate    发送网络丢包率
     * @param intAudioRealLostPktRate       实际丢包率
     * @param intAudioSendLostPktNum        发送丢包数
     */
    public void setSendInfo(int intAudioSendBandWidth, int intAudioSendRate, String strAudioSendFomat,
                            int intAudioSendNetJiiter, int intAudioSendNetDelay, int intAudioSendNetLostPktRate,
                            int intAudioRealLostPktRate, int intAudioSendLostPktNum){
        // Same guard as the receive side: a send network loss rate of exactly 100 leaves all send
        // fields untouched.
        if(intAudioSendNetLostPktRate == 100){
            return;
        }

        this.mIntAudioSendBandWidth = "" + String.valueOf(intAudioSendBandWidth);
        this.mIntAudioSendRate = "" + String.valueOf(intAudioSendRate);
        this.mStrAudioSendFomat = strAudioSendFomat;
        this.mIntAudioSendNetJiiter = String.valueOf(intAudioSendNetJiiter) + "ms";
        this.mIntAudioSendNetDelay = String.valueOf(intAudioSendNetDelay) + "ms";
        this.mIntAudioSendNetLostPktRate = String.valueOf(intAudioSendNetLostPktRate) + "%";
        // The real loss rate argument lands in mIntASendRealLostPktNum with a "%" suffix, so 5
        // shows as "5%".
        this.mIntASendRealLostPktNum = String.valueOf(intAudioRealLostPktRate) + "%";
        this.mIntAudioSendLostPktNum = "" + String.valueOf(intAudioSendLostPktNum);
    }
}
