/*
 * onBind returns null, so a bind gets no interface; the service defines no other behaviour.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Empty service; nothing starts it.
 */
public class MyService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
