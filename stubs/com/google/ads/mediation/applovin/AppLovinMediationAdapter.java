// Stand-in for the AppLovin AdMob mediation adapter class (not served by Maven); serves no ad.
package com.google.ads.mediation.applovin;

public class AppLovinMediationAdapter {
}
