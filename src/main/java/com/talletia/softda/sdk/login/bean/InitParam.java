/*
 * Collects the directory paths, database key and user URI given to the SDK at start-up. Callers
 * fill the public fields directly.
 */
package com.talletia.softda.sdk.login.bean;

/**
 * 初始化sdk需要设置的参数
 */
public class InitParam {
    /**
     * app文件夹路径
     */
    public String appFilesPath;

    /**
     * 工作目录路径
     */
    public String workPath;

    /**
     * 日志目录路径
     */
    public String logPath;

    /**
     * 数据库目录路径
     */
    public String dbPath;

    /**
     * 数据库加密密钥
     */
    public String dbSecretKey;

    /**
     * 用户的uri
     */
    public String userUri = "";


    /**
     * A non-null dbSecretKey prints as ****** and a null one as the word null, so the key value
     * itself never reaches this string; the other fields print as they are.
     */
    @Override
    public String toString() {
        return "InitParam{" +
                "appFilesPath='" + appFilesPath + '\'' +
                ", workPath='" + workPath + '\'' +
                ", logPath='" + logPath + '\'' +
                ", dbPath='" + dbPath + '\'' +
                ", dbSecretKey='" + (dbSecretKey == null ? "null" : "******") + '\'' +
                ", userUri='" + userUri + '\'' +
                '}';
    }
}
