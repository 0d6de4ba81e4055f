/*
 * Public-account data built on Roster: it adds a type bit set, descriptions, subscriber count and
 * a menu list. The isX methods each test one bit of type, getMenuItems turns an empty list into
 * null, and clone copies the menu items one by one so the copy's list can change on its own.
 */
package com.talletia.softda.sdk.ps.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 公众号PS模块数据类
 */
public class PubAccount extends Roster implements Serializable, Cloneable, Comparable<PubAccount>
{
    /**
     * 公众号类型：
     * 0x00：消息订阅号
     * 0x01：全关注
     * 0x02：私有
     * 0x04：群组公众号
     * 0x08：系统推荐
     * 0x10 - 0x0F000 预留
     * 0xFF00 V上行 00-99,自定义可为 0a V认证等级 0-9
     */
    public int type;
    /** 公众号描述信息 */
    public String description;
    /** 公众号订阅数 */
    public String subscribeCount;
    /** 公众号服务菜单项其本项版本号 */
    public String menuEtag;
    /** 公众号服务菜单列表 */
    public ArrayList<PubAccountMenuItem> menuItemList;
    /** 英文简介*/
    public String enDescription;

    // 0x01：全关注
    public boolean isFullAttention() {
        // Tests bit 0x01; for example type 0x05 (0x04 | 0x01) makes this and isSubscribeGroup true
        // while isPrivate and isSystemRecommend return false.
        return 0x01 == (type & 0x01);
    }

    // 0x02：私有
    public boolean isPrivate() {
        return 0x02 == (type & 0x02);
    }
    // 0x04：群组公众号
    public boolean isSubscribeGroup() {
        return 0x04 == (type & 0x04);
    }

    // 0x08：系统推荐
    public boolean isSystemRecommend() {
        return 0x08 == (type & 0x08);
    }

    public List<PubAccountMenuItem> getMenuItems()
    {
        // Returns null both when the list is missing and when it is empty, so callers need only a
        // null check; a non-empty list is returned as the live field, not a copy.
        if (null == menuItemList || menuItemList.isEmpty())
        {
            return null;
        }
        return menuItemList;
    }


    @Override
    public String toString()
    {
        return "PubAccount{" + "uri=" + uri + ", name=" + name + ", pinyinname=" + pinyinName + ", Enname=" + enName
                + ", description=" + description + ", type=" + type + ", logoPath=" + logoPath + ", subscribeCount="
                + subscribeCount + ", menuEtag=" + menuEtag + ", menuItemList="
                + (null == menuItemList ? "null" : menuItemList) + '}';
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Object.clone copies every field, including those inherited from Roster; only
        // menuItemList is replaced afterwards.
        PubAccount pubAccount = (PubAccount)super.clone();
        if (null != menuItemList)
        {
            pubAccount.menuItemList = new ArrayList<PubAccountMenuItem>();
            for (PubAccountMenuItem menuItem : menuItemList)
            {
                // PubAccountMenuItem.clone is itself shallow, so each copied item still shares its
                // subMenus list with the original item.
                pubAccount.menuItemList.add((PubAccountMenuItem) menuItem.clone());
            }
        }
        return pubAccount;
    }

    @Override
    public int compareTo(final PubAccount another)
    {
        // Every pair compares as equal, so a stable sort such as List.sort leaves a PubAccount
        // list in its existing order.
        return 0;
    }
}
