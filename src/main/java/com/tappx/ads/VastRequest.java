/*
 * A mutable VAST request implementing TappxVastGeneratorRequest. The loader, host URL, key, video
 * position and size are fixed at construction. Every other option is a public field with a
 * chainable setter that returns this, and each getter simply returns its field. loadAd hands the
 * object itself, with the callback, to the VastLoader. Options must therefore be set before loadAd
 * to be part of that request, and since the fields are public they can also be written directly,
 * bypassing the setters.
 */
package com.tappx.ads;

import com.tappx.sdk.android.vastgenerator.InstreamAdUrlCallback;
import com.tappx.sdk.android.vastgenerator.TappxVPAIDVersionSupport;
import com.tappx.sdk.android.vastgenerator.TappxVastGeneratorRequest;
import com.tappx.sdk.android.vastgenerator.TappxVideoFormat;
import com.tappx.sdk.android.vastgenerator.TappxVideoPosition;

public final class VastRequest implements TappxVastGeneratorRequest {

    /**
     * The constructor leaves five fields unset, so they stay null until set: appCategory,
     * gdprConsentString, omsdkPartner, omsdkVersion and usPrivacyString.
     */
    public String appCategory;
    public boolean autoplaySound;
    public boolean coppaApplies;
    public boolean gdprApplies;
    public String gdprConsentString;
    public int maxVideoDuration;
    public int minVastVersion;
    public int minVideoDuration;
    public String omsdkPartner;
    public boolean omsdkSupported;
    public String omsdkVersion;
    public String usPrivacyString;
    public boolean useTestAds;
    public TappxVideoFormat videoFormat;
    public boolean vpaidSupported;
    public TappxVPAIDVersionSupport vpaidVersionSupport;

    /**
     * Final fields assigned once by the constructor. They have no setters and keep their values
     * for the life of the request.
     */
    public final VastLoader loader;
    public final int height;
    public final String hostUrl;
    public final String tappxKey;
    public final TappxVideoPosition videoPosition;
    public final int width;

