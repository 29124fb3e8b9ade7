/*
 * Supplies the setup callbacks that BillingChannel passes to GoogleBillingUtil. Each callback here
 * ignores its result.
 */
package com.fenravan.billing;

public class BuyOnStartSetupFinishedListener implements  GoogleBillingUtil.OnStartSetupFinishedListener{
    @Override
    public void onSetupSuccess() {
    }

    @Override
    public void onSetupFail(int responseCode) {
        //初始化失败
    }

    @Override
    public void onSetupError() {
        //初始化发生异常
    }
}
