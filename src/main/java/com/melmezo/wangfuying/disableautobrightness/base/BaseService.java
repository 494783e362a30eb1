/*
 * Base service that hands local clients a binder returning the service object, and a connection
 * class that unwraps that binder and tracks whether it is connected.
 */
package com.melmezo.wangfuying.disableautobrightness.base;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

@SuppressLint("Registered")
@SuppressWarnings({"WeakerAccess", "unused"})
public class BaseService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every one of them returns this same service.
        return new LocalBinder();
    }

    public abstract static class ServiceConnection implements android.content.ServiceConnection {
        private boolean bind = false;

        public boolean isBind(){
            return bind;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast to LocalBinder works only for clients in the same process; the flag is
            // cleared only by onServiceDisconnected, which the system does not call on a normal
            // unbind.
            bind = true;
            onServiceConnected(name, ((LocalBinder) service).getService());
        }

        abstract public void onServiceConnected(ComponentName name, BaseService service);

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bind = false;
        }
    }

    public class LocalBinder extends Binder {
        public BaseService getService() {
            return BaseService.this;
        }
    }
}
