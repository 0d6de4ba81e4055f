/*
 * Holds the main video stream's send and receive statistics as display strings, every field
 * starting at "--". setSendInfo converts integer readings to text with "ms" and "%" suffixes
 * unless the send loss rate is exactly 100, while setRecvInfo either does the same for the receive
 * side or, when a secondary stream is being received, resets all receive fields to "--".
 * ConferenceInfoViewMode calls both setters on one shared instance per main-video callback and
 * posts that instance to LiveData, and the getters return the stored strings unchanged.
 */
package com.talletia.truemeet.app.zz_multi_stream.ConferenceInfo;

/**
 * Fields are public, so they can be read or replaced directly without going through the setters.
 */
public class ConferenceMainVideoInfo {
    /****************视频上报字段****************/
    //呼叫速率
    public String mIntCallRate = "--";
    //发送协议
    public String __strVSendProtocol = "--";
    //接收协议
    public String __strVRevProtocol = "--";
    //发送带宽
    public String mIntSendBandWidth = "--";

    //接收带宽
    public String mIntRevBandWidth = "--";

    //发送编码带宽
    public String mIntSendEncodeBandWidth = "--";

    //发送码率
    public String mIntVSendRate = "--";
    //接收码率
    public String mIntVRevRate = "--";

    //发送帧率
    public String mIntVSendFrameRate = "--";
    //接收帧率
    public String mIntVRevFrameRate = "--";

    //发送编解码格式
    public String mStrVSendFomat = "--";
    //接收编解码格式
    public String mStrVRevFomat = "--";

    //发送网络抖动
    public String mIntVSendNetJiiter = "--";
    //接收网络抖动
    public String mIntVRevNetJiiter = "--";

    //发送网络延迟
    public String mIntVSendNetDelay = "--";
    //接收网络延迟
    public String mIntVRevNetDelay = "--";

    //发送网络丢包率
    public String mIntVSendNetLostPktRate = "--";
    //接收实际丢包率
    public String mIntVRevActLostPktRate = "--";

    //接收网络丢包率
    public String mIntVRevNetLostPktRate = "--";

    //发送丢包数
    public String mIntVSendLostPktNum = "--";
    //接收丢包数
    public String mIntVRevLostPktNum = "--";

    //发送真实丢包率
    public String mIntVSendRealLostPktNum = "--";

    /**
     * Getters return the strings exactly as last stored, adding no formatting of their own.
     */
    public String get__strVRevProtocol() {
        return __strVRevProtocol;
    }

    public String get__strVSendProtocol() {
        return __strVSendProtocol;
    }

    public String getmIntCallRate() {
        return mIntCallRate;
    }

    public String getmIntRevBandWidth() {
        return mIntRevBandWidth;
    }

    public String getmIntSendBandWidth() {
        return mIntSendBandWidth;
    }

    public String getmIntSendEncodeBandWidth() {
        return mIntSendEncodeBandWidth;
    }

    public String getmIntVRevActLostPktRate() {
        return mIntVRevActLostPktRate;
    }

    public String getmIntVRevFrameRate() {
        return mIntVRevFrameRate;
    }

    public String getmIntVRevLostPktNum() {
        return mIntVRevLostPktNum;
    }

    public String getmIntVRevNetDelay() {
        return mIntVRevNetDelay;
    }

    public String getmIntVRevNetJiiter() {
        return mIntVRevNetJiiter;
    }

    public String getmIntVRevNetLostPktRate() {
        return mIntVRevNetLostPktRate;
    }

    public String getmIntVRevRate() {
        return mIntVRevRate;
    }

    public String getmIntVSendFrameRate() {
        return mIntVSendFrameRate;
    }

    public String getmIntVSendLostPktNum() {
        return mIntVSendLostPktNum;
    }

    public String getmIntVSendNetDelay() {
        return mIntVSendNetDelay;
    }

    public String getmIntVSendNetJiiter() {
        return mIntVSendNetJiiter;
    }

    public String getmIntVSendNetLostPktRate() {
        return mIntVSendNetLostPktRate;
    }

    public String getmIntVSendRate() {
        return mIntVSendRate;
    }

    public String getmIntVSendRealLostPktNum() {
        return mIntVSendRealLostPktNum;
    }

    public String getmStrVRevFomat() {
        return mStrVRevFomat;
    }

    public String getmStrVSendFomat() {
        return mStrVSendFomat;
    }

