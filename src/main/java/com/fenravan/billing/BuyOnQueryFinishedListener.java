/*
 * Receives product query results from GoogleBillingUtil and stores them in BillingChannel's shared
 * SkuDetails map, where Pay looks them up. Failures are only logged.
 */
package com.fenravan.billing;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public class BuyOnQueryFinishedListener implements GoogleBillingUtil.OnQueryFinishedListener {
    @Override
    public void onQuerySuccess(String skuType, List<SkuDetails> skuDetailsList) {
        //查询成功
        BillingChannel.Log(" onQuerySuccess Set SkuDetails");

        // Merges into the existing map rather than replacing it.
        BillingChannel.SetSkuDetails(skuDetailsList);

        for(int i=0;i<skuDetailsList.size();i++)
        {
            BillingChannel.Log("queryInventory:"+skuDetailsList.get(i).getOriginalJson()+" skuType: "+skuType);

        }
    }

    @Override
    public void onQueryFail(int responseCode) {
        //查询失败
        BillingChannel.Log(" onQueryFail  responseCode: "+responseCode);

    }

    @Override
    public void onQueryError() {

        //查询发生异常
        BillingChannel.Log(" onQueryError");
    }
}
