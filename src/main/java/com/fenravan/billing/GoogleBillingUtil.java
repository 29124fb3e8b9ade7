/*
 * Wraps the Play Billing client as one shared object that reports setup, product queries and
 * purchases to three caller-supplied listeners. A caller sets the listeners and inAppSkus, then
 * calls build, which connects; a successful connection at once queries details for inAppSkus, and
 * those details feed purchaseInApp. Purchase results from the launched flow and from
 * queryPurchasesInApp both pass through consumePurchased, which consumes each purchased item.
 * Every callback calls its listener without a null check, so all three listeners must be set
 * before build, and destroy ends the connection.
 */
package com.fenravan.billing;

import android.app.Activity;

import com.android.billingclient.api.*;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.SkuType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoogleBillingUtil implements BillingClientStateListener, PurchasesUpdatedListener,
        SkuDetailsResponseListener, PurchasesResponseListener {
    /**
     * Product ids queried at setup; they must be filled in before build, since an empty array
     * queries no products.
     */
    public static String[] inAppSkus = new String[0];
    /**
     * Eagerly created singleton; because each listener is a single field, setting one replaces
     * whatever an earlier caller registered.
     */
    private static final GoogleBillingUtil instance = new GoogleBillingUtil();
    private BillingClient billingClient;
    private OnPurchaseFinishedListener onPurchaseFinishedListener;
    private OnQueryFinishedListener onQueryFinishedListener;
    private OnStartSetupFinishedListener onStartSetupFinishedListener;

    public static GoogleBillingUtil getInstance() {
        return instance;
    }

    public GoogleBillingUtil setOnPurchaseFinishedListener(OnPurchaseFinishedListener listener) {
        onPurchaseFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryFinishedListener(OnQueryFinishedListener listener) {
        onQueryFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnStartSetupFinishedListener(OnStartSetupFinishedListener listener) {
        onStartSetupFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil build(Activity activity) {
        // Registers this object for purchase updates and starts an asynchronous connection whose
        // outcome arrives in onBillingSetupFinished or onBillingServiceDisconnected.
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(this);
        return this;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        if (result.getResponseCode() == BillingResponseCode.OK) {
            onStartSetupFinishedListener.onSetupSuccess();
            // Runs only after a successful setup, so the details query never starts on an
            // unconnected client.
            queryInventory();
        } else {
            onStartSetupFinishedListener.onSetupFail(result.getResponseCode());
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        onStartSetupFinishedListener.onSetupError();
    }

    public void queryInventory() {
        // Details arrive asynchronously in onSkuDetailsResponse; only in-app products are queried,
        // never subscriptions.
        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder()
                .setSkusList(Arrays.asList(inAppSkus)).setType(SkuType.INAPP).build(), this);
    }

    @Override
    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {
        if (result.getResponseCode() == BillingResponseCode.OK) {
            // Always reports the INAPP type, since queryInventory is the only details query this
            // class makes.
            onQueryFinishedListener.onQuerySuccess(SkuType.INAPP, list);
        } else {
            onQueryFinishedListener.onQueryFail(result.getResponseCode());
        }
    }

    public void purchaseInApp(Activity activity, SkuDetails skuDetails) {
        try {
            billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
        } catch (Exception e) {
            onPurchaseFinishedListener.onPurchaseError();
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> list) {
        if (result.getResponseCode() == BillingResponseCode.OK) {
            // Hands the caller only the purchased items, before their consumes complete; deliver
            // is false, so no per-sku success follows for these.
            onPurchaseFinishedListener.onPurchaseSuccess(consumePurchased(list, false));
        } else {
            onPurchaseFinishedListener.onPurchaseFail(result.getResponseCode());
        }
    }

    public void queryPurchasesInApp() {
        billingClient.queryPurchasesAsync(SkuType.INAPP, this);
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> list) {
        if (result.getResponseCode() == BillingResponseCode.OK) {
            // Each purchased item found here is reported per sku once its consume succeeds;
            // nothing is reported when none are purchased.
            consumePurchased(list, true);
        } else {
            onQueryFinishedListener.onQueryFail(result.getResponseCode());
        }
    }

    /**
     * Keeps purchases in the PURCHASED state and starts a consume for each, returning the kept
     * list at once while the consumes finish later. Example: one pending and one purchased item in
     * gives a one-item list out and one consume started.
     */
    private List<Purchase> consumePurchased(List<Purchase> list, boolean deliver) {
        List<Purchase> purchased = new ArrayList<>();
        for (Purchase purchase : list) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                purchased.add(purchase);
                ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                billingClient.consumeAsync(params, (consumed, token) -> {
                    if (deliver && consumed.getResponseCode() == BillingResponseCode.OK) {
                        // Reports only the first sku of a purchase; a failed consume sends
                        // nothing.
                        onPurchaseFinishedListener.onPurchaseSuccess(purchase.getSkus().get(0));
                    }
                });
            }
        }
        return purchased;
    }

    public void destroy() {
        // After this, queries and purchases need a new build.
        billingClient.endConnection();
    }

    /**
     * onPurchaseSuccess has two overloads: the list form for purchases from the launched flow, the
     * sku form for each consumed purchase found by queryPurchasesInApp.
     */
    public interface OnPurchaseFinishedListener {
        void onPurchaseSuccess(List<Purchase> purchasedList);
        void onPurchaseSuccess(String sku);
        void onPurchaseFail(int responseCode);
        void onPurchaseError();
    }

    public interface OnQueryFinishedListener {
        void onQuerySuccess(String skuType, List<SkuDetails> skuDetailsList);
        void onQueryFail(int responseCode);
        void onQueryError();
    }

    /**
     * onSetupError reports a dropped connection, which may come after a successful setup.
     */
    public interface OnStartSetupFinishedListener {
        void onSetupSuccess();
        void onSetupFail(int responseCode);
        void onSetupError();
    }
}