    /**
     * 接收
     * @param strVRevProtocol               接收协议
     * @param dwVRevBandWidth               接收带宽
     * @param dwVRevRate                    接收码率
     * @param intVRevFrameRate              接收帧率
     * @param strVRevFomat                  接收编解码格式
     * @param intVRevNetJiiter              接收网络抖动
     * @param dwVRevRemoteNetDelay          接收网络延迟
     * @param intVRevNetLostPktRate         接收网络丢包率
     * @param dwVRealRevLostPktRate         接收网络真实丢包率
     * @param receivingSecondary            是否接收辅流
     * @param intVRevLostPktNum             接收丢包数
     */
    public void setRecvInfo(String strVRevProtocol, int dwVRevBandWidth, int dwVRevRate, int intVRevFrameRate,String strVRevFomat,
                            int intVRevNetJiiter, int dwVRevRemoteNetDelay, int intVRevNetLostPktRate, int dwVRealRevLostPktRate,
                            int intVRevLostPktNum, boolean receivingSecondary){
        // With a secondary stream received, every receive field is set back to "--" on each report
        // and all other arguments are ignored, replacing values written by earlier reports.
        if(receivingSecondary){
            this.__strVRevProtocol = "--";
            this.mIntRevBandWidth = "--";
            this.mIntVRevRate = "--";
            this.mIntVRevFrameRate = "--";
            this.mStrVRevFomat = "--";
            this.mIntVRevNetJiiter = "--";
            this.mIntVRevNetDelay = "--";
            this.mIntVRevNetLostPktRate = "--";
            this.mIntVRevActLostPktRate = "--";
            this.mIntVRevLostPktNum = "--";
        }else{
            // Protocol and format strings are stored as given, so a null argument replaces the
            // placeholder with null.
            this.__strVRevProtocol = strVRevProtocol;
            // Concatenating with "" and going through String.valueOf produce the same text; 512
            // becomes "512".
            this.mIntRevBandWidth = "" + dwVRevBandWidth;
            this.mIntVRevRate = "" + String.valueOf(dwVRevRate);
            this.mIntVRevFrameRate = "" + String.valueOf(intVRevFrameRate);
            this.mStrVRevFomat = strVRevFomat;
            // Example: jitter 20, delay 35 and loss rates 1 and 3 become "20ms", "35ms", "1%" and
            // "3%", while the lost-packet count below stays unit-free.
            this.mIntVRevNetJiiter = String.valueOf(intVRevNetJiiter)+"ms";
            this.mIntVRevNetDelay = String.valueOf(dwVRevRemoteNetDelay) + "ms";
            // No loss-rate guard applies on the receive side, so a receive loss rate of 100 is
            // stored as "100%", unlike in setSendInfo.
            this.mIntVRevNetLostPktRate = String.valueOf(intVRevNetLostPktRate) + "%";
            this.mIntVRevActLostPktRate = String.valueOf(dwVRealRevLostPktRate) + "%";
            this.mIntVRevLostPktNum = "" + String.valueOf(intVRevLostPktNum);
        }
    }

    /**
     * 发送
     * @param intCallRate                   呼叫速率
     * @param secvProtocol                  发送协议
     * @param dwVBandWidth                  发送带宽
     * @param dwSendEncodeBandWidth         发送编码带宽
     * @param dwVRate                       发送码率
     * @param dwVFrameRate                  发送帧率
     * @param strVFomat                     发送编解码格式
     * @param intVSendNetJiiter             发送网络抖动
     * @param intVSendNetDelay              发送网络延迟
     * @param intVSendNetLostPktRate        发送网络丢包率
     * @param dwVBRealSendLostPktRate       真实发送网络丢包率
     * @param intVSendLostPktNum            发送丢包数
     */
    public void setSendInfo(int intCallRate, String secvProtocol, int dwVBandWidth, int dwSendEncodeBandWidth,
                            int dwVRate, int dwVFrameRate, String strVFomat, int intVSendNetJiiter,
                            int intVSendNetDelay, int intVSendNetLostPktRate, int dwVBRealSendLostPktRate, int intVSendLostPktNum){
        // A send network loss rate of exactly 100 skips the whole update, including call rate and
        // protocol, so they keep their previous text or "--".
        if(intVSendNetLostPktRate == 100){
            return;
        }
        this.mIntCallRate = "" + String.valueOf(intCallRate);
        this.__strVSendProtocol = secvProtocol;
        this.mIntSendBandWidth = "" + String.valueOf(dwVBandWidth);
        // The encode bandwidth is a separate reading from dwVBandWidth and is stored as its own
        // plain number.
        this.mIntSendEncodeBandWidth = "" + String.valueOf(dwSendEncodeBandWidth);
        this.mIntVSendRate = "" + String.valueOf(dwVRate);
        // Frame rate is shown as a bare number, e.g. 30 becomes "30", with no suffix.
        this.mIntVSendFrameRate = "" + String.valueOf(dwVFrameRate);
        this.mStrVSendFomat = strVFomat;
        this.mIntVSendNetJiiter = String.valueOf(intVSendNetJiiter) + "ms";
        this.mIntVSendNetDelay = String.valueOf(intVSendNetDelay) + "ms";
        this.mIntVSendNetLostPktRate = String.valueOf(intVSendNetLostPktRate) + "%";
        // The real send loss rate is written into mIntVSendRealLostPktNum with a "%" suffix, e.g.
        // 4 becomes "4%".
        this.mIntVSendRealLostPktNum = String.valueOf(dwVBRealSendLostPktRate) + "%";
        // The send lost-packet count is shown without a unit.
        this.mIntVSendLostPktNum = "" + String.valueOf(intVSendLostPktNum);
    }
}
