/*
 * Holds helpers for ad setup: a network check and a consent prompt whose answer is stored through
 * FastSave. The prompt cannot be dismissed without an answer. Each button stores both the consent
 * flag and whether ads have to be non-personalised, and ad requests read these values afterwards.
 */
package com.melderel.shadow.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.appizona.yehiahd.fastsave.FastSave;

public class eu_consent_Class {

    /**
     * Returns true only when an active network exists and reports connected; with no active
     * network, info is null and the result is false.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Asks an EEA user whether ads may be personalised. Either answer sets ADS_CONSENT_SET; "No"
     * also sets SHOW_NON_PERSONALIZE_ADS, so later requests carry the "npa" extra.
     */
    public static void DoConsentProcess(Context context, Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("Can we use your data to show you personalised ads?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // "Yes" allows personalised ads, so the non-personalised flag is stored as
                        // false.
                        saveConsent(false);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveConsent(true);
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Both keys are written on every answer, so a stored consent always comes with an explicit
     * preference from that same answer.
     */
    private static void saveConsent(boolean nonPersonalized) {
        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
        FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", nonPersonalized);
    }
}
