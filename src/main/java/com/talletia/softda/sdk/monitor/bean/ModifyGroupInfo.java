/*
 * Records a group change: modifyType holds the kind of change as a string code, empty until set,
 * beside the inherited group uri and name.
 */
package com.talletia.softda.sdk.monitor.bean;

public class ModifyGroupInfo extends GroupInfo
{
    public String modifyType = "";//0 修改群名称 1 修改群公告 2 修改群成员

    @Override
    public String toString() {
        return "ModifyGroupInfo{" +
                "modifyType='" + modifyType + '\'' +
                ", groupUri='" + groupUri + '\'' +
                ", groupName='" + groupName + '\'' +
                '}';
    }
}
