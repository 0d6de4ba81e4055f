/*
 * Serializable group member entry with URI, display name and join time. Equality and hashing use
 * the URI alone.
 */
package com.talletia.softda.sdk.group.bean;

import android.text.TextUtils;

import com.talletia.softda.sdk.util.StringUtils;

import java.io.Serializable;

/**
 * DES: 群成员信息结构体
 *
 */
public class GroupMemberInfo implements Serializable, Cloneable
{



    /**
     * 群成员的 URI
     */
    public String uri;
    /**
     * 群成员的昵称
     */
    public String name;
    /**
     * 群成员加入群聊的时间
     */
    public String joinTime;

    /**
     * A shallow copy is enough because every field is an immutable String.
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof GroupMemberInfo))
        {
            return false;
        }
        GroupMemberInfo other = (GroupMemberInfo) o;
        // Entries with the same uri are equal even if name or joinTime differ; this.uri must be
        // non-null, or this line throws NullPointerException.
        return this.uri.equals(other.uri);
    }

    public int hashCode()
    {
        // Hashes only uri, matching equals, so a HashSet keeps one entry per URI.
        return this.uri.hashCode();
    }

    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("GroupMemberInfo{");
        sb.append("uri='").append(this.uri).append('\'');
        // A null or empty name prints as an empty string; any other name goes through
        // StringUtils.shieldWithStar.
        sb.append("name='").append(TextUtils.isEmpty(this.name) ? "" : StringUtils.shieldWithStar(this.name)).append('\'');
        sb.append(", joinTime='").append(this.joinTime).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
