/*
 * Callback that receives a purchase outcome and, on success, its purchase token.
 */
package com.jaldania.en;

public interface GoogleIabListener {
    void notifyIabResult(boolean res, String purchaseToken);
}
