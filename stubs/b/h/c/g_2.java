// Stand-in for the support library's notification builder (NotificationCompat.Builder): builds through Notification.Builder.
package b.h.c;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public class g_2 {
    public Notification s = new Notification();
    final Notification.Builder builder;

    public g_2(Context context, String channelId) {
        context.getSystemService(NotificationManager.class).createNotificationChannel(
                new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW));
        builder = new Notification.Builder(context, channelId);
    }

    public g_2 e(CharSequence title) { builder.setContentTitle(title); return this; }

    public g_2 d(CharSequence text) { builder.setContentText(text); return this; }

    public Notification a() { return builder.setSmallIcon(s.icon).build(); }
}
