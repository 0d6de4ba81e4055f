/*
 * One node of a public account's service menu: ids linking it to its account and parent menu,
 * display text, content and type, a sequence string, and a list of child items. Children are added
 * through addSubMenu or replaced wholesale with setSubMenus, and compareTo orders items by seq
 * read as an integer.
 */
package com.talletia.softda.sdk.ps.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 公众号服务菜单项数据类
 */
public class PubAccountMenuItem implements Serializable, Cloneable, Comparable<PubAccountMenuItem>
{
    /** 公众号Uri */
    public String pubAccId;
    /** 公众号服务菜单ID */
    public String menuId;
    /** 公众号服务父菜单ID */
    public String pMenuId;
    /** 公众号服务菜单项其本项版本号 */
    public String menuVersion;
    /** 公众号服务菜单激活区域 */
    public String activeEntry;
    /** 公众号服务菜单项文字 */
    public String text;
    /** 公众号服务菜单项内容 */
    public String content;
    /** 公众号服务菜单项应用参数 */
    public String appParam;
    /** 公众号服务菜单项内容类型的序号 取值范围：0、1、2、3
     * Value	Meaning
     * 	0	推送消息类型
     * 	1	跳转网页类型(当菜单为叶子节点时，点击跳转到网页)
     * 	2	跳转其他应用类型(当菜单为叶子节点时，点击跳转到终端应用界面)
     * 	3	指令上报类型(当菜单为叶子节点时，点击上报自定义指令给平台)
     * 	4	接口上报类型(当菜单为叶子节点时，点击上报延时等上报接口消息给平台)
     * 	5	子弹跳转类型(点击弹出子弹出，在子弹出上了解更多详细内容)
     * 注：0、1、2和3、4、5只能二选其一
     * */
    public int menuType;
    /** 公众号服务是否叶子，1代表是叶子节点，0代表是非叶子节点 */
    public boolean isLeaf;
    /** 是否有子菜单 */
    public boolean hasSubMenu;
    /**公众号服务菜单项的子菜单项 */
    private ArrayList<PubAccountMenuItem> subMenus = new ArrayList<PubAccountMenuItem>();
    /**序号 */
    public String seq;
    /**0:	占用公众号类型流量; 1:	占用用户流量类型*/
    public String reserveParam1;
    public String reserveParam2;
    public String reserveParam3;

    public void addSubMenu(PubAccountMenuItem item){
        this.subMenus.add(item);
    }
    public void clearSubMenu()
    {
        // Skips the clear when the list is null or empty; a null list, possible after
        // setSubMenus(null), stays null.
        if(subMenus!=null && subMenus.size()>0)
            subMenus.clear();
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Shallow copy: the clone keeps the same subMenus list object, so adding a child through
        // either affects both.
        return super.clone();
    }

    @Override
    public String toString()
    {
        // subMenus must not be null here, because its toString is called directly.
        return "PubAccountMenuItem{" +"pubAccId="
                + pubAccId+",menuId="+menuId+",pMenuId="+pMenuId+",text="+text+",seq="+seq
                + ",content="+content+",menuType="+menuType+",subMenuItems"+subMenus.toString()+"}";
    }

    @Override
    public int compareTo(PubAccountMenuItem another)
    {
        // Equal seq strings return 0 without parsing; otherwise both are parsed with
        // Integer.valueOf, so "9" sorts before "10" numerically, and a non-numeric seq throws
        // NumberFormatException. A null seq on this item throws NullPointerException at the equals
        // call.
        if(this.seq.equals(another.seq))
        {
            return 0;
        }
        else if(Integer.valueOf(seq) < Integer.valueOf(another.seq))
        {
            return -1;
        }
        else
        {
            return 1;
        }
    }
    public ArrayList<PubAccountMenuItem> getSubMenus()
    {
        return subMenus;
    }

    public void setSubMenus(ArrayList<PubAccountMenuItem> subMenus)
    {
        // Stores the given list itself, not a copy, so later addSubMenu calls write into the
        // caller's list.
        this.subMenus = subMenus;
    }
}
