/*
 * Plain holder of one terminal's name and two loss rates, with a text form that shows all three
 * fields.
 */
package com.talletia.ucsp.vtcoresdk.jni.conference;

/**
 * One speaking terminal of a loudest-terminal report, with its packet loss rates in percent.
 */
public class VoiceTerminalInfo {
    private String terminalName = "";
    /**
     * Ints, so whole percent; 0 by default, which reads the same as a terminal with no loss.
     */
    private int realLostRate;
    private int netLostRate;

    public VoiceTerminalInfo() {
    }

    /**
     * Stores the three values as given; a null name replaces the "" default.
     */
    public VoiceTerminalInfo(String terminalName, int realLostRate, int netLostRate) {
        this.terminalName = terminalName;
        this.realLostRate = realLostRate;
        this.netLostRate = netLostRate;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public int getRealLostRate() {
        return realLostRate;
    }

    public void setRealLostRate(int realLostRate) {
        this.realLostRate = realLostRate;
    }

    public int getNetLostRate() {
        return netLostRate;
    }

    public void setNetLostRate(int netLostRate) {
        this.netLostRate = netLostRate;
    }

    @Override
    public String toString() {
        // Quotes the name and prints the rates bare, e.g. VoiceTerminalInfo{terminalName='T1',
        // realLostRate=2, netLostRate=5}.
        return "VoiceTerminalInfo{" + "terminalName='" + terminalName + '\'' + ", realLostRate=" + realLostRate + ", netLostRate=" + netLostRate + '}';
    }
}
