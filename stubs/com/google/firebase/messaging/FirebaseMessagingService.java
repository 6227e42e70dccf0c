// Stands in for Firebase Cloud Messaging's client (com.google.firebase.messaging), which no registry
// here serves; the push server can't be had either. The push host hands each push's data to
// onMessageReceived; the tests do that with the pushes the server stand-in queues.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
