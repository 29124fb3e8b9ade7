/*
 * Robolectric tests that drive BillingChannel through GoogleBillingUtil's shared instance and
 * check results through the GoogleIap log and the last message sent to Unity.
 */
package com.fenravan.billing;

import static com.zenridor.assncogame.SDKManagerTest.unity;
import static org.junit.Assert.*;

import android.app.Activity;

import com.android.billingclient.api.*;
import com.unity3d.player.UnityPlayer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BillingChannelTest {
    static final String COINS = "{\"productId\":\"coins\",\"type\":\"inapp\"}";
    static final String FAILED = "SDKManager OnMessage {\"type\":\"googleIap\",\"code\":-1,\"msg\":\"sku\"}";
    static final BillingResult OK = BillingResult.newBuilder().setResponseCode(0).build();

    @Before
    public void setUp() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // Resets the cached details map and initialises again before every test, because both
        // billing classes keep static state between tests.
        BillingChannel.currentUsedSkuDetailsMap = null;
        BillingChannel.setLogEnable();
        BillingChannel.InitGoogleIAP("key", "[\"coins\",\"gems\"]");
    }

    /**
     * True once the GoogleIap tag has logged a query failure with code -1.
     */
    static boolean queryFailed() {
        return ShadowLog.getLogsForTag("GoogleIap").stream().anyMatch(item -> item.msg.equals(" onQueryFail  responseCode: -1"));
    }

    @Test
    public void initGoogleIAP() {
        assertArrayEquals(new String[] {"coins", "gems"}, GoogleBillingUtil.inAppSkus);
        assertNotNull(BillingChannel.instance.googleBillingUtil);
    }

    @Test
    public void pay() throws Exception {
        BillingChannel.Pay("coins");
        assertTrue(queryFailed());

        // Feeds coins details in directly as a successful query, so the second Pay finds them, and
        // the test still expects the FAILED message in Unity.
        GoogleBillingUtil.getInstance().onSkuDetailsResponse(OK, Arrays.asList(new SkuDetails(COINS)));
        BillingChannel.Pay("coins");
        assertEquals(FAILED, unity());
    }

    @Test
    public void payWithDetailsJson() throws Exception {
        BillingChannel.Pay("coins", COINS);
        assertEquals(FAILED, unity());
    }

    @Test
    public void paidPurchase() throws Exception {
        // Of these two purchases the test expects only coins to reach Unity, once, with code 1.
        GoogleBillingUtil.getInstance().onPurchasesUpdated(OK, Arrays.asList(new Purchase("{\"productId\":\"gems\",\"purchaseState\":4}", ""),
                new Purchase("{\"productId\":\"coins\",\"purchaseToken\":\"t\"}", "")));
        assertEquals(1, ShadowLog.getLogsForTag("Unity").size());
        assertTrue(unity().endsWith("\"code\":1,\"msg\":\"coins\"}"));
    }

    @Test
    public void tryQueryPurchasesInApp() {
        BillingChannel.TryQueryPurchasesInApp();
        assertTrue(queryFailed());
    }

    @Test
    public void destroy() {
        BillingChannel.destory();
        assertNull(BillingChannel.instance);
    }
}
