package com.melderel.shadow.camera;

public class eu_consent_Helper {
    // The ads SDK's published test interstitial unit.
    public static String admob_interstial_ad_id = "ca-app-pub-3940256099942544/1033173712";
}
