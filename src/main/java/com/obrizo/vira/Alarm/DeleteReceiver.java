package com.obrizo.vira.Alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obrizo.vira.Activity.MainActivity;

public class DeleteReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if(alarmManager!= null){


            // This intent and request code must match the ones used when the alarm was
            // scheduled, or cancel will not find it.
            Intent alarmIntent=new Intent(context,AlarmReceiver.class);

            int pendingRequestCode=MainActivity.ALARM_REQUEST_CODE;

            alarmManager.cancel(PendingIntent.getBroadcast(context,pendingRequestCode,alarmIntent,0));
        }else{
            throw new AssertionError();
        }

        // The sound service is stopped even though the alarm was cancelled, so a ringing alarm
        // ends when the notification is dismissed.
        context.stopService(new Intent(context,AlarmSoundService.class));
    }
}
