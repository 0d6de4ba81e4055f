/*
 * A tree of plain holders: the top object points to one section per media kind, each section
 * points to channel, encoder and decoder records, and those records hold the numbers. No method
 * here computes, checks or copies anything, so each field holds exactly what its setter was given;
 * object and array fields start null and String fields "". Audio and secondary video share the
 * MediaInfo shape, while main video uses MainVideoInfo with arrays in place of single encoder and
 * decoder records.
 */
package com.talletia.ucsp.vtcoresdk.jni.conference;

/**
 * Statistics of a multi-stream (SVC) call, filled by the native side and delivered through
 * EventCenterNotifier.onSvcStatisticsInfo. Each section (audio, main video, secondary video) has a
 * send and a receive channel part, any of which may be null; the main video has one encode entry
 * per sent stream and one decode entry per received stream. Rates are in kbit/s, loss ratios in
 * percent, delay and jitter in ms.
 */
public class SvcStatisticsInfo {
    /**
     * Null until set, so a reader walking down from here has to check each level, for example
     * getMainVideoInfo() before getSendInfo().
     */
    private MediaInfo audioInfo;
    private MainVideoInfo mainVideoInfo;
    /**
     * Same type as audioInfo, so one block of reading code can serve both sections.
     */
    private MediaInfo secondaryVideoInfo;

    public MediaInfo getAudioInfo() {
        return audioInfo;
    }

    public void setAudioInfo(MediaInfo audioInfo) {
        this.audioInfo = audioInfo;
    }

    public MainVideoInfo getMainVideoInfo() {
        return mainVideoInfo;
    }

    public void setMainVideoInfo(MainVideoInfo mainVideoInfo) {
        this.mainVideoInfo = mainVideoInfo;
    }

    public MediaInfo getSecondaryVideoInfo() {
        return secondaryVideoInfo;
    }

    public void setSecondaryVideoInfo(MediaInfo secondaryVideoInfo) {
        this.secondaryVideoInfo = secondaryVideoInfo;
    }

    /**
     * Audio or secondary video section: send and receive channel, one encoder and one decoder.
     */
    public static class MediaInfo {
        /**
         * Send and receive sides are separate ChannelInfo objects, set independently; either may
         * stay null.
         */
        private ChannelInfo sendInfo;
        private ChannelInfo receiveInfo;
        /**
         * A single encoder record and a single decoder record per section, each of which may stay
         * null.
         */
        private EncodeInfo encodeInfo;
        private DecodeInfo decodeInfo;

        public ChannelInfo getSendInfo() {
            return sendInfo;
        }

        public void setSendInfo(ChannelInfo sendInfo) {
            this.sendInfo = sendInfo;
        }

        public ChannelInfo getReceiveInfo() {
            return receiveInfo;
        }

        public void setReceiveInfo(ChannelInfo receiveInfo) {
            this.receiveInfo = receiveInfo;
        }

        public EncodeInfo getEncodeInfo() {
            return encodeInfo;
        }

        public void setEncodeInfo(EncodeInfo encodeInfo) {
            this.encodeInfo = encodeInfo;
        }

        public DecodeInfo getDecodeInfo() {
            return decodeInfo;
        }

        public void setDecodeInfo(DecodeInfo decodeInfo) {
            this.decodeInfo = decodeInfo;
        }
    }

    /**
     * Main video section: send and receive channel, one encoder per sent stream, one decoder per received stream.
     */
    public static class MainVideoInfo {
        private ChannelInfo sendInfo;
        private ChannelInfo receiveInfo;
        /**
         * Array length is the number of entries the filler supplied; nothing ties it to a stream
         * count elsewhere or keeps it in step with decodeInfos.
         */
        private EncodeInfo[] encodeInfos;
        private DecodeInfo[] decodeInfos;

        public ChannelInfo getSendInfo() {
            return sendInfo;
        }

        public void setSendInfo(ChannelInfo sendInfo) {
            this.sendInfo = sendInfo;
        }

        public ChannelInfo getReceiveInfo() {
            return receiveInfo;
        }

        public void setReceiveInfo(ChannelInfo receiveInfo) {
            this.receiveInfo = receiveInfo;
        }

        public EncodeInfo[] getEncodeInfos() {
            // Returns the array itself, so changing an element changes what later readers of this
            // object see.
            return encodeInfos;
        }

        /**
         * Stores the reference given; null and an empty array are both accepted.
         */
        public void setEncodeInfos(EncodeInfo[] encodeInfos) {
            this.encodeInfos = encodeInfos;
        }

