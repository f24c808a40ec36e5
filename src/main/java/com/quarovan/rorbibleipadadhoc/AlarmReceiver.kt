/*
 * Schedules a daily reading reminder for each planner entry stored in the database and shows it as
 * a notification when it fires. startAlarm looks up the entry by id and picks an hour and minute:
 * the entry's alarmTime if it has one, otherwise 7:30, and updatedAlarmTime overrides both. It
 * then registers a wake-up broadcast back to this receiver for the next time that minute comes
 * round. onReceive reads the id back from the intent, re-reads the entry and builds a notification
 * with the planner's banner image and alarm sound. It then calls startAlarm again, so the reminder
 * repeats the next day. cancelAlarm rebuilds the same PendingIntent from the id so AlarmManager
 * can match and drop it.
 */
package com.quarovan.rorbibleipadadhoc

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v4.app.NotificationCompat
import android.support.v4.content.ContextCompat
import android.util.Log
import com.quarovan.rorbibleipadadhoc.database.helpers.PlannerEntityHelper
import com.quarovan.rorbibleipadadhoc.util.CommonUtils
import kotlin.random.Random
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.temporal.ChronoUnit

/**
 * Class used for the client Broadcast receiver.
 */
class AlarmReceiver : BroadcastReceiver() {
    private val NOTIFICATION_CHANNEL_ID = "10"
    /**
     * Group key passed to setGroup on every notification this receiver builds.
     */
    private val GROUP_KEY = "com.quarovan.rorbibleipadadhoc"
    private val GROUP_KEY_ID = 101

