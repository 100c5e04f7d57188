/*
 * Init provider that sets up the app's dependencies and, when the app has not started yet,
 * launches startup work. Every call replaces AppRuntime.provider with a new DependencyProvider. If
 * AppState reports not started, it stores the application context, installs the default runtime
 * options and launches StartupTask on the application scope.
 */
package com.garlano.mytunerlib.providers;

import provider.BaseInitProvider;

import setup.AppDependencies;

import launcher.AppRuntime;

import android.content.Context;

import appcontext.ContextHolder;
import appcontext.RuntimeOptions;

import options.OptionsHolder;

import scopes.AppScopes;

import startup.AppState;

import startup.DependencyProvider;
import startup.StartupTask;

public final class AppGroupProvider extends BaseInitProvider {

    @Override
    public final void initialize(Context context) {
        AppDependencies dependencies = new AppDependencies();
        AppRuntime.provider = new DependencyProvider(dependencies);

        if (!AppState.isStarted()) {
            // Store the application context and start the startup task in the background
            Context previousContext = ContextHolder.context;
            // Stores the application context rather than the given one, so the static holder keeps
            // a context that lives as long as the app.
            ContextHolder.context = context.getApplicationContext();

            OptionsHolder.options = RuntimeOptions.defaults;

            AppRuntime.launch(AppScopes.applicationScope(), null, new StartupTask(context, true, null), 3);
        }
    }
}
