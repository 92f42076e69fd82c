/*
 * Builds and posts a media-style playback notification for the audio player, with one variant for
 * Quran items and one for tafseer items. On Android O and later, each call releases the media
 * session kept in a shared static field and creates a new one. It then builds Previous, Play and
 * Next actions that broadcast to NotificationActionService and posts the result under id 1, so
 * each call replaces the notification already shown. Below O, nothing is built or posted.
 */
package com.lorrelio.islamicquiz.audioplayer;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.media.app.NotificationCompat.MediaStyle;
import android.support.v4.media.session.MediaSessionCompat;

import com.lorrelio.islamicquiz.R;
import com.lorrelio.islamicquiz.audioplayer.Receiver.NotificationActionService;
import com.lorrelio.islamicquiz.model.AllTafseerMdel.AllTafseerList;
import com.lorrelio.islamicquiz.model.QuranModel.QuranList;

public class CreateNotification {


    /**
     * The builder posts every notification from this class under this channel id.
     */
    public static final String CHANNEL_ID = "NewAppForegroundServiceRunning";
    /**
     * These action strings are set on the broadcast intents, and they are how the receiver tells
     * the three buttons apart.
     */
    public static final String ACTION_PREVIOUS = "actionprevious";
    public static final String ACTION_PLAY = "actionplay";
    public static final String ACTION_NEXT = "actionnext";
    /**
     * Holds the last notification built by either method, and each call on O or later overwrites
     * it.
     */
    public static Notification notification;
    // the session of the notification shown now, released when the next one replaces it
    private static MediaSessionCompat mediaSessionCompat;

    /**
     * The playbutton value is used as the icon resource of the middle action. The pos value is
     * compared with 0 and with size to hide Previous or Next. For example, with size 5, pos 0
     * hides Previous and pos 5 hides Next.
     */
    public static void createNotification(Context context, QuranList quranList, int playbutton, int pos, int size) {


        // On older versions the method returns without posting, and the notification field keeps
        // its previous value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            // Releasing before replacing keeps only one session alive across calls from both
            // methods.
            if (mediaSessionCompat != null)
                mediaSessionCompat.release();
            mediaSessionCompat = new MediaSessionCompat(context, "tag");


            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.notificationbg);

            PendingIntent pendingIntentPrevious;
            PendingIntent pendingIntentPlay;
            PendingIntent pendingIntentNext;

            int backwardButton, forwardButton;

            //Initialize intent actions and icon
            if (pos == 0) {
                // The action is still added with icon 0 and no intent, so Play stays at index 1,
                // which the compact view refers to.
                pendingIntentPrevious = null;
                backwardButton = 0;

            } else {
                // All three intents use request code 0 but carry different actions, so they remain
                // separate PendingIntents. FLAG_UPDATE_CURRENT reuses a matching one and refreshes
                // its extras.
                pendingIntentPrevious = PendingIntent.getBroadcast(context, 0, new Intent(context, NotificationActionService.class).setAction(ACTION_PREVIOUS), PendingIntent.FLAG_UPDATE_CURRENT);
                backwardButton = R.drawable.previous;
            }

            pendingIntentPlay = PendingIntent.getBroadcast(context, 0, new Intent(context, NotificationActionService.class).setAction(ACTION_PLAY), PendingIntent.FLAG_UPDATE_CURRENT);

            // This is an exact match on size, so Next is hidden only when pos equals size itself.
            if (pos == size) {
                pendingIntentNext = null;
                forwardButton = 0;
            } else {
                pendingIntentNext = PendingIntent.getBroadcast(context, 0, new Intent(context, NotificationActionService.class).setAction(ACTION_NEXT), PendingIntent.FLAG_UPDATE_CURRENT);
                forwardButton = R.drawable.next;
            }


            // setOnlyAlertOnce keeps repeated updates from alerting again, and setOngoing keeps
            // the notification from being swiped away while playing. The compact view shows only
            // the action at index 1, which is Play.
            notification = new NotificationCompat.Builder(context, CreateNotification.CHANNEL_ID)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setSmallIcon(R.drawable.ic_stat_name)
                    .setContentTitle("Quran With Meanings")
                    .setContentText(quranList.getName())
                    .setLargeIcon(icon)
                    .setOnlyAlertOnce(true)
                    .setShowWhen(false)
                    .addAction(backwardButton, "Previous", pendingIntentPrevious)
                    .addAction(playbutton, "Play", pendingIntentPlay)
                    .addAction(forwardButton, "Next", pendingIntentNext)
                    .setStyle(new MediaStyle()
                            .setShowActionsInCompactView(1)
                            .setMediaSession(mediaSessionCompat.getSessionToken()))
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setAutoCancel(true)
                    .setOngoing(true)
                    .build();
            // Both methods use id 1, so a tafseer notification replaces a Quran one and the other
            // way round.
            notificationManagerCompat.notify(1, notification);

        }


    }

    /**
     * Follows the same steps as createNotification, but with a different title and the item name
     * taken from AllTafseerList. It shares the same session field and notification id.
     */
    public static void createNotificationForTafseer(Context context, AllTafseerList allTafseerList, int playbutton, int pos, int size) {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            if (mediaSessionCompat != null)
                mediaSessionCompat.release();
            mediaSessionCompat = new MediaSessionCompat(context, "tag");


            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.notificationbg);

            PendingIntent pendingIntentPrevious;
            PendingIntent pendingIntentPlay;
            PendingIntent pendingIntentNext;

            int backwardButton, forwardButton;

            //Initialize intent actions and icon
            if (pos == 0) {
                pendingIntentPrevious = null;
                backwardButton = 0;

            } else {
                pendingIntentPrevious = PendingIntent.getBroadcast(context, 0, new Intent(context, NotificationActionService.class).setAction(ACTION_PREVIOUS), PendingIntent.FLAG_UPDATE_CURRENT);
                backwardButton = R.drawable.previous;
            }

            pendingIntentPlay = PendingIntent.getBroadcast(context, 0, new Intent(context, NotificationActionService.class).setAction(ACTION_PLAY), PendingIntent.FLAG_UPDATE_CURRENT);

            // Next is hidden only when pos equals size, with the same exact comparison as the
            // Quran variant.
            if (pos == size) {
                pendingIntentNext = null;
                forwardButton = 0;
            } else {
                pendingIntentNext = PendingIntent.getBroadcast(context, 0, new Intent(context, NotificationActionService.class).setAction(ACTION_NEXT), PendingIntent.FLAG_UPDATE_CURRENT);
                forwardButton = R.drawable.next;
            }


            // Only the content title and content text differ from the Quran notification built
            // above.
            notification = new NotificationCompat.Builder(context, CreateNotification.CHANNEL_ID)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setSmallIcon(R.drawable.ic_stat_name)
                    .setContentTitle("Quran Tafseer")
                    .setContentText(allTafseerList.getName())
                    .setLargeIcon(icon)
                    .setOnlyAlertOnce(true)
                    .setShowWhen(false)
                    .addAction(backwardButton, "Previous", pendingIntentPrevious)
                    .addAction(playbutton, "Play", pendingIntentPlay)
                    .addAction(forwardButton, "Next", pendingIntentNext)
                    .setStyle(new MediaStyle()
                            .setShowActionsInCompactView(1)
                            .setMediaSession(mediaSessionCompat.getSessionToken()))
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setAutoCancel(true)
                    .setOngoing(true)
                    .build();
            // Posting under the shared id 1 replaces whatever player notification is currently
            // shown.
            notificationManagerCompat.notify(1, notification);

        }


    }
}