    /**
     * Defaults: duration bounds of 10 and 90 and a minimum VAST version of 2. GDPR is assumed to
     * apply and sound is on for autoplay. VPAID, OM SDK, COPPA and test ads are all off, and the
     * video format and VPAID version come from VastDefaults.
     */
    public VastRequest(VastLoader loader, String hostUrl, String tappxKey, TappxVideoPosition videoPosition, int width, int height) {
        minVideoDuration = 10;
        maxVideoDuration = 90;
        videoFormat = VastDefaults.DEFAULT_VIDEO_FORMAT;
        gdprApplies = true;
        minVastVersion = 2;
        vpaidSupported = false;
        vpaidVersionSupport = VastDefaults.DEFAULT_VPAID_VERSION_SUPPORT;
        autoplaySound = true;
        omsdkSupported = false;
        coppaApplies = false;
        useTestAds = false;

        this.loader = loader;
        this.hostUrl = hostUrl;
        this.tappxKey = tappxKey;
        this.videoPosition = videoPosition;
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean coppaApplies() {
        return coppaApplies;
    }

    @Override
    public boolean gdprApplies() {
        return gdprApplies;
    }

    @Override
    public String getAppCategory() {
        return appCategory;
    }

    @Override
    public String getGdprConsentString() {
        return gdprConsentString;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public String getHostUrl() {
        return hostUrl;
    }

    @Override
    public int getMaxVideoDuration() {
        return maxVideoDuration;
    }

    @Override
    public int getMinVastVersion() {
        return minVastVersion;
    }

    @Override
    public int getMinVideoDuration() {
        return minVideoDuration;
    }

    @Override
    public String getOmsdkPartner() {
        return omsdkPartner;
    }

    @Override
    public String getOmsdkVersion() {
        return omsdkVersion;
    }

    @Override
    public String getTappxKey() {
        return tappxKey;
    }

    @Override
    public String getUsPrivacyString() {
        return usPrivacyString;
    }

    @Override
    public TappxVideoFormat getVideoFormat() {
        return videoFormat;
    }

    @Override
    public TappxVideoPosition getVideoPosition() {
        return videoPosition;
    }

    @Override
    public TappxVPAIDVersionSupport getVpaidVersionSupport() {
        return vpaidVersionSupport;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public boolean isAutoplaySound() {
        return autoplaySound;
    }

    @Override
    public boolean isOmsdkSupported() {
        return omsdkSupported;
    }

    @Override
    public boolean isUseTestAds() {
        return useTestAds;
    }

    @Override
    public boolean isVpaidSupported() {
        return vpaidSupported;
    }

    /**
     * No copy is made: the loader receives this live object, not a snapshot of its fields.
     */
    @Override
    public void loadAd(InstreamAdUrlCallback instreamAdUrlCallback) {
        loader.load(this, instreamAdUrlCallback);
    }

    /**
     * Each setter stores its value unchecked and returns this, so calls chain, for example
     * setMinVideoDuration(5).setMaxVideoDuration(30).loadAd(cb).
     */
    @Override
    public TappxVastGeneratorRequest setAppCategory(String appCategory) {
        this.appCategory = appCategory;
        return this;
    }

    @Override
    public TappxVastGeneratorRequest setAutoplaySound(boolean autoplaySound) {
        this.autoplaySound = autoplaySound;
        return this;
    }

    @Override
    public TappxVastGeneratorRequest setCoppaApplies(boolean coppaApplies) {
        this.coppaApplies = coppaApplies;
        return this;
    }

    @Override
    public TappxVastGeneratorRequest setGdprApplies(boolean gdprApplies) {
        this.gdprApplies = gdprApplies;
        return this;
    }

    @Override
    public TappxVastGeneratorRequest setGdprConsentString(String gdprConsentString) {
        this.gdprConsentString = gdprConsentString;
        return this;
    }

    /**
     * Nothing here compares the two bounds, so a minimum above the maximum is stored as given.
     */
    @Override
    public TappxVastGeneratorRequest setMaxVideoDuration(int maxVideoDuration) {
        this.maxVideoDuration = maxVideoDuration;
        return this;
    }

    @Override
    public TappxVastGeneratorRequest setMinVastVersion(int minVastVersion) {
        this.minVastVersion = minVastVersion;
        return this;
    }

    @Override
    public TappxVastGeneratorRequest setMinVideoDuration(int minVideoDuration) {
        this.minVideoDuration = minVideoDuration;
        return this;
    }

    @Override
    public TappxVastGeneratorRequest setOmsdkPartner(String omsdkPartner) {
        this.omsdkPartner = omsdkPartner;
        return this;
    }

    @Override
    public TappxVastGeneratorRequest setOmsdkSupported(boolean omsdkSupported) {
        this.omsdkSupported = omsdkSupported;
        return this;
    }

    @Override
    public TappxVastGeneratorRequest setOmsdkVersion(String omsdkVersion) {
        this.omsdkVersion = omsdkVersion;
        return this;
    }

    @Override
    public TappxVastGeneratorRequest setUsPrivacyString(String usPrivacyString) {
        this.usPrivacyString = usPrivacyString;
        return this;
    }

    @Override
    public TappxVastGeneratorRequest setUseTestAds(boolean useTestAds) {
        this.useTestAds = useTestAds;
        return this;
    }

    /**
     * The value is stored as given, including null, and replaces the VastDefaults format.
     */
    @Override
    public TappxVastGeneratorRequest setVideoFormat(TappxVideoFormat videoFormat) {
        this.videoFormat = videoFormat;
        return this;
    }

    @Override
    public TappxVastGeneratorRequest setVpaidSupported(boolean vpaidSupported) {
        this.vpaidSupported = vpaidSupported;
        return this;
    }

    @Override
    public TappxVastGeneratorRequest setVpaidVersionSupport(TappxVPAIDVersionSupport vpaidVersionSupport) {
        this.vpaidVersionSupport = vpaidVersionSupport;
        return this;
    }
}
