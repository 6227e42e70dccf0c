/*
 * Handles the alarm broadcast and decides whether today gets a reminder. check() gates on the
 * alarm_set and rooze_tatil preferences and a fixed list of dates. Fridays are then skipped unless
 * rooze_tatil is on. When the reminder goes ahead, AlarmSoundService starts and
 * AlarmNotificationService is started as a wakeful service.
 */
package com.obrizo.vira.Alarm;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.obrizo.vira.App.G;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {
    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onReceive(Context context, Intent intent) {


        Time now = new Time();
        now.setToNow();
        Calendar today=Calendar.getInstance();
        // Time.month is 0-based like Calendar's, so it goes into Calendar as is. It gets 1 added
        // for check(), which takes months numbered from 1.
        today.set(now.year,now.month,now.monthDay);
        if (check(now.monthDay,now.month+1)){
            boolean rooze_jome=G.preferences.getBoolean("rooze_jome",false);
            // With rooze_jome enabled, the alarm fires on every day of the week; otherwise it is
            // skipped on Fridays.
            if (rooze_jome){
                context.startService(new Intent(context,AlarmSoundService.class));
                // The incoming broadcast intent is reused and retargeted at the notification
                // service.
                ComponentName comp = new ComponentName(context.getPackageName(), AlarmNotificationService.class.getName());
                WakefulBroadcastReceiver.startWakefulService(context, (intent.setComponent(comp)));
            }
            else{
                if (today.get(Calendar.DAY_OF_WEEK)!=Calendar.FRIDAY){
                    context.startService(new Intent(context,AlarmSoundService.class));
                    ComponentName comp = new ComponentName(context.getPackageName(), AlarmNotificationService.class.getName());
                    WakefulBroadcastReceiver.startWakefulService(context, (intent.setComponent(comp)));
                }
            }
        }

    }
    /**
     * Returns false whenever alarm_set is off, whatever rooze_tatil is. With both flags on, it
     * returns true for any date. With only alarm_set on, it returns false for the listed day and
     * month pairs and true otherwise. For example, day 20 of month 3 returns false, and day 21 of
     * month 3 returns true.
     */
    public boolean check(int day,int month){
        boolean rooze_tatil=G.preferences.getBoolean("rooze_tatil",false);
        boolean alarm_set=G.preferences.getBoolean("alarm_set",false);
        if (rooze_tatil&&alarm_set){
            return true;
        }else if (alarm_set){
            // listed dates get no alarm unless rooze_tatil is enabled
            if (day==22&&month==8){
                return false;
            }else if (day==30&&month==8){
                return false;
            }else if (day==19&&month==9){
                return false;
            }else if (day==20&&month==9){
                return false;
            }else if (day==30&&month==10){
                return false;
            }else if (day==7&&month==11){
                return false;
            }else if (day==8&&month==11){
                return false;
            }else if (day==16&&month==11){
                return false;
            }else if (day==25&&month==11){
                return false;
            }else if (day==9&&month==2){
                return false;
            }else if (day==11&&month==2){
                return false;
            }else if (day==20&&month==3){
                return false;
            }

            return true;
        }
        return false;
    }
}
