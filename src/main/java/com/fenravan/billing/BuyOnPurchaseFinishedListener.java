/*
 * Forwards purchase outcomes from GoogleBillingUtil to Unity through SendTools under the googleIap
 * key. Code 1 means success, and a failure sends the billing response code.
 */
package com.fenravan.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

public class BuyOnPurchaseFinishedListener implements  GoogleBillingUtil.OnPurchaseFinishedListener{
    @Override
    public void onPurchaseSuccess(List<Purchase> purchasedList) {
        // Sends one Unity message per purchase, reporting only the first sku of each.
        for (int i=0;i<purchasedList.size();i++) {
            String sku = purchasedList.get(i).getSkus().get(0);
            BillingChannel.Log("onPurchaseSuccess: " + sku);
            SendTools.SendMessageToUnity("googleIap",1,sku);
        }
    }

    @Override
    public void onPurchaseSuccess(String sku) {
        BillingChannel.Log("onPurchaseSuccess: " + sku);
        SendTools.SendMessageToUnity("googleIap",1,sku);
    }

    /**
     * The literal "sku" is sent as the payload because no product id reaches this callback.
     */
    @Override
    public void onPurchaseFail(int responseCode) {
        //购买失败
        SendTools.SendMessageToUnity("googleIap",responseCode,"sku");

    }

    @Override
    public void onPurchaseError() {
        //购买发生异常
    }

}
