/*
 * Holds preformatted display strings for secondary video stream statistics, one set for sending
 * and one for receiving. Every field starts as "--", and each setter either fills its whole
 * direction from raw integers, with units added, or resets that whole direction back to "--". The
 * getters return the stored strings as they are, so callers show them without further formatting.
 */
package com.talletia.truemeet.app.zz_multi_stream.ConferenceInfo;

public class ConferenceSecVideoInfo {
    /**
     * Every field is display text rather than a number, and "--" is the placeholder for "no data"
     * both at construction and after a reset.
     */
    public String mStrSecSendProtocol = "--";
    public String mStrSecRevProtocol = "--";
    public String mIntSecSendBandWidth = "--";
    public String mIntSecRevBandWidth = "--";
    public String mIntSecSendRate = "--";
    public String mIntSecRevRate = "--";
    public String mIntSecSendFrameRate = "--";
    public String mIntSecRevFrameRate = "--";
    public String mStrSecSendFomat = "--";
    public String mStrSecRevFomat = "--";
    public String mIntSecSendNetJiiter = "--";
    public String mIntSecRevNetJiiter = "--";
    public String mIntSecSendNetDelay = "--";
    public String mIntSecRevNetDelay = "--";
    public String mIntSecSendActLostPktRate = "--";
    public String mIntSecRevActLostPktRate = "--";
    public String mIntSecSendNetLostPktRate = "--";
    public String mIntSecRevNetLostPktRate = "--";
    public String mIntSecSendLostPktNum = "--";
    public String mIntSecRevLostPktNum = "--";

    public String getmIntSecRevActLostPktRate() {
        return mIntSecRevActLostPktRate;
    }

    public String getmIntSecRevBandWidth() {
        return mIntSecRevBandWidth;
    }

    public String getmIntSecRevFrameRate() {
        return mIntSecRevFrameRate;
    }

    public String getmIntSecRevLostPktNum() {
        return mIntSecRevLostPktNum;
    }

    public String getmIntSecRevNetDelay() {
        return mIntSecRevNetDelay;
    }

    public String getmIntSecRevNetJiiter() {
        return mIntSecRevNetJiiter;
    }

    public String getmIntSecRevNetLostPktRate() {
        return mIntSecRevNetLostPktRate;
    }

    public String getmIntSecRevRate() {
        return mIntSecRevRate;
    }

    public String getmIntSecSendActLostPktRate() {
        return mIntSecSendActLostPktRate;
    }

    public String getmIntSecSendBandWidth() {
        return mIntSecSendBandWidth;
    }

    public String getmIntSecSendFrameRate() {
        return mIntSecSendFrameRate;
    }

    public String getmIntSecSendLostPktNum() {
        return mIntSecSendLostPktNum;
    }

    public String getmIntSecSendNetDelay() {
        return mIntSecSendNetDelay;
    }

    public String getmIntSecSendNetJiiter() {
        return mIntSecSendNetJiiter;
    }

    public String getmIntSecSendNetLostPktRate() {
        return mIntSecSendNetLostPktRate;
    }

    public String getmIntSecSendRate() {
        return mIntSecSendRate;
    }

    public String getmStrSecRevFomat() {
        return mStrSecRevFomat;
    }

    public String getmStrSecRevProtocol() {
        return mStrSecRevProtocol;
    }

    public String getmStrSecSendFomat() {
        return mStrSecSendFomat;
    }

    public String getmStrSecSendProtocol() {
        return mStrSecSendProtocol;
    }

    /**
     * Fills the receive fields in one call, so a caller should pass a full snapshot each time,
     * because the reset branch clears every receive field at once.
     */
    public void setRecvInfo(String strSecRecvProto,int intSecRecvBand,int intSecRecvRate,int intSecRecvFrameRate,String strSecRecvFomat,
                            int intSecRecvJitter,int intSecRecvDelay,int intSecRecvNetLostPk,int intSecRecvActLostPk,int intSecRecvLostPk)
    {
        // A net loss of exactly 100 counts as no receive stream: 100 clears everything, while 99
        // keeps the data and shows "99%".
        if(intSecRecvNetLostPk == 100)
        {
            mStrSecRevProtocol = "--";
            mIntSecRevBandWidth = "--";
            mIntSecRevRate = "--";
            mIntSecRevFrameRate = "--";
            mStrSecRevFomat = "--";
            mIntSecRevNetJiiter = "--";
            mIntSecRevNetDelay = "--";
            mIntSecRevNetLostPktRate = "--";
            mIntSecRevActLostPktRate = "--";
            mIntSecRevLostPktNum = "--";
        }
        else
        {
            mStrSecRevProtocol = strSecRecvProto;
            // Plain numbers such as bandwidth, rate and frame rate get no unit; a bandwidth of 512
            // is stored as "512".
            mIntSecRevBandWidth = intSecRecvBand + "";
            mIntSecRevRate = intSecRecvRate+"";
            mIntSecRevFrameRate = intSecRecvFrameRate+"";
            mStrSecRevFomat = strSecRecvFomat;
            // Jitter gets an "ms" suffix, so 12 becomes "12ms".
            mIntSecRevNetJiiter = intSecRecvJitter+"ms";
            mIntSecRevNetDelay = "--";
            // Both loss rates get a "%" suffix, so 3 becomes "3%", while the lost packet count at
            // the end stays a bare number.
            mIntSecRevNetLostPktRate = intSecRecvNetLostPk+"%";
            mIntSecRevActLostPktRate = intSecRecvActLostPk+"%";
            mIntSecRevLostPktNum = intSecRecvLostPk+"";
        }
    }

    /**
     * Formats the send fields the same way as the receive setter, but resets them under a wider
     * condition.
     */
    public void setSendInfo(String strSecSendProto,int intSecSendBand,int intSecSendRate,int intSecSendFrameRate,String strSecSendFomat,
                            int intSecSendJitter,int intSecSendDelay,int intSecSendNetLostPk,int intSecSendActLostPk,int intSecSendLostPk)
    {
        // The send side also counts as idle when the rate and the net loss are both 0. For
        // example, rate 0 with loss 0 clears the fields, while rate 0 with loss 5 keeps them,
        // showing rate "0" and loss "5%".
        if(intSecSendNetLostPk == 100 || (intSecSendRate == 0 && intSecSendNetLostPk == 0))
        {
            mStrSecSendProtocol = "--";
            mIntSecSendBandWidth = "--";
            mIntSecSendRate = "--";
            mIntSecSendFrameRate = "--";
            mStrSecSendFomat = "--";
            mIntSecSendNetJiiter = "--";
            mIntSecSendNetDelay = "--";
            mIntSecSendNetLostPktRate = "--";
            mIntSecSendActLostPktRate = "--";
            mIntSecSendLostPktNum = "--";
        }
        else
        {
            mStrSecSendProtocol = strSecSendProto;
            mIntSecSendBandWidth = intSecSendBand+"";
            mIntSecSendRate = intSecSendRate+"";
            mIntSecSendFrameRate = intSecSendFrameRate+"";
            mStrSecSendFomat = strSecSendFomat;
            mIntSecSendNetJiiter = intSecSendJitter+"ms";
            mIntSecSendNetDelay = "--";
            mIntSecSendNetLostPktRate = intSecSendNetLostPk+"%";
            mIntSecSendActLostPktRate = intSecSendActLostPk+"%";
            mIntSecSendLostPktNum = intSecSendLostPk+"";
        }
    }
}
