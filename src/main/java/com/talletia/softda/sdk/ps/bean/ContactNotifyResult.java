/*
 * Reports the outcome of a contact operation: whether the current user made it, the target uri and
 * name, the updated Roster and a result code. The single constructor sets all five together; there
 * is no no-argument form.
 */
package com.talletia.softda.sdk.ps.bean;

public class ContactNotifyResult {
    /**
     * 是否为自己操作
     */
    public boolean isMyOperate;
    /**
     * 操作的用户uri
     */
    public String uri;
    /**
     * 删除的联系人姓名
     */
    public String name;
    /**
     * 更新的联系人信息
     */
    public Roster roster;
    /**
     * 操作结果码
     */
    public int resultCode;

    /**
     * Stores the given Roster reference itself, so later changes to that Roster show through this
     * result; any object argument may be null.
     */
    public ContactNotifyResult(boolean isMyOperate, String uri, String name, Roster roster, int resultCode) {
        this.isMyOperate = isMyOperate;
        this.uri = uri;
        this.name = name;
        this.roster = roster;
        this.resultCode = resultCode;
    }

    @Override
    public String toString() {
        // Nests the roster's own toString, or prints null when none was given.
        return "ContactNotifyResult{" +
                "isMyOperate=" + isMyOperate +
                ", resultCode=" + resultCode +
                ", uri='" + uri + '\'' +
                ", name='" + name + '\'' +
                ", roster=" + roster +
                '}';
    }
}
