/*
 * Service that cannot be bound: onBind always ends by throwing, and onUnbind only defers to
 * Service.
 */
package com.garlano.mytunerlib.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import kotlin.NotImplementedError;

public final class GroupService extends Service {
    // Binding is not implemented and always throws.
    public final IBinder createBinder(Intent intent) {
        throw new NotImplementedError();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // The NotImplementedError from createBinder propagates from here, so the next line is
        // never reached.
        createBinder(intent);
        throw null;
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
