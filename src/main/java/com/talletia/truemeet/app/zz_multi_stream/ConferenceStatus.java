/*
 * Holds one shared set of conference flags: camera and microphone state, HD, multi-screen and
 * full-screen modes, test layout, the saving flags, small-picture visibility, voice route, start
 * flag and two lock states. defaultStatus() replaces the shared instance, copies microphone and
 * camera state from ConferenceManager, then runs init() to reset the display fields. Callers read
 * and write the returned object through its accessors.
 */
package com.talletia.truemeet.app.zz_multi_stream;

import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.io.Serializable;

/**
 * 会议状态
 */
public class ConferenceStatus implements Serializable{

    /**
     * The shared instance. Being static, it is not part of the serialized form. Each
     * defaultStatus() call replaces it rather than reusing it, so references kept from an earlier
     * call stop following the current state.
     */
    private static ConferenceStatus status;
    private boolean cameraEnable;// 开启或者关闭视频
    private boolean micEnable;//开启或者关闭麦克风
    private boolean isHD;//是否高清通话，来自客户端界面设置
    private boolean multiScreenMode;//多画面模式
    private boolean screenMode;//全屏模式
    private boolean showTestLayout;//测试布局界面显示控制
    private boolean savingMainVideo;//是否准备保存视频
    private boolean savingVoice;//是否准备保存音频
    private boolean isSmallPicVisible = true;//小画面是否可见
    private int voiceType = 0;// 音频的播放的类型，0: 默认 1:听筒  2:扬声器

    private boolean startFlag = false;//单流和多流是否重复启动标志
    private Integer isUnLockConf;//会议锁定与解锁状态  null:非会议中关注的状态；1：解锁；0：锁定
    private int meetingLocked = -1;     // 是否主持人锁定了会议，0：未锁定， 1：锁定 -1: 未知

    /**
     * Creates the instance if none exists, then resets only full-screen mode, HD, small-picture
     * visibility and voice type. Camera, microphone, lock state and the other flags keep their
     * values on a live instance.
     */
    public static void init() {
        if(status == null) {
            status = new ConferenceStatus();
        }
        status.screenMode = false;
        status.isHD = true;
        status.isSmallPicVisible = true;
        status.voiceType = 0;
    }


    /**
     * 会议状态初始化或重置值
     */
    public static ConferenceStatus defaultStatus(){
        status = new ConferenceStatus();

        // 会议初始时，恢复初始值
        status.micEnable = ConferenceManager.getInstance().isCurrentMicEnable();
        status.cameraEnable = ConferenceManager.getInstance().isCurrentCameraEnable();
        // Runs after the microphone and camera values are copied; init() reuses this new instance
        // and touches neither field.
        init();

        LoggerNative.info("ConferenceStatus, defaultStatus status.micEnable = " + status.micEnable + ", status.cameraEnable = " + status.cameraEnable);

        return status;
    }


    public Integer getIsUnLockConf() {
        return isUnLockConf;
    }

    public int getMeetingLocked() {
        return meetingLocked;
    }

    public int getVoiceType() {
        return voiceType;
    }

    /**
     * @return true的话，开启视频，false：关闭视频
     */
    public boolean isCameraEnable() {
        return cameraEnable;
    }

    /**
     * @return 是否是高清通话
     */
    public boolean isHD() {
        return isHD;
    }

    /**
     * Only 1 counts as locked, so the initial -1 (unknown) reads as unlocked.
     */
    public boolean isMeetingLocked() {
        return meetingLocked == 1;
    }

    /**
     * @return true的话，开启麦克风，false：关闭麦克风
     */
    public boolean isMicEnable() {
        return micEnable;
    }

    /**
     * @return 是否是多画面模式
     */
    public boolean isMultiScreenMode() {
        return multiScreenMode;
    }

    public boolean isSavingMainVideo() {
        return savingMainVideo;
    }

    public boolean isSavingVoice() {
        return savingVoice;
    }

    public boolean isScreenMode() {
        return screenMode;
    }

    public boolean isShowTestLayout() {
        return showTestLayout;
    }

    /**
     * @return 小画面是否可见
     */
    public boolean isSmallPicVisible() {
        return isSmallPicVisible;
    }

    public boolean isStartFlag() {
        return startFlag;
    }

    public void setCameraEnable(boolean cameraEnable) {
        this.cameraEnable = cameraEnable;
    }

    public void setHD(boolean HD) {
        isHD = HD;
    }

    /**
     * Null is accepted and means the lock state is not being tracked, following the field's
     * encoding.
     */
    public void setIsUnLockConf(Integer isUnLockConf) {
        this.isUnLockConf = isUnLockConf;
    }

    public void setMeetingLocked(boolean meetingLocked) {
        // Maps the boolean onto the 0/1 encoding. No setter returns the field to -1, so "unknown"
        // lasts only until the first call.
        this.meetingLocked = meetingLocked ? 1 : 0;
    }

    public void setMicEnable(boolean micEnable) {
        this.micEnable = micEnable;
    }

    public void setMultiScreenMode(boolean multiScreenMode) {
        this.multiScreenMode = multiScreenMode;
    }

    public void setSavingMainVideo(boolean saving) {
        this.savingMainVideo = saving;
    }

    public void setSavingVoice(boolean saving) {
        this.savingVoice = saving;
    }

    public void setScreenMode(boolean screenMode) {
        this.screenMode = screenMode;
    }

    public void setShowTestLayout(boolean showTestLayout) {
        this.showTestLayout = showTestLayout;
    }

    public void setSmallPicVisible(boolean smallPicVisible) {
        isSmallPicVisible = smallPicVisible;
    }

    public void setStartFlag(boolean startFlag) {
        this.startFlag = startFlag;
    }

    public void setVoiceType(int voiceType) {
        this.voiceType = voiceType;
    }
}
