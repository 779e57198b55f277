/*
 * Sets and cancels exact wake-up alarms that deliver a work item's delay-met intent to a service.
 * setAlarm looks up the system id stored for the work spec: if there is one it cancels the old
 * alarm and arms it again under that id, otherwise it takes the next id from a stored counter,
 * records the pairing and arms a new alarm. The id is the PendingIntent request code, so one work
 * spec keeps one PendingIntent across reschedules.
 */
package work.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.room.RoomDatabase;
import androidx.work.Logger;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemalarm.CommandHandler;

import workimpl.Logger2;

import workmodel.Preference;
import workmodel.PreferenceDao;
import workmodel.PreferenceDaoImpl;
import workmodel.SystemIdInfo;
import workmodel.SystemIdInfoDaoImpl;

import workutils.IdGenerator;

public final class AlarmScheduler {
    public static final String TAG = Logger.tagWithPrefix("Alarms");

    /**
     * triggerAt is wall-clock time in milliseconds, as RTC_WAKEUP uses, and the alarm wakes the
     * device when it fires.
     */
    public static void setAlarm(Context context, Logger2 workManager,
                                String workSpecId, long triggerAt) {

        WorkDatabase db = workManager.workDatabase;
        SystemIdInfoDaoImpl systemIdInfoDao = (SystemIdInfoDaoImpl) db.systemIdInfoDao();

        SystemIdInfo systemIdInfo = systemIdInfoDao.getSystemIdInfo(workSpecId);
        if (systemIdInfo != null) {
            // The existing alarm is cancelled before being set again under the same request code,
            // where FLAG_UPDATE_CURRENT replaces the intent's extras.
            cancelAlarm(context, workSpecId, systemIdInfo.systemId);

            int alarmId = systemIdInfo.systemId;
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = CommandHandler.createDelayMetIntent(context, workSpecId);
            PendingIntent pendingIntent = PendingIntent.getService(context,
                    alarmId,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            if (alarmManager != null) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
            }
        } else {

            int alarmId;
            // Locking on IdGenerator.class and doing the read and write in one transaction keeps
            // two callers in this code from taking the same id.
            synchronized (IdGenerator.class) {
                db.beginTransaction();
                try {
                    Long lastAlarmIdLong = ((PreferenceDaoImpl) db.preferenceDao())
                            .getLongValue("next_alarm_manager_id");
                    int lastAlarmId = 0;
                    // With no stored counter, the first alarm gets id 0.
                    if (lastAlarmIdLong != null) lastAlarmId = lastAlarmIdLong.intValue();
                    alarmId = lastAlarmId;

                    // Example: a stored 5 gives this alarm id 5 and stores 6; at Integer.MAX_VALUE
                    // the counter wraps to 0 instead of overflowing.
                    int nextAlarmId = lastAlarmId == Integer.MAX_VALUE ? 0 : lastAlarmId + 1;
                    PreferenceDao preferenceDao = db.preferenceDao();
                    Preference preferenceEntity =
                            new Preference("next_alarm_manager_id", nextAlarmId);
                    ((PreferenceDaoImpl) preferenceDao)
                            .insertPreference(preferenceEntity);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }

            // Saving the work spec to id pairing lets a later setAlarm reuse this id and cancel
            // this alarm.
            SystemIdInfo newId = new SystemIdInfo(workSpecId, alarmId);
            RoomDatabase roomDatabase = systemIdInfoDao.database;
            // Room rejects this blocking transaction when called from inside a suspending one.
            roomDatabase.assertNotSuspendingTransaction();
            roomDatabase.beginTransaction();
            try {
                systemIdInfoDao.insertionAdapter.insert(newId);
                roomDatabase.setTransactionSuccessful();
            } finally {
                roomDatabase.endTransaction();
            }
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = CommandHandler.createDelayMetIntent(context, workSpecId);

            PendingIntent pendingIntent = PendingIntent.getService(context,
                    alarmId,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // If the AlarmManager service is unavailable, the id is still recorded but no alarm is
            // set.
            if (alarmManager != null) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
            }
        }
    }

    /**
     * Cancels only the alarm itself; the stored work spec to id pairing is left in place.
     */
    public static void cancelAlarm(
            Context context,
            String workSpecId,
            int alarmId) {

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = CommandHandler.createDelayMetIntent(context, workSpecId);

        // FLAG_NO_CREATE yields null rather than a new PendingIntent when none matches this
        // request code and intent, so cancelling an alarm that was never set does nothing.
        PendingIntent pendingIntent =
                PendingIntent.getService(context,
                        alarmId,
                        intent,
                        PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);

        if (pendingIntent != null && alarmManager != null) {
            Logger.get().debug(TAG,
                    String.format(
                            "Cancelling existing alarm with (workSpecId, systemId) (%s, %s)",
                            workSpecId,
                            alarmId));
            alarmManager.cancel(pendingIntent);
        }
    }
}
