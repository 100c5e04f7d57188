/*
 * Declares queries for the device identifier and current state: connectivity, power and battery,
 * radios, screen and sleep, and privacy-related toggles. Every state query returns a boxed Boolean
 * or Integer, so an implementation can report null where a state is unknown; getDeviceId returns a
 * String.
 */
package com.cyleren;

public interface DeviceStateProvider {

    public String getDeviceId();

    public Boolean isUsbConnected();

    public Boolean isAirplaneModeOn();

    public Boolean isRoamingActive();

    public Boolean isVpnActive();

    public Boolean isBatterySaverOn();

    public Boolean isDozeMode();

    public Boolean isScreenOn();

    public Boolean isCharging();

    public Boolean isPowerConnected();

    public Boolean isNetworkMetered();

    public Boolean isBackgroundRestricted();

    public Boolean isDataSaverOn();

    public Boolean isLowMemory();

    public Boolean isCellularActive();

    public Boolean isSimPresent();

    /**
     * Boxed like the flags; the scale and units of the value are left to the implementation.
     */
    public Integer getSignalStrength();

    public Boolean isNotificationsEnabled();

    public Boolean isBluetoothEnabled();

    public Boolean isNfcEnabled();

    public Boolean isHotspotActive();

    public Boolean isCameraActive();

    public Boolean isMicActive();

    public Boolean isLocationEnabled();

    public Boolean isGpsEnabled();

    public Boolean isWifiConnected();

    public Boolean isEthernetConnected();

    public Boolean isVoiceCallActive();

    public Boolean isLowPowerMode();

    /**
     * Boxed, so null can stand for a level that could not be read.
     */
    public Integer getBatteryLevel();

    public Boolean isAccessibilityOn();

    public Boolean isTestMode();

    public Boolean isDndEnabled();

    public Boolean isSleeping();

    public Boolean isMobileDataEnabled();

    public Boolean isWifiEnabled();

}
