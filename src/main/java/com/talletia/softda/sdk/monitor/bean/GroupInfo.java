/*
 * Common base for the group events in this package, holding group uri and name as empty strings by
 * default; each subclass overrides toString with its own label and fields.
 */
package com.talletia.softda.sdk.monitor.bean;

public class GroupInfo extends BaseInfo
{
    public String groupUri = "";//群组Uri
    public String groupName = "";//群组名称

    @Override
    public String toString() {
        return "GroupInfo{" +
                "groupUri='" + groupUri + '\'' +
                ", groupName='" + groupName + '\'' +
                '}';
    }
}
