/*
 * Opens PlayerLiveActivity for a live session by packing its conference URL, member, high- and
 * low-definition main and second stream URLs, password, subject, start time and HTTP URL into an
 * explicit Intent as extras, logging most of them first. One overload reads these values from a
 * LiveInfo and the other takes them as separate arguments. Both use the same extra keys and the
 * same order, and both set liveIsShareIn to false.
 */
package com.talletia.truemeet.app.util;

import android.content.Context;
import android.content.Intent;

import com.talletia.truemeet.app.bean.LiveInfo;
import com.talletia.truemeet.app.videoLive.PlayerLiveActivity;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

public class LiveUtil {

    /**
     * Each value comes from a getter on liveinfo, so a null liveinfo throws before anything is
     * logged or started.
     */
    public static void JoinToLive(Context context, LiveInfo liveinfo) {
        // The log leaves out the password, start time and HTTP URL, and it prints the subject
        // under the label liveMaster.
        LoggerNative.info("LiveUtil LIVE liveConfUrl=" + liveinfo.getLiveConfUrl() + "  liveMemmber=" + liveinfo.getLiveMember() + "  liveHDMainUrl=" + liveinfo.getLiveHDMainUrl()
                + "  liveLDMainUrl=" + liveinfo.getLiveLDMainUrl() + "  liveHDSecondUrl=" + liveinfo.getLiveHDSecondUrl() + "  liveLDSecondUrl=" + liveinfo.getLiveLDSecondUrl() + "  liveMaster=" + liveinfo.getLiveSubject());
        final Intent in = new Intent(context, PlayerLiveActivity.class);
        in.putExtra("liveConfUrl", liveinfo.getLiveConfUrl());
        in.putExtra("liveMemmber", liveinfo.getLiveMember());
        in.putExtra("liveHDMainUrl", liveinfo.getLiveHDMainUrl());
        in.putExtra("liveLDMainUrl", liveinfo.getLiveLDMainUrl());
        in.putExtra("liveHDSecondUrl", liveinfo.getLiveHDSecondUrl());
        in.putExtra("liveLDSecondUrl", liveinfo.getLiveLDSecondUrl());
        in.putExtra("liveConfPwd", liveinfo.getLiveConfPwd());
        in.putExtra("liveSubject", liveinfo.getLiveSubject());
        // The flag is fixed to false in both overloads, so a caller cannot set it through this
        // class.
        in.putExtra("liveIsShareIn", false);
        in.putExtra("liveStarttime", liveinfo.getLiveStartTime());
        in.putExtra("httpURL", liveinfo.getHttpURL());
        // startActivity only queues the launch, so this method returns before the player activity
        // is created.
        context.startActivity(in);
    }
    
    /**
     * Any argument may be null, and putExtra stores it as a null String extra under its key.
     */
    public static void JoinToLive(Context context,String liveConfUrl, String liveMemmber,String liveHDMainUrl, 
    		String liveLDMainUrl,String liveHDSecondUrl, String liveLDSecondUrl,String liveConfPwd,String liveSubject,String liveStarttime,String httpURL) {
        LoggerNative.info("LiveUtil LIVE liveConfUrl=" + liveConfUrl + "  liveMemmber=" + liveMemmber + "  liveHDMainUrl=" + liveHDMainUrl
                + "  liveLDMainUrl="
                + liveLDMainUrl
                + "  liveHDSecondUrl="
                + liveHDSecondUrl
                + "  liveLDSecondUrl="
                + liveLDSecondUrl
                + "  liveMaster="
                + liveSubject);
        final Intent in = new Intent(context, PlayerLiveActivity.class);
        in.putExtra("liveConfUrl", liveConfUrl);
        in.putExtra("liveMemmber",liveMemmber);
        in.putExtra("liveHDMainUrl", liveHDMainUrl);
        in.putExtra("liveLDMainUrl", liveLDMainUrl);
        in.putExtra("liveHDSecondUrl", liveHDSecondUrl);
        in.putExtra("liveLDSecondUrl", liveLDSecondUrl);
        in.putExtra("liveConfPwd", liveConfPwd);
        in.putExtra("liveSubject", liveSubject);
        in.putExtra("liveIsShareIn", false);
        in.putExtra("liveStarttime", liveStarttime);
        in.putExtra("httpURL", httpURL);
        context.startActivity(in);
    }
}
