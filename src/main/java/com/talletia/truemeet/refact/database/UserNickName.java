/*
 * Holds one nickname row. account and serverType together identify the record, while nickName and
 * icenterNickName are optional and are stored as SQL NULL when unset.
 */
package com.talletia.truemeet.refact.database;

public class UserNickName {

    /**
     * Defaults to an empty string rather than null, so a fresh instance can still be stored in the
     * NOT NULL account column.
     */
    private String account = "";//号码
    private String nickName;//本地昵称
    private String icenterNickName;//icenter昵称
    /**
     * Defaults to 0 when no server type is set.
     */
    private int serverType;

    public String getAccount() {
        return account;
    }

    public String getIcenterNickName() {
        return icenterNickName;
    }

    public String getNickName() {
        return nickName;
    }

    public int getServerType() {
        return serverType;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setIcenterNickName(String icenterNickName) {
        this.icenterNickName = icenterNickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setServerType(int serverType) {
        this.serverType = serverType;
    }

}
