/*
 * Keeps an ongoing notification up during a meeting so that tapping it returns the user to the
 * meeting screen. Callers start the service with a media type through startService and end it with
 * stopService. onStartCommand stops the service when ConferenceManager reports no conference.
 * Otherwise it promotes the service to the foreground, and buildNotification picks the activity to
 * open from the media type and the multi-conference flag.
 */
package com.talletia.truemeet.app.zz_multi_stream;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.conf.AudioActivity;
import com.talletia.truemeet.app.zz_multi_stream.video.MultipleConfActivity;
import com.talletia.truemeet.refact.activity.meeting.MeetingActivity;
import com.talletia.truemeet.refact.manager.ConferenceManager;

public class MultipleConfService extends Service {

    private static final String TAG = "MultipleConfService";

    /**
     * Intent extra carrying the media type from startService to buildNotification.
     */
    private static final String KEY_MEDIA_TYPE = "mediaType";

    private NotificationManager mNotificationManager;
    private int mediaType;

    /**
     * Stores the media type from the intent, defaulting to 0, which counts as non-video unless it
     * equals MEDIA_TYPE_VIDEO.
     */
    private Notification buildNotification(Intent intent) {
        mediaType = intent.getIntExtra(KEY_MEDIA_TYPE,0);
        // Channels exist only from API 26. Creating a channel whose id already exists leaves it in
        // place, so calling this on every start is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 通知渠道的id
            String id = "in_meeting";
            // 用户可以看到的通知渠道的名字.
            CharSequence name = "in_meeting";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            getNotificationManager().createNotificationChannel(mChannel);
        }
        // The channel id here must match the one created above, or the notification will not show
        // on API 26 and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.getApplicationContext(), "in_meeting");
        // Video in a multi-conference opens MeetingActivity, other video opens
        // MultipleConfActivity, and every other media type opens AudioActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                mediaType == ConferenceManager.MEDIA_TYPE_VIDEO ? ConferenceManager.getInstance().isMultiConference() ?
                        new Intent(this, MeetingActivity.class) :
                        new Intent(this, MultipleConfActivity.class) :
                        new Intent(this, AudioActivity.class), PendingIntent.FLAG_IMMUTABLE);
        return builder.setContentIntent(pendingIntent)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.vt100_logo))
                .setContentTitle(this.getResources().getString(R.string.in_a_meeting))
                .setSmallIcon(R.mipmap.vt100_logo)
                .setContentText(this.getResources().getString(R.string.click_to_return_to_the_meeting_interface))
                .setWhen(System.currentTimeMillis()).build();
    }

    /**
     * Fetches the system service on first use and caches it.
     */
    private NotificationManager getNotificationManager() {
        if (null == mNotificationManager) {
            mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

    public static void startService(Activity activity,int mediaType){
        Intent intent = new Intent(activity, MultipleConfService.class);
        intent.putExtra(KEY_MEDIA_TYPE,mediaType);
        activity.startService(intent);
    }

    public static void stopService(Activity activity){
        Intent intent = new Intent(activity, MultipleConfService.class);
        activity.stopService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Every path returns the base Service result.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no conference active, the service stops at once and never enters the foreground.
        if (!ConferenceManager.getInstance().isOnConference()){
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        // A null intent skips startForeground, because buildNotification reads its extras.
        if(intent != null){
            // The fixed id 100 makes repeated starts replace the same notification rather than add
            // new ones.
            startForeground(100, buildNotification(intent));
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
