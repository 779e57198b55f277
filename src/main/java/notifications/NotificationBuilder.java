/*
 * Callers set the public fields and flags in place, then call build, which makes a fresh
 * NotificationCompat.Builder each time. The notification field carries only the icon and the flag
 * bits, and of those bits only ongoing and only-alert-once reach the result.
 */
package notifications;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * The sync service's notification settings, kept as plain fields so the progress can be changed in
 * place; build() hands them to AndroidX's NotificationCompat.Builder.
 */
public final class NotificationBuilder {
    /** Longest title or text a notification keeps. */
    public static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public final Context context;
    public final String channelId;
    /** Holds the small icon and the flags set through setFlag. */
    public final Notification notification = new Notification();

    public int priority;
    public String category;
    public int visibility;
    public CharSequence contentTitle;
    public int progressMax;
    public int progress;
    public boolean progressIndeterminate;
    public boolean silent;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public static CharSequence limitCharSequenceLength(CharSequence text) {
        // null, and text up to the limit, come back unchanged; 6000 characters are cut to the
        // first 5120.
        if (text == null || text.length() <= MAX_CHARSEQUENCE_LENGTH) return text;
        return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
    }

    public void setFlag(int mask, boolean value) {
        // Sets or clears exactly the bits of mask, leaving the other flags as they are.
        if (value) notification.flags |= mask;
        else notification.flags &= ~mask;
    }

    public Notification build() {
        int flags = notification.flags;
        // Each call builds a new Notification from the current field values, so updating the
        // progress means changing the fields and building again.
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(notification.icon)
                .setPriority(priority)
                .setCategory(category)
                .setVisibility(visibility)
                .setContentTitle(contentTitle)
                .setProgress(progressMax, progress, progressIndeterminate)
                .setSilent(silent)
                .setOngoing((flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .build();
    }
}
