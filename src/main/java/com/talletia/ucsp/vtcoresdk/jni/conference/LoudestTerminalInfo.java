/*
 * Pairs a terminal name with a list of voice entries; both are stored and returned as given.
 */
package com.talletia.ucsp.vtcoresdk.jni.conference;

import java.util.ArrayList;
import java.util.List;

/**
 * Loudest-terminal report of a conference: the loudest terminal's name and the speaking
 * terminals, loudest first.
 */
public class LoudestTerminalInfo {
    private String terminalName = "";
    /**
     * Starts as an empty list, so getInfoList on a default instance returns null only if
     * setInfoList or the constructor passed null.
     */
    private List<VoiceTerminalInfo> infoList = new ArrayList<>();

    public LoudestTerminalInfo() {
    }

    public LoudestTerminalInfo(String terminalName, List<VoiceTerminalInfo> infoList) {
        this.terminalName = terminalName;
        // The list itself is kept, not copied, so later changes by the caller show through
        // getInfoList.
        this.infoList = infoList;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public List<VoiceTerminalInfo> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<VoiceTerminalInfo> infoList) {
        this.infoList = infoList;
    }
}
