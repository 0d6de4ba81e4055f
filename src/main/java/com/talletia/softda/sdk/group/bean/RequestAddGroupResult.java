/*
 * Join-request result that adds nothing to GroupResult and uses its toString.
 */
package com.talletia.softda.sdk.group.bean;

public class RequestAddGroupResult extends GroupResult
{

}
