/*
 * Bridges Unity script calls to Google Play in-app billing through one static BillingChannel
 * instance. InitGoogleIAP creates that instance, parses the JSON product list into
 * productID_Array, hands it to GoogleBillingUtil, and builds the billing helper with the three
 * listener objects. Query results come back through BuyOnQueryFinishedListener, which fills the
 * shared static SkuDetails map via SetSkuDetails. Pay looks products up in that map and starts the
 * purchase flow on the current Unity activity. InitGoogleIAP must run before Pay,
 * TryQueryPurchasesInApp or destory, because those read instance.googleBillingUtil.
 */
package com.fenravan.billing;

import android.app.Activity;

import com.android.billingclient.api.SkuDetails;
import com.unity3d.player.UnityPlayer;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class BillingChannel extends Activity {
	public static final  String TAG="GoogleIap";
	public  static boolean openlog=false;
	/**
	 * If parsing fails, the error is only logged and GoogleBillingUtil.inAppSkus is left
	 * unchanged. CreateBilling still runs afterwards.
	 */
	public void InitGoogleIAPChannel(String base64EncodedPublicKey,String jskus)
	{
		this.base64EncodedPublicKey=base64EncodedPublicKey;
		SPUtils.SetCurrentContext(UnityActivity());
		try
		{
			ParseSkus(jskus);
			GoogleBillingUtil.inAppSkus=productID_Array;
			
		}
		catch(Exception e)
		{
			Log(e.getMessage());
		}
		CreateBilling();

	}

	public void InitSkuDetails()
	{
		googleBillingUtil.queryInventory();
	}

	/**
	 * Created lazily by InitGoogleIAP and cleared by destory. The static entry points reach the
	 * helper through it.
	 */
	public static BillingChannel  instance=null;

	/**
	 * Maps product id to SkuDetails. Entries build up across queries, and a repeated id replaces
	 * the earlier entry.
	 */
	public static Map<String,SkuDetails> currentUsedSkuDetailsMap;
	public  static  void setLogEnable()
	{
		openlog=true;
	}
	/**
	 * Logging is off until setLogEnable has been called.
	 */
	public static void Log(String msge)
	{
		if(openlog)
		{
			android.util.Log.i(TAG,msge);
		}
	}
	/**
	 * Repeated calls reuse the existing instance but parse the products and run CreateBilling
	 * again.
	 */
	public  static  void InitGoogleIAP(String base64EncodedPublicKey,String jskus)
	{
		if(instance==null)
		{
			instance=new BillingChannel();
		}
		instance.InitGoogleIAPChannel(base64EncodedPublicKey,jskus);
	}

	/// <summary>
	/// Unitys the activity.
	/// </summary>
	/// <returns>The activity.</returns>
	public static Activity UnityActivity()
	{
		return UnityPlayer.currentActivity;
	}

	public GoogleBillingUtil googleBillingUtil = null;
	private BuyOnPurchaseFinishedListener mOnPurchaseFinishedListener = new BuyOnPurchaseFinishedListener();
	private BuyOnQueryFinishedListener mOnQueryFinishedListener =new BuyOnQueryFinishedListener();		 
	private BuyOnStartSetupFinishedListener mOnStartSetupFinishedListener =new BuyOnStartSetupFinishedListener();		 
	private   String base64EncodedPublicKey="";

	/**
	 * The Hashtable is created on the first call. When the list holds the same sku twice, the
	 * later entry wins.
	 */
	public static  void SetSkuDetails(List<SkuDetails> list)
	{
		if(currentUsedSkuDetailsMap==null)
		{
			currentUsedSkuDetailsMap= new Hashtable<String,SkuDetails>();
		}

		for(int i=0;i<list.size();i++)
		{
			currentUsedSkuDetailsMap.put(list.get(i).getSku(),list.get(i));
		}

		Log("SetSkuDetails Success:"+currentUsedSkuDetailsMap.size());

	}
	
	//参数传递  JsonArray  {"xxxx","xxxx","xxxx"}
	public  String[] productID_Array=null;
    /**
     * Each element is turned into a string, so ["a","b"] gives {"a","b"}. Input that is not a JSON
     * array throws JSONException to the caller.
     */
    private void ParseSkus(String jsonS) throws JSONException {
		JSONArray jsonArray = new JSONArray(jsonS);
		int length=jsonArray.length();
		productID_Array=new String[length];
		for(int i=0;i<length;i++)
		{
			productID_Array[i]=jsonArray.get(i).toString();
		}

    }

    /**
     * On any exception googleBillingUtil becomes null, which makes the static entry points log and
     * return early.
     */
    private void CreateBilling() {
        // 初始化支付工具类

        try {
            googleBillingUtil = GoogleBillingUtil.getInstance()
                    .setOnPurchaseFinishedListener(mOnPurchaseFinishedListener)
                    .setOnQueryFinishedListener(mOnQueryFinishedListener)
                    .setOnStartSetupFinishedListener(mOnStartSetupFinishedListener)
                    .build(UnityActivity());
       } catch (Exception e) {
            googleBillingUtil = null;
            Log(e.getMessage());
        }
    }

    public static void TryQueryPurchasesInApp()
	{
		if(instance.googleBillingUtil==null){
			Log("instance.googleBillingUtil==null Do Return ");
			return;
		}

		Log("do TryQueryPurchasesInApp  ");

		instance.googleBillingUtil.queryPurchasesInApp();

	}

	/**
	 * While the map is still empty, this call only starts a product query and returns without
	 * buying. Pay must be called again after onQuerySuccess has filled the map.
	 */
	public static void  Pay(String productID)
	{
		if(instance.googleBillingUtil == null) {
            Log("instance.googleBillingUtil==null Do Return ");
			return;
        }

        Log(" start pay.."+productID);
        SkuDetails skuDetails=null;

		if(currentUsedSkuDetailsMap==null ||currentUsedSkuDetailsMap.size()==0)
		{
			instance.InitSkuDetails();
			Log(" currentUsedSkuDetailsMap.isEmpty()|| currentUsedSkuDetailsMap.size()==0  Do Init");
			return;
		}

		if(currentUsedSkuDetailsMap.containsKey(productID))
		{
			skuDetails= currentUsedSkuDetailsMap.get(productID);
		}




        if(skuDetails==null){
            Log(" start pay Faild ..skuDetails==null : ");
			return;
        }


        instance.googleBillingUtil.purchaseInApp(UnityActivity(), skuDetails);


	}
	
	/**
	 * Unlike the one-argument Pay, an empty map or an unknown id falls back to building SkuDetails
	 * from productDetailsJson. The purchase is then attempted in the same call.
	 */
	public   static  void Pay(String productID,String productDetailsJson)
	{


		if(instance.googleBillingUtil==null)
		{
			Log("instance.googleBillingUtil==null Do Return ");

			return;
		}
		
		Log(" start pay.."+productID);
		
		SkuDetails skuDetails=null;



		if(currentUsedSkuDetailsMap==null || currentUsedSkuDetailsMap.size()==0)
		{
			instance.InitSkuDetails();
			Log(" currentUsedSkuDetailsMap.isEmpty()|| currentUsedSkuDetailsMap.size()==0  Do Init");
		}
		else
		{
			if(currentUsedSkuDetailsMap.containsKey(productID))
			{
				skuDetails= currentUsedSkuDetailsMap.get(productID);
			}
		}
		
		if(skuDetails==null)
		{
				try {
					Log(productDetailsJson);
					skuDetails=new SkuDetails(productDetailsJson);
				}
				catch (Exception ex)
				{
					Log(ex.getMessage());

				}

		}

		instance.googleBillingUtil.purchaseInApp(UnityActivity(), skuDetails);

		
	}

	/**
	 * Does nothing when there is no helper. Otherwise it releases the helper and drops the
	 * singleton, so the next InitGoogleIAP builds a new one.
	 */
	public static void destory() {
		if (instance.googleBillingUtil == null)
			return;
		instance.googleBillingUtil.destroy();
		instance.googleBillingUtil = null;
		instance = null;
	}
}
