/*
 * Holds FTP upload settings; getDefaultFtpInfo builds one from the native log server record by
 * splitting its URL into address, port and upload path, and every setter passes its value through
 * TextUtil.filterNull.
 */
package com.talletia.truemeet.refact.upload;

import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;
import com.talletia.ucsp.vtcoresdk.jni.customClass.LogServerInfo;

import java.io.File;

public class FtpInfo {
    private String userName;
    private String password;
    private String address;
    private String port;
    private String remotePath;

    /**
     * All fields start as empty strings.
     */
    public FtpInfo() {
        userName = "";
        password = "";
        address = "";
        port = "";
        remotePath = "";
    }

    /**
     * Queries ServerInfoNative on each call and builds a new instance.
     */
    public static FtpInfo getDefaultFtpInfo() {
        LogServerInfo info = ServerInfoNative.getLogServerInfo();
        // No log server record gives null, which isFtpEnable treats as FTP disabled.
        if (info == null) {
            return null;
        }

        // 提取目标字符串, example: ip:port/path
        String ipPortPath = StringUtil.subAfterNumOfLabel(
                info.getUrl(),
                2,
                "/");
        String uploadPath = StringUtil.subAfterNumOfLabel(
                info.getUrl(),
                3,
                "/");
        String ipPort = StringUtil.subAfterNumOfLabel(
                info.getUrl(),
                2,
                ":");
        FtpInfo ftpInfo = new FtpInfo();
        ftpInfo.setUserName(info.getUserName());
        ftpInfo.setPassword(info.getPwd());
        // The address is the part of ipPortPath before ':'. The port is the part of ipPort before
        // '/'.
        ftpInfo.setAddress(StringUtil.subBefortOfLabel(
                ipPortPath, ":"));
        ftpInfo.setPort(StringUtil.subBefortOfLabel(
                ipPort, "/"));
        // The upload path gets a trailing separator unless endsContainsSlash reports one, then
        // vt100 is appended; for example logs becomes logs/vt100.
        ftpInfo.setRemotePath((StringUtil.endsContainsSlash(
                uploadPath) ? uploadPath : uploadPath + File.separator)
                + "vt100");

        return ftpInfo;
    }

    public String getAddress() {
        return address;
    }

    public String getPassword() {
        return password;
    }

    public String getPort() {
        return port;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public String getUserName() {
        return userName;
    }

    public void setAddress(String address) {
        this.address = TextUtil.filterNull(address);
    }

    public void setPassword(String password) {
        this.password = TextUtil.filterNull(password);
    }

    public void setPort(String port) {
        this.port = TextUtil.filterNull(port);
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = TextUtil.filterNull(remotePath);
    }

    public void setUserName(String userName) {
        this.userName = TextUtil.filterNull(userName);
    }

    @Override
    public String toString() {
        return "FtpInfo{" +
                "userName='" + userName + '\'' +
                ", password='" + password + '\'' +
                ", address='" + address + '\'' +
                ", port='" + port + '\'' +
                ", remotePath='" + remotePath + '\'' +
                '}';
    }
}
