/*
 * Callback through which billing code reports an error as a message string.
 */
package com.mitetra.android.videome.Utils.billing;

public interface BillingUpdatesListener {

    void onBillingError(String message);
}
