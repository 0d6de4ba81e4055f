/*
 * Empty supertype that most of the monitor info beans extend; it adds no fields or behavior.
 */
package com.talletia.softda.sdk.monitor.bean;

public class BaseInfo
{
}
