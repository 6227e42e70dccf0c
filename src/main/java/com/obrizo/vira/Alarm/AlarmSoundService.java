package com.obrizo.vira.Alarm;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.obrizo.vira.R;

/**
 * Plays the reminder sound (R.raw.alarm_sound) in a loop from start until the service is
 * stopped (DeleteReceiver stops it when the reminder is dismissed).
 */
public class AlarmSoundService extends Service {

    private MediaPlayer mediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Further start commands while the sound is playing neither create a second player nor
        // restart the sound.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.alarm_sound);
            // MediaPlayer.create returns null when the resource cannot be prepared. The service
            // then stays silent.
            if (mediaPlayer != null) {
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            }
        }
        // The system does not restart the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
