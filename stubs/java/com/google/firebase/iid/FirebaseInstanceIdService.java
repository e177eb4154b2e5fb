// Stand-in for Firebase's FirebaseInstanceIdService: no push server exists; a run calls onTokenRefresh. Attaching the
// service hands its application context to FirebaseInstanceId, which keeps the token there.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        FirebaseInstanceId.context = base.getApplicationContext() != null ? base.getApplicationContext() : base;
    }

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
