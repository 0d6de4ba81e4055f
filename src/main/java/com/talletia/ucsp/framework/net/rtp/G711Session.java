/*
 * Subclass of RtpSession that adds no fields or behaviour of its own.
 */
package com.talletia.ucsp.framework.net.rtp;

public class G711Session extends RtpSession {
    
}
