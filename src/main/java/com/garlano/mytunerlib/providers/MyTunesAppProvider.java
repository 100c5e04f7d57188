/*
 * Init provider whose initialize hook does nothing with the given context.
 */
package com.garlano.mytunerlib.providers;

import provider.BaseInitProvider;

import android.content.Context;

public final class MyTunesAppProvider extends BaseInitProvider {

    @Override
    public final void initialize(Context context) {}
}