        public DecodeInfo[] getDecodeInfos() {
            return decodeInfos;
        }

        public void setDecodeInfos(DecodeInfo[] decodeInfos) {
            this.decodeInfos = decodeInfos;
        }
    }

    /**
     * One direction of a media channel: rate, bandwidth, frame rate, codec format, transport protocol and network figures.
     */
    public static class ChannelInfo {
        /**
         * All figures are ints, so rates, ratios, delay and jitter arrive as whole numbers; each
         * starts at 0, which cannot be told apart from a measured 0.
         */
        private int channelRate;
        private int bandwidth;
        private int frameRate;
        /**
         * Codec format and transport protocol are free text, "" until set.
         */
        private String format = "";
        private String protocol = "";
        /**
         * Two loss ratios are kept side by side, each filled and read independently; nothing here
         * derives one from the other or from totalLostPktNum.
         */
        private int realLostPktRatio;
        private int netLostPktRatio;
        /**
         * A packet count rather than a ratio, so it is not in percent like the two ratio fields.
         */
        private int totalLostPktNum;
        private int netDelay;
        private int netJitter;

        public int getChannelRate() {
            return channelRate;
        }

        public void setChannelRate(int channelRate) {
            this.channelRate = channelRate;
        }

        public int getBandwidth() {
            return bandwidth;
        }

        public void setBandwidth(int bandwidth) {
            this.bandwidth = bandwidth;
        }

        public int getFrameRate() {
            return frameRate;
        }

        public void setFrameRate(int frameRate) {
            this.frameRate = frameRate;
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public String getProtocol() {
            return protocol;
        }

        public void setProtocol(String protocol) {
            this.protocol = protocol;
        }

        public int getRealLostPktRatio() {
            return realLostPktRatio;
        }

        public void setRealLostPktRatio(int realLostPktRatio) {
            this.realLostPktRatio = realLostPktRatio;
        }

        public int getNetLostPktRatio() {
            return netLostPktRatio;
        }

        public void setNetLostPktRatio(int netLostPktRatio) {
            this.netLostPktRatio = netLostPktRatio;
        }

        public int getTotalLostPktNum() {
            return totalLostPktNum;
        }

        public void setTotalLostPktNum(int totalLostPktNum) {
            this.totalLostPktNum = totalLostPktNum;
        }

        public int getNetDelay() {
            return netDelay;
        }

        public void setNetDelay(int netDelay) {
            this.netDelay = netDelay;
        }

        public int getNetJitter() {
            return netJitter;
        }

        public void setNetJitter(int netJitter) {
            this.netJitter = netJitter;
        }
    }

    /**
     * One encoder: format (resolution), frame rate, bit rate and lost packets.
     */
    public static class EncodeInfo {
        private String format = "";
        /**
         * Here fps and rate sit side by side; DecodeInfo has rate and bps, so a field named rate
         * need not hold the same kind of figure in both classes.
         */
        private int fps;
        private int rate;
        private int totalLostPktNum;

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public int getFps() {
            return fps;
        }

        public void setFps(int fps) {
            this.fps = fps;
        }

        public int getRate() {
            return rate;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }

        public int getTotalLostPktNum() {
            return totalLostPktNum;
        }

        public void setTotalLostPktNum(int totalLostPktNum) {
            this.totalLostPktNum = totalLostPktNum;
        }
    }

    /**
     * One decoder: the sending terminal's name, format, frame rate, bit rate, loss ratio and lost packets.
     */
    public static class DecodeInfo {
        /**
         * Each DecodeInfo in MainVideoInfo's array carries its own name, the only field here that
         * tells the entries apart.
         */
        private String name = "";
        private String format = "";
        private int rate;
        private int bps;
        /**
         * lostRate is an int ratio, separate from the packet count totalLostPktNum; neither is
         * computed from the other here.
         */
        private int lostRate;
        private int totalLostPktNum;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public int getRate() {
            return rate;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }

        public int getBps() {
            return bps;
        }

        public void setBps(int bps) {
            this.bps = bps;
        }

        public int getLostRate() {
            return lostRate;
        }

        public void setLostRate(int lostRate) {
            this.lostRate = lostRate;
        }

        public int getTotalLostPktNum() {
            return totalLostPktNum;
        }

        public void setTotalLostPktNum(int totalLostPktNum) {
            this.totalLostPktNum = totalLostPktNum;
        }
    }
}
