/*
 * Collects the device, system, operator and app details sent when registering with the management
 * server. There is only the implicit no-argument constructor, so a caller fills each field through
 * its setter before handing the object over. Any field left unset reads as an empty string rather
 * than null.
 */
package com.talletia.ucsp.vtcoresdk.jni.customClass;

/**
 * Device details registered with the TR-069 management server (AuthAgentNative.TR069Register).
 */
public class TR069DeviceInfo {
    private String model = "";
    private String brand = "";
    private String operatingSystem = "";
    private String operatingVersion = "";
    private String operators = "";
    private String appName = "";
    private String appVersion = "";
    /**
     * The field and its getter and setter keep the capitalised name IPAddress as it stands; like
     * every other field here it starts empty.
     */
    private String IPAddress = "";
    private String sbcIP = "";

    /**
     * Each getter returns the stored reference itself, and each setter stores whatever it is
     * given, so after a setter call with null the matching getter returns null.
     */
    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getOperatingSystem() {
        return operatingSystem;
    }

    public void setOperatingSystem(String operatingSystem) {
        this.operatingSystem = operatingSystem;
    }

    public String getOperatingVersion() {
        return operatingVersion;
    }

    public void setOperatingVersion(String operatingVersion) {
        this.operatingVersion = operatingVersion;
    }

    public String getOperators() {
        return operators;
    }

    public void setOperators(String operators) {
        this.operators = operators;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getIPAddress() {
        return IPAddress;
    }

    public void setIPAddress(String IPAddress) {
        this.IPAddress = IPAddress;
    }

    public String getSbcIP() {
        return sbcIP;
    }

    public void setSbcIP(String sbcIP) {
        this.sbcIP = sbcIP;
    }
}
