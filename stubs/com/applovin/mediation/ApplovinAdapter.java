// Stand-in for the AppLovin AdMob adapter class (AppLovin SDKs are not served by Maven); serves no ad.
package com.applovin.mediation;

public class ApplovinAdapter {
}
