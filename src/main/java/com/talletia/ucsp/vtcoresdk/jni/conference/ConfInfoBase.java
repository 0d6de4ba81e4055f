/*
 * Holds one conference's settings and state as a plain mutable record with no validation. It
 * covers identifiers, password, broadcaster, chairman, duration, picture counts, lock and up-mode
 * flags, and two int mode codes. Several fields have two setters or two getters under different
 * names that read or write the same field, so either spelling gives the same result. The
 * no-argument constructor leaves every String null, every int 0 and both booleans false.
 */
package com.talletia.ucsp.vtcoresdk.jni.conference;

public class ConfInfoBase {
    private String confId;
    private String confName;
    private String confNumber;
    private String confPassword;
    private String confBroadcaster;
    private String confDualBroadcaster;
    private String confChairman;
    private int confDuration;
    private int confMaxPicCount;
    private int confCurPicCount;
    private boolean confLocked;
    private boolean confUpMode;
    private int confControlMode;
    private int confMultiPicCtrlMode;

    public ConfInfoBase() {
    }

    /**
     * Lists confControlMode and confMultiPicCtrlMode before confLocked and confUpMode, unlike the
     * field order, so positional callers must follow this signature. Every argument, null
     * included, is stored as given.
     */
    public ConfInfoBase(String confId, String confName, String confNumber, String confPassword, String confBroadcaster, String confDualBroadcaster, String confChairman, int confDuration, int confMaxPicCount, int confCurPicCount, int confControlMode, int confMultiPicCtrlMode, boolean confLocked, boolean confUpMode) {
        this.confId = confId;
        this.confName = confName;
        this.confNumber = confNumber;
        this.confPassword = confPassword;
        this.confBroadcaster = confBroadcaster;
        this.confDualBroadcaster = confDualBroadcaster;
        this.confChairman = confChairman;
        this.confDuration = confDuration;
        this.confMaxPicCount = confMaxPicCount;
        this.confCurPicCount = confCurPicCount;
        this.confControlMode = confControlMode;
        this.confMultiPicCtrlMode = confMultiPicCtrlMode;
        this.confLocked = confLocked;
        this.confUpMode = confUpMode;
    }

    public String getConfBroadcaster() {
        return confBroadcaster;
    }

    public String getConfChairman() {
        return confChairman;
    }

    public int getConfControlMode() {
        return confControlMode;
    }

    public int getConfCurPicCount() {
        return confCurPicCount;
    }

    public String getConfDualBroadcaster() {
        return confDualBroadcaster;
    }

    public int getConfDuration() {
        return confDuration;
    }

    public String getConfId() {
        return confId;
    }

    public int getConfMaxPicCount() {
        return confMaxPicCount;
    }

    public int getConfMultiPicCtrlMode() {
        return confMultiPicCtrlMode;
    }

    public String getConfName() {
        return confName;
    }

    public String getConfNumber() {
        return confNumber;
    }

    public String getConfPassword() {
        return confPassword;
    }

    public boolean isConfLocked() {
        return confLocked;
    }

    public boolean isConfUpMode() {
        return confUpMode;
    }

    public void setConfBroadcaster(String confBroadcaster) {
        this.confBroadcaster = confBroadcaster;
    }

    public void setConfChairman(String confChairman) {
        this.confChairman = confChairman;
    }

    public void setConfControlMode(int confControlMode) {
        this.confControlMode = confControlMode;
    }

    public void setConfCurPicCount(int confCurPicCount) {
        this.confCurPicCount = confCurPicCount;
    }

    public void setConfDualBroadcaster(String confDualBroadcaster) {
        this.confDualBroadcaster = confDualBroadcaster;
    }

    public void setConfDuration(int confDuration) {
        this.confDuration = confDuration;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public void setConfLocked(boolean confLocked) {
        this.confLocked = confLocked;
    }

    public void setConfMaxPicCount(int confMaxPicCount) {
        this.confMaxPicCount = confMaxPicCount;
    }

    public void setConfMultiPicCtrlMode(int confMultiPicCtrlMode) {
        this.confMultiPicCtrlMode = confMultiPicCtrlMode;
    }

    public void setConfName(String confName) {
        this.confName = confName;
    }

    public void setConfNumber(String confNumber) {
        this.confNumber = confNumber;
    }

    public void setConfPassword(String confPassword) {
        this.confPassword = confPassword;
    }

    public void setConfUpMode(boolean confUpMode) {
        this.confUpMode = confUpMode;
    }

    /**
     * Differs from setConfDuration only in letter case and writes the same confDuration field.
     */
    public void setConfduration(int confDuration) {
        this.confDuration = confDuration;
    }

    /**
     * Returns the same value as isConfLocked; setLocked and setConfLocked likewise both write
     * confLocked.
     */
    public boolean getLocked() {
        return confLocked;
    }

    public void setLocked(boolean confLocked) {
        this.confLocked = confLocked;
    }

    /**
     * Writes the same field as setConfMultiPicCtrlMode.
     */
    public void setMultiPicCtrlMode(int confMultiPicCtrlMode) {
        this.confMultiPicCtrlMode = confMultiPicCtrlMode;
    }

    /**
     * Returns the same value as isConfUpMode; setUpMode and setConfUpMode both write confUpMode.
     */
    public boolean getUpMode() {
        return confUpMode;
    }

    public void setUpMode(boolean confUpMode) {
        this.confUpMode = confUpMode;
    }

    /**
     * This enum is private to the class, and nothing here converts confControlMode to or from it,
     * so that field holds whatever int a caller stores. The constants' ordinals run 0 to 3 in the
     * order listed.
     */
    private enum kConfControlMode {
        kConfControlMode_Unknown,
        kConfControlMode_Chairman,
        kConfControlMode_Director,
        kconfControlMode_VAS}

    /**
     * Also private and not tied to confMultiPicCtrlMode by any code in the class; ordinals run 0
     * to 2.
     */
    private enum kMultiPicCtrlMode {
        kMultiPicCtrlMode_Unknown,
        kMultiPicCtrlMode_Auto,
        kMultiPicCtrlMode_Manual}
}
