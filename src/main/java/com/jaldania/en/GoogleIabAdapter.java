/*
 * Turns a billing activity result into a success or failure callback on one static listener. Only
 * request code 1001 is handled. A RESULT_OK intent whose purchase JSON has productId and
 * purchaseToken yields a success carrying the token. Other outcomes yield one failure call with an
 * empty token plus a Crashlytics log. setListener must run before a result arrives, since listener
 * is used without a check.
 */
package com.jaldania.en;

import android.content.Intent;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

public class GoogleIabAdapter {

    public static GoogleIabListener listener;
    public static void setListener(GoogleIabListener l){
        listener = l;
    }


    public static void notityIabResult(int requestCode, int resultCode, Intent _data){

        if(1001 != requestCode)
            return;

        String info_ = "";
        boolean is_ok = true;
        if (null != _data) {
            try {
                info_ += "data is ok\n";
                int responseCode = _data.getIntExtra("RESPONSE_CODE", 0);
                String purchaseData = _data.getStringExtra("INAPP_PURCHASE_DATA");
                _data.getStringExtra("INAPP_DATA_SIGNATURE");

                // Any other result code, such as a cancelled flow, skips parsing and marks the
                // purchase failed.
                if (resultCode == android.app.Activity.RESULT_OK) {
                    boolean parsed = false;
                    try {
                        JSONObject jo = new JSONObject(purchaseData);
                        // The value is discarded; the call only requires the key, since getString
                        // throws JSONException when it is missing.
                        jo.getString("productId");
                        String token = jo.getString("purchaseToken");
                        parsed = true;
                        listener.notifyIabResult(true, token);
                    } catch (Exception e) {
                        // a failure inside the listener is only logged, not reported as a failed purchase
                        if (!parsed)
                            is_ok = false;
                        StringWriter error = new StringWriter();// Can use StringWriter or any variant
                        e.printStackTrace(new PrintWriter(error));
                        info_ += error.toString(); // stack trace as a string
                        Crashlytics.logException(e);
                    }
                } else {
                    is_ok = false;
                    info_ += "WRONG resultCode = " + responseCode + "\n";
                }
            } catch (Exception e1) {
                is_ok = false;
                StringWriter error = new StringWriter();// Can use StringWriter or any variant
                e1.printStackTrace(new PrintWriter(error));
                info_ += error.toString(); // stack trace as a string
                Crashlytics.logException(e1);
            }
        } else {
            // A null intent also ends in the failure callback.
            is_ok = false;
        }

        if(!is_ok){
            listener.notifyIabResult(false, "");
            Crashlytics.log(Log.ERROR, "GoogleIabAdapter", "notityIabResult Error");
        }
    }
}
