/*
 * Takes a snapshot of connectivity and SIM and network operator data as an immutable
 * NetworkDetails. NetworkDetailsProvider, usually reached through getInstance, queries
 * ConnectivityManager and TelephonyManager on each getNetworkDetails call. A field ends up null,
 * rather than the call failing, when it cannot be read, is blank or its source is unavailable.
 */
package com.tappx.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * All fields are final, so a snapshot never changes after construction, and callers must treat any
 * field as possibly null.
 */
public final class NetworkDetails {

    public final String networkType;
    public final String networkSubtype;
    public final String simOperator;
    public final String simOperatorName;
    public final String simCountryCode;
    public final String networkOperator;
    public final String networkOperatorName;
    public final String networkCountryCode;

    public NetworkDetails(String type, String subtype, String simOperator, String simOperatorName, String simCode, String networkOperator, String networkOperatorName, String networkCode) {
        this.networkType = type;
        this.networkSubtype = subtype;
        this.simOperator = simOperator;
        this.simOperatorName = simOperatorName;
        this.simCountryCode = simCode;
        this.networkOperator = networkOperator;
        this.networkOperatorName = networkOperatorName;
        this.networkCountryCode = networkCode;
    }


    public static class NetworkDetailsProvider {

        private final Context context;
        /**
         * volatile so that a thread reading instance outside the lock in getInstance sees a fully
         * constructed provider.
         */
        private static volatile NetworkDetailsProvider instance;

        public NetworkDetailsProvider(Context context) {
            this.context = context;
        }

        /**
         * Double-checked locking: only the first call creates the provider. It wraps the
         * application context so the singleton holds no Activity, and later calls ignore their
         * context argument.
         */
        public static final NetworkDetailsProvider getInstance(Context context) {
            if (instance == null) {
                synchronized (NetworkDetailsProvider.class) {
                    if (instance == null) {
                        instance = new NetworkDetailsProvider(context.getApplicationContext());
                    }
                }
            }
            return instance;
        }

        /**
         * Queries again on every call; nothing is cached between calls.
         */
        public NetworkDetails getNetworkDetails() {
            String type = null;
            String subtype = null;

            // Type and subtype stay null without this permission or when there is no active
            // network.
            if (AndroidUtils.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    type = activeNetworkInfo.getTypeName();
                    subtype = activeNetworkInfo.getSubtypeName();
                }
            }

            // getSystemService may return null; then all six operator fields stay null.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simOperator = null;
            String simOperatorName = null;
            String simCountryIso = null;
            String networkOperator = null;
            String networkOperatorName = null;
            String networkCountryIso = null;

            if (telephonyManager != null) {
                // Each value is read through a wrapper that turns any exception into null, and
                // blank strings then become null too, so one failing read does not stop the rest.
                simOperator = emptyToNull(readSimOperator(telephonyManager));
                simOperatorName = emptyToNull(readSimOperatorName(telephonyManager));
                simCountryIso = emptyToNull(readSimCountryIso(telephonyManager));

                networkOperator = emptyToNull(readNetworkOperator(telephonyManager));
                networkOperatorName = emptyToNull(readNetworkOperatorName(telephonyManager));
                networkCountryIso = emptyToNull(readNetworkCountryIso(telephonyManager));
            }
            return new NetworkDetails(type, subtype, simOperator, simOperatorName, simCountryIso, networkOperator, networkOperatorName, networkCountryIso);
        }

        private String readNetworkCountryIso(TelephonyManager telephonyManager) {
            try {
                return telephonyManager.getNetworkCountryIso();
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Example: "  " and "" become null, "abc" stays "abc", and null passes through unchanged.
         */
        private String emptyToNull(String value) {
            if (value != null && value.trim().isEmpty()) {
                return null;
            }
            return value;
        }

        private String readNetworkOperator(TelephonyManager telephonyManager) {
            try {
                return telephonyManager.getNetworkOperator();
            } catch (Exception e) {
                return null;
            }
        }

        private String readNetworkOperatorName(TelephonyManager telephonyManager) {
            try {
                return telephonyManager.getNetworkOperatorName();
            } catch (Exception e) {
                return null;
            }
        }

        private String readSimCountryIso(TelephonyManager telephonyManager) {
            try {
                return telephonyManager.getSimCountryIso();
            } catch (Exception e) {
                return null;
            }
        }

        private String readSimOperator(TelephonyManager telephonyManager) {
            try {
                return telephonyManager.getSimOperator();
            } catch (Exception e) {
                return null;
            }
        }

        private String readSimOperatorName(TelephonyManager telephonyManager) {
            try {
                return telephonyManager.getSimOperatorName();
            } catch (Exception e) {
                return null;
            }
        }
    }
}
