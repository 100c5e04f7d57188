/*
 * Builds the Google Cast framework options by reading the receiver application ID from a string
 * resource and passing it to CastOptions.Builder, logging a warning when it is blank. No
 * additional session providers are supplied.
 */
package com.garlano.coreprovider.cast;

import kotlin.text.StringsKt;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;

import castresources.StringIds;

import java.util.List;

import logging.Logger2;

public final class GoogleCastOptionsProvider implements OptionsProvider
{
	@Override
	public List<SessionProvider> getAdditionalSessionProviders(Context context)
	{
		return null;
	}

	@Override
	public CastOptions getCastOptions(Context context)
	{
		final String appId = context.getString(StringIds.RECEIVER_APP_ID);

		// A blank ID is still passed to the builder; the log line is the only signal.
		if (StringsKt.isBlank(appId))
		{
			Logger2.INSTANCE.warn("Receiver application ID is not defined - casting will not work");
		}

		return new CastOptions.Builder()
				.setReceiverApplicationId(appId)
				.build();
	}
}
