/*
 * Defines the integer codes 1 and 2 that tell two conference server types apart.
 */
package com.talletia.truemeet.app.constants;

/**
 * 不同厂家的会议服务器常量值定义
 */
public class ServerConstant 
{
    public static final int MS90 = 1;
    public static final int MMC = 2;    
}
