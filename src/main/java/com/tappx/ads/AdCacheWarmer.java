/*
 * Warms up the config, tracking, network, storage and log modules on a background thread so that
 * later ad work finds them ready. warmUp builds a WarmUpTask with the application context and runs
 * it on AsyncTask's thread pool, where it does not wait behind tasks on the serial executor.
 */
package com.tappx.ads;

import android.content.Context;
import android.os.AsyncTask;

/**
 *<p>Allows to load some configurations in background
 */
public class AdCacheWarmer {

    public static final class WarmUpTask extends AsyncTask {

        public final Context context;

        /**
         * The steps run in this fixed order on the worker thread, and null is returned because
         * nothing is delivered back.
         */
        public Void warmUpInBackground(Void... params) {
            ConfigModule.Factory.getInstance(context).warmUp();
            TrackingModule.Factory.getInstance(context).prepare();
            NetworkDetails.Provider.getInstance(context).warmUp();
            StorageModule.Factory.getInstance(context).warmUp();
            LogModule.Factory.getInstance(context).load();
            return null;
        }

        @Override
        public Object doInBackground(Object[] params) {
            return warmUpInBackground((Void[]) params);
        }

        public WarmUpTask(Context context1) {
            context = context1;
        }
    }
    private final Context appContext;

    public AdCacheWarmer(Context context) {
        // The application context is kept so that the background task does not hold on to a passed
        // Activity.
        appContext = context.getApplicationContext();
    }

    public void warmUp() {
        WarmUpTask task = new WarmUpTask(appContext);

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
