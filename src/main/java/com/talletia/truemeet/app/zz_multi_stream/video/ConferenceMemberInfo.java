/*
 * Holds one snapshot of a conference's participant list: the full list, the online subset, counts
 * and change flags, all filled through setters and read through getters. ConferenceMemberTask
 * builds a new instance on each poll. It sets the all list, the total size, the online count and
 * the size-changed flag, keeps the instance as its latest snapshot and hands it to listeners on
 * the main thread. When the online list is non-empty, toString prints one line per online member.
 */
package com.talletia.truemeet.app.zz_multi_stream.video;

import com.talletia.truemeet.android.exlibrary.utils.CollectionUtil;
import com.talletia.ucsp.vtcoresdk.jni.conference.ParticipantStatusBase;

import java.util.List;
import java.util.Map;

public class ConferenceMemberInfo {
    private List<ParticipantStatusBase> added;
    private List<ParticipantStatusBase> all;
    private List<ParticipantStatusBase> leaved;
    private boolean needRefresh;
    private List<ParticipantStatusBase> onLine;
    private Map<String, ParticipantStatusBase> onLineMap;
    private int onlineCount;
    private List<String> onlineNumberList;
    /**
     * True when the total member count differs from the previous poll; ConferenceMemberTask sets
     * it by comparing the size of its stored list before the pass with the size of the new
     * combined list.
     */
    private boolean sizeChanged;
    /**
     * Size of the all list, which is online plus offline members; onlineCount is the online part
     * of it, so for 3 members with 2 of them online these hold 3 and 2.
     */
    private int totalSize;

    /**
     * @return added 新增成员列表
     */
    public List<ParticipantStatusBase> getAdded() {
        return added;
    }

    /**
     * @return all 当前所有成员列表
     */
    public List<ParticipantStatusBase> getAll() {
        return all;
    }

    /**
     * @return leaved 离开成员列表
     */
    public List<ParticipantStatusBase> getLeaved() {
        return leaved;
    }

    /**
     * @return onLine 在线成员列表
     */
    public List<ParticipantStatusBase> getOnLine() {
        return onLine;
    }

    /**
     * @return onLineMap 在线成员映射
     */
    public Map<String, ParticipantStatusBase> getOnLineMap() {
        return onLineMap;
    }

    /**
     * @return onlineCount 在线成员数
     */
    public int getOnlineCount() {
        return onlineCount;
    }

    /**
     * @return onLineNumbers 在线成员号码列表
     */
    public List<String> getOnlineNumberList() {
        return onlineNumberList;
    }

    /**
     * @return totalSize 总人数
     */
    public int getTotalSize() {
        return totalSize;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    /**
     * @return sizeChanged 总人数变化
     */
    public boolean isSizeChanged() {
        return sizeChanged;
    }

    public void setAdded(List<ParticipantStatusBase> added) {
        this.added = added;
    }

    public void setAll(List<ParticipantStatusBase> all) {
        this.all = all;
    }

    public void setLeaved(List<ParticipantStatusBase> leaved) {
        this.leaved = leaved;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public void setOnLine(List<ParticipantStatusBase> onLine) {
        this.onLine = onLine;
    }

    public void setOnLineMap(Map<String, ParticipantStatusBase> onLineMap) {
        this.onLineMap = onLineMap;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    public void setOnlineNumberList(List<String> onlineNumberList) {
        this.onlineNumberList = onlineNumberList;
    }

    public void setSizeChanged(boolean sizeChanged) {
        this.sizeChanged = sizeChanged;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    @Override
    public String toString() {
        // Each online member becomes one line of name, number, mic state, mute flag, media type
        // and camera state, ending in a semicolon and a newline, with the string built up by
        // concatenation inside the loop.
        if (CollectionUtil.isNotEmpty(onLine)) {
            String s = "";
            for (ParticipantStatusBase participantStatusBase : onLine) {
                s += participantStatusBase.getTerminalName() + ", " +
                        participantStatusBase.getTerminalNumber() + ", " +
                        participantStatusBase.getMicState() + ", " +
                        participantStatusBase.getParticipantIsMute() + ", " +
                        participantStatusBase.getMediaType() + ", " +
                        participantStatusBase.getCameraState() +
                        "; \n";
            }
            return s;
        }
        // With a null or empty online list the fallback prints the list value itself, giving
        // onLine=null or onLine=[].
        return "ConferenceMemberInfo{" +
                "onLine=" + onLine +
                '}';
    }
}