    companion object {
        private const val REQUEST_TIMER1 = 1

        private const val PARAM_NAME = "name"

        /**
         * Times must have the form "H:MM". Text without a colon fails at index 1, and non-numeric
         * parts make toInt throw.
         */
        fun startAlarm(context: Context, alarmNumber: Int,updatedAlarmTime: String? = null) {

            // Clears any alarm already registered under this id before a new time is set, so each
            // id keeps at most one pending alarm.
            AlarmReceiver.cancelAlarm(context,alarmNumber)

            val  plannerDockItemEntityHelper = PlannerEntityHelper(context)
            // The id is matched as a quoted string. An empty result means the entry is gone, and
            // no alarm is set.
            val plannerDockItemEntities = plannerDockItemEntityHelper.read(null, "id = \"" + alarmNumber + "\"", null, null)
            if(!plannerDockItemEntities.isEmpty())
            {
                Log.e("alarmReceiver","Setting Alarm for id " + alarmNumber)
                val vAlarmTime= plannerDockItemEntities[0].alarmTime
                var alarmTimeHour = "7"
                var alarmTimeMinute = "30"

                // An empty stored time keeps the 7:30 default.
                if(vAlarmTime.length>0){
                    alarmTimeHour = vAlarmTime!!.split(":").toTypedArray()[0]
                    alarmTimeMinute = vAlarmTime!!.split(":").toTypedArray()[1]
                }

                // An explicit time wins over the stored one, e.g. "21:05" gives hour 21 and minute
                // 5.
                if (updatedAlarmTime != null) {
                    alarmTimeHour = updatedAlarmTime.split(":").toTypedArray()[0]
                    alarmTimeMinute = updatedAlarmTime.split(":").toTypedArray()[1]
                }

                val intent = getIntent(context, alarmNumber)
                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                var timeToCalculate = LocalTime.of(alarmTimeHour!!.toInt(),alarmTimeMinute!!.toInt())
                // Seconds and nanos are dropped, so the comparison below works at whole-minute
                // precision and the target fires at second zero.
                var dateTime = LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES)
                val currentTime = dateTime.toLocalTime()

                // A target equal to or earlier than the current minute moves to tomorrow. At 08:15
                // a 07:30 alarm goes to tomorrow at 07:30. At 07:00 it stays today.
                if (currentTime == timeToCalculate || currentTime.isAfter(timeToCalculate)) {
                    dateTime = dateTime.plusDays(1)
                }
                // Only hour and minute change, so the date chosen above is kept.
                dateTime = dateTime
                    .withHour(timeToCalculate.getHour()).withMinute(timeToCalculate.getMinute())
                // Resolves the local date-time in the device's zone and converts it to an absolute
                // instant. RTC_WAKEUP expects wall-clock epoch milliseconds.
                var instant = dateTime.atZone(ZoneId.systemDefault()).withZoneSameInstant(
                    ZoneOffset.UTC
                ).toLocalDateTime().atZone(ZoneOffset.UTC).toInstant()
                var ts = instant!!.toEpochMilli()
                // The difference is only logged and does not affect scheduling.
                val millis = ts - System.currentTimeMillis()
                val seconds = millis / 1000
                Log.e("alarmss", "Alarm will trigger in " + seconds + "s")

                // From KitKat on, plain set may be delivered inexactly, so setExact is used to
                // keep the reminder on its minute.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, ts, intent)
                } else {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, ts, intent)
                }
            }
        }

        /**
         * getIntent rebuilds a PendingIntent with the same component and request code. That lets
         * AlarmManager match the registered alarm, and the PendingIntent itself is then cancelled.
         */
        fun cancelAlarm(context: Context, alarmNumber: Int) {
            Log.e("alarmReceiver","Cancelling Alarm for id " + alarmNumber)
            val intent = getIntent(context, alarmNumber)
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(intent)
            intent.cancel()
        }


        /**
         * The request code is the entry id, so each entry has its own PendingIntent.
         * FLAG_UPDATE_CURRENT refreshes the extra on an existing one. The id travels as a string
         * and is parsed back in onReceive.
         */
        private fun getIntent(context: Context, alarmNumber: Int): PendingIntent {
            val intent = Intent(context, AlarmReceiver::class.java)
            intent.putExtra("alarm_number", alarmNumber.toString())

            return PendingIntent.getBroadcast(context, alarmNumber, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }

    /**
     * Method executed after the alarm manager goes off.
     */
    override fun onReceive(context: Context, intent: Intent) {
        // Set only once the entry is found. It decides in finally whether the alarm is
        // rescheduled.
        var  showNofication = false
        var alarmNumber = "1"

        try {
            // A missing extra throws here. The catch handles it and the flag stays false, so
            // nothing is rescheduled.
            alarmNumber = intent.getStringExtra("alarm_number")!!
            val  plannerDockItemEntityHelper = PlannerEntityHelper(context)
            val plannerDockItemEntities = plannerDockItemEntityHelper.read(null, "id = \"" + alarmNumber + "\"", null, null)

            if(!plannerDockItemEntities.isEmpty())
            {
                // once a planner entry exists, the alarm is rescheduled even if building the notification fails
                showNofication = true
                val plannerDockItemEntity = plannerDockItemEntities[0]
                val intento = Intent(context, HomeActivity::class.java)
                var bundle = Bundle()
                intento.putExtra("studyKit","yes")
                intento.putExtra("bundle",bundle)

                // A random id below 60000 serves as the notification id, so separate reminders
                // don't replace each other unless the draws collide.
                val uniqueInt = Random.nextInt(60000)
                var alarmSound = Uri.parse("android.resource://" + context.packageName + "/raw/my_study_kit_alarm")
                // pending intent
                val resultPendingIntent = PendingIntent.getActivity(
                    context,
                    0,
                    intento,
                    PendingIntent.FLAG_ONE_SHOT
                )
                // Looks for banner.png in the entry's planner image folder. A null folder throws
                // at image!!, and the exception is caught below.
                val image = CommonUtils.getRORPlannerFilesImagesDir(context,plannerDockItemEntity?.PDFUrl,"banner.png")
                // decodeFile gives null if the file is missing or unreadable. showNotification
                // then keeps the big-text style.
                val bitmapp = BitmapFactory.decodeFile(image!!.path)
                Log.e("alarm", "image path " + image!!.path)

                showNotification(context,R.drawable.ic_reader_notification_trans,R.color.dark_blue, "Have You Read Your Study Planner Today?", "It's time to read " + plannerDockItemEntity.vShortTitle, alarmSound, resultPendingIntent,uniqueInt,bitmapp)
            }

        } catch (e : Exception) {
            e.printStackTrace()

        }
        finally {
            // Runs even if building the notification threw. With the stored time, the current
            // minute equals the alarm minute, so startAlarm schedules the next day.
            if (showNofication)
            startAlarm(context,alarmNumber.toInt())
        }
    }

    /**
     * Creates a high-importance channel with lights and vibration, plays the alarm sound through
     * MediaPlayer, then posts the notification.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private  fun setupChannels(context : Context,notificationManager:NotificationManager,mBuilder: NotificationCompat.Builder, uniqueInt: Int) {
        val channel = NotificationChannel(context.getString(R.string.notification_channel_id),context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_HIGH)
        channel.description = "This channel shows notifications"
        channel.enableLights(true)
        channel.lightColor = Color.BLUE
        channel.enableVibration(true)

        var path: String = Uri.parse(
            "android.resource://" + context.getPackageName()
                    + "/2131689472"
        ).getPath().toString()
        Log.e("alarms",
            path
        )
        mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);

        // The sound is also played directly, alongside the sound set on the builder.
        val mp = MediaPlayer.create(context, R.raw.my_study_kit_alarm)
        mp.start()
        notificationManager.createNotificationChannel(channel)
        notificationManager.notify(uniqueInt,mBuilder.build())

    }


/** Show the client notification. */
private fun showNotification(
    context : Context,
    small_icon: Int,
    colorID: Int,
    title: String,
    message: String,
    alarmSound: Uri,
    resultPendingIntent: PendingIntent,
    uniqueInt: Int,
    bitmap : Bitmap?
) {
    // Builds the base notification with big-text style. It auto-cancels when tapped and carries
    // alarm category and high priority.
    val mBuilder = NotificationCompat.Builder(context,context.getString(R.string.notification_channel_id))
        .setSmallIcon(small_icon)
        .setContentTitle(title)
        .setContentText(message)
        .setAutoCancel(true)
        .setColor(ContextCompat.getColor(context, colorID))
        .setStyle(NotificationCompat.BigTextStyle()
            .bigText(message))
        .setGroup(GROUP_KEY)
        .setPriority(NotificationCompat.PRIORITY_HIGH)
        .setCategory(NotificationCompat.CATEGORY_ALARM)
        .setContentIntent(resultPendingIntent)
        .setSound(alarmSound)

    // A decoded banner replaces the big-text style with a picture style and also serves as the
    // large icon.
    if (bitmap != null){
        val bigPictureStyle =  NotificationCompat.BigPictureStyle()
        bigPictureStyle.setBigContentTitle(title)
        bigPictureStyle.setSummaryText(message)
        bigPictureStyle.bigPicture(bitmap)
        mBuilder.setStyle(bigPictureStyle)
            .setLargeIcon(bitmap)
    }

    val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    //If on Oreo then notification required a notification channel.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        setupChannels(context,notificationManager,mBuilder, uniqueInt)
    else {
        val mp = MediaPlayer.create(context, R.raw.my_study_kit_alarm)
        mp.start()

        notificationManager.notify(uniqueInt, mBuilder.build())
    }
}
}
