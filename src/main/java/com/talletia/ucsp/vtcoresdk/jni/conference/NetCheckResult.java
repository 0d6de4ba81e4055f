package com.talletia.ucsp.vtcoresdk.jni.conference;

/**
 * Result of a server reachability check (ServerInfoNative.checkSipServer / checkHttpServer):
 * the result code and the time the check took in milliseconds.
 */
public class NetCheckResult {
    private int result;
    private int milsec;

    public NetCheckResult() {
    }

    public NetCheckResult(int result, int milsec) {
        this.result = result;
        this.milsec = milsec;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getMilsec() {
        return milsec;
    }

    public void setMilsec(int milsec) {
        this.milsec = milsec;
    }
}
