/*
 * Holds a logout outcome as a success flag and a result code.
 */
package com.talletia.softda.sdk.login.bean;

public class LogoutResult {
    public boolean isSuccess;
    public int resultCode;
}
