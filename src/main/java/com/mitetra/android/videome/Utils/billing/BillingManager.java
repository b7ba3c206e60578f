/*
 * Runs a subscription purchase through the Play Billing client that the constructor builds,
 * registering this object as its purchase listener. initiatePurchaseFlow goes through
 * executeServiceRequest, which connects first when no connection is known, then looks up the
 * product and launches the purchase screen. The store answers later in onPurchasesUpdated, which
 * acknowledges new purchases. The isServiceConnected flag, shared with the connection callbacks,
 * decides whether a request runs at once, and each failure path ends in the listener's
 * onBillingError.
 */
package com.mitetra.android.videome.Utils.billing;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.Collections;
import java.util.List;

/**
 * Buys a subscription through the Play Billing library: connects to the store, looks the product
 * up and launches the billing flow. Every failure reaches the listener's onBillingError.
 */
public class BillingManager implements PurchasesUpdatedListener {

    private final BillingUpdatesListener billingUpdatesListener;
    private final BillingClient billingClient;
    /**
     * Set only after a successful setup and cleared when the service disconnects; while it is
     * false, the next request starts a new connection before it runs.
     */
    private boolean isServiceConnected = false;

    public BillingManager(Activity activity, BillingUpdatesListener billingUpdatesListener) {
        this.billingUpdatesListener = billingUpdatesListener;
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
    }

    /**
     * Looks up the subscription skuId and opens the store's purchase screen for it.
     */
    public void initiatePurchaseFlow(Activity activity, String skuId) {
        executeServiceRequest(() -> {
            SkuDetailsParams params = SkuDetailsParams.newBuilder()
                    .setSkusList(Collections.singletonList(skuId))
                    .setType(BillingClient.SkuType.SUBS)
                    .build();
            // The details arrive asynchronously; only the first entry is used, and the query asked
            // for just the one product.
            billingClient.querySkuDetailsAsync(params, (result, skuDetailsList) -> {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    onError(result);
                } else if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                    billingUpdatesListener.onBillingError("Product not found: " + skuId);
                } else {
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetailsList.get(0))
                            .build();
                    // A non-OK launch result means the purchase screen did not open; the outcome
                    // of a screen that did open arrives later through onPurchasesUpdated.
                    BillingResult launch = billingClient.launchBillingFlow(activity, flowParams);
                    if (launch.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        onError(launch);
                    }
                }
            });
        });
    }

    private void executeServiceRequest(Runnable request) {
        if (isServiceConnected) {
            request.run();
            return;
        }
        // The request waits until setup finishes; after a failed setup it never runs and only the
        // error is reported.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    isServiceConnected = true;
                    request.run();
                } else {
                    onError(result);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only the flag is reset and nothing reconnects here, so the next
                // executeServiceRequest call opens a new connection.
                isServiceConnected = false;
            }
        });
    }

    /**
     * The store's answer to the billing flow. A new purchase is acknowledged, or the store refunds
     * it; the store, not the app, keeps the subscription. Failures are reported.
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Any non-OK code, including the user cancelling, goes to onError; an OK answer with a
        // null list does nothing.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            onError(result);
        } else if (purchases != null) {
            for (Purchase purchase : purchases) {
                // Pending purchases and purchases already acknowledged are skipped, so a second
                // delivery of the same purchase is not acknowledged twice.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
                    billingClient.acknowledgePurchase(params, ackResult -> {
                        if (ackResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            onError(ackResult);
                        }
                    });
                }
            }
        }
    }

    private void onError(BillingResult result) {
        // The message joins the numeric response code and the library's debug text; with an empty
        // debug text it ends in ": ".
        billingUpdatesListener.onBillingError("Billing error " + result.getResponseCode() + ": " + result.getDebugMessage());
    }
}
