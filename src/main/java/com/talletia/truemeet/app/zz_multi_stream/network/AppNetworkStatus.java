/*
 * Holds one snapshot of the device network: local IP address, a NetWorkWatcher type code and an
 * enabled flag. Only code in the same package can construct or change it, through the
 * package-private constructor and setters; other code reads it, copies it or asks isAvailable.
 * equals and hashCode both use all three fields, so two snapshots match only when address, type
 * and flag all agree.
 */
package com.talletia.truemeet.app.zz_multi_stream.network;

import com.talletia.truemeet.android.exlibrary.utils.TextUtil;

import java.util.Objects;

public class AppNetworkStatus {
    private String ipAddress;
    private int networkType;
    private boolean networkEnable;

    AppNetworkStatus(String ipAddress, int networkType, boolean networkEnable) {
        this.ipAddress = ipAddress;
        this.networkType = networkType;
        this.networkEnable = networkEnable;
    }

    public AppNetworkStatus copy() {
        return new AppNetworkStatus(this.ipAddress, this.networkType, this.networkEnable);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AppNetworkStatus that = (AppNetworkStatus) o;
        return networkType == that.networkType && networkEnable == that.networkEnable && Objects.equals(ipAddress, that.ipAddress);
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public int getNetworkType() {
        return networkType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(ipAddress, networkType, networkEnable);
    }

    /**
     * True only when enabled, the address is non-empty and the type is NET_TYPE_WIFI (1) or
     * NET_TYPE_MOBILE (0); a 4G code (4) with an address gives false.
     */
    public boolean isAvailable() {
        return (isNetworkEnable() && TextUtil.isNotEmpty(getIpAddress()) && (getNetworkType() == NetWorkWatcher.NET_TYPE_WIFI || getNetworkType() == NetWorkWatcher.NET_TYPE_MOBILE));
    }

    public boolean isNetworkEnable() {
        return networkEnable;
    }

    void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    void setNetworkEnable(boolean networkEnable) {
        this.networkEnable = networkEnable;
    }

    void setNetworkType(int networkType) {
        this.networkType = networkType;
    }
}
