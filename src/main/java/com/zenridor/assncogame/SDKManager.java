package com.zenridor.assncogame;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.StrictMode;
import android.os.Vibrator;
import android.util.Log;

import com.zenridor.assncogame.activitys.TakePhotoActivity;
import com.zenridor.assncogame.manager.ShareManager;
import com.zenridor.assncogame.util.AdvertisingIdClient;
import com.zenridor.assncogame.util.Utils;
import com.unity3d.player.UnityPlayer;

import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;
import java.util.UUID;

public class SDKManager
{
	/// <summary>
	/// Gets the system language.
	/// </summary>
	/// <returns>The system language.</returns>
	public static String GetSystemyLanguage()
    {
        // "en" and "us" give "en-US". An empty country gives "en-".
        return Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry().toUpperCase();
    }

	/// <summary>
	/// Determines whether this instance is install the specified packageName.
	/// </summary>
	/// <returns><c>true</c> if this instance is install the specified packageName; otherwise, <c>false</c>.</returns>
	/// <param name="packageName">Package name.</param>
	public static boolean IsInstallApp(String packageName)
	{
		try {
			// Any lookup failure other than NameNotFoundException propagates to the caller.
			UnityPlayer.currentActivity.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
        return false;
		}
    }

	/// <summary>
	/// Sends the E mail.
	/// </summary>
	/// <param name="to">To.</param>
	/// <param name="subject">Subject.</param>
	/// <param name="text">Text.</param>
	public static void SendEmail(String to, String subject, String text)
	{
  		 // The address is not encoded. SENDTO with a mailto URI limits the chooser to apps that
  		 // handle email.
  		 Uri emailUri = Uri.parse("mailto:" + to);
		Intent send = new Intent(Intent.ACTION_SENDTO, emailUri);
		send.putExtra(Intent.EXTRA_SUBJECT, subject);
		send.putExtra(Intent.EXTRA_TEXT, text);
		Log.d("EamilFactroy","start choose send Email app");
		UnityPlayer.currentActivity.startActivity(Intent.createChooser(send, "Please Select Email App"));
	    }


	/// <summary>
	/// Quits the game.
	/// </summary>
	public static void QuitGame()
    {
        // Ends the process immediately, without activity lifecycle callbacks.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

	/// <summary>
	/// Takes the photo.
	/// </summary>
	/// <param name="type">Type.</param>
	/// <param name="fileName">File name.</param>
	public static void TakePhoto(int type,String fileName)
    {
        Intent intent = new Intent(UnityPlayer.currentActivity,TakePhotoActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("fileName",fileName);
        UnityPlayer.currentActivity.startActivity(intent);
    }

	/// <summary>
	/// Copies to clip board.
	/// </summary>
	/// <param name="text">Text.</param>
	public static void CopyToClipBoard(String text)
    {
        try {
            ClipboardManager cm  = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Activity.CLIPBOARD_SERVICE);
            cm.setText(text);
        } catch (Exception e){
            Utils.Log("copy to clipbord error:",e.toString());
        }
    }


	/// <summary>
	/// Gets the macaddr.
	/// </summary>
	/// <returns>The macaddr.</returns>
	public static String GetMacaddr()
	{

		// Tries eth1, then wlan0, then the first interface with a hardware address. If none has
		// one, it returns a random UUID that differs on every call. "" comes back only on an
		// exception.
		try
		{
			NetworkInterface m_interface = NetworkInterface.getByName("eth1");
		    if (m_interface == null) {
		        m_interface = NetworkInterface
		                .getByName("wlan0");
		    }
		    if (m_interface != null) {
		        String addr = GetMacAddrByInterface(m_interface);
		        if (addr.length() > 0) {
		            return addr;
		        }
		    }


		    Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
		    while (en.hasMoreElements()) {
		    	NetworkInterface nif = en.nextElement();
		        String macAddress = GetMacAddrByInterface(nif);
		        if (macAddress.length() < 1) {
		            continue;
		        } else {
		            return macAddress;
		        }
		    }
	       return UUID.randomUUID().toString();
		}
		catch (Exception e) {
			Utils.Log("get macaddr is err\uff1b",e.toString());
		}
		return "";
	}


	static String GetMacAddrByInterface(NetworkInterface nif)
    {
		if(nif == null){
			return "";
		}

		StringBuffer sb = new StringBuffer();
		try {
		    // Interfaces without a hardware address, such as loopback, return null, which throws
		    // and yields "".
		    byte[] macAddr = nif.getHardwareAddress();

		    for (byte b : macAddr) {
				// Bytes 0x0A and -1 give "0A:FF:" before the trailing colon is removed.
				sb.append(String.format("%02X:",b));
			}
		    if (sb.length()>0)
		        sb.deleteCharAt(sb.length() - 1);

		}catch(Exception e){
			Utils.Log("get macaddr",e.toString());
			return "";
		}

		return sb.toString();
    }

	/// <summary>
	/// Gets the google ad identifier.
	/// </summary>
	public static void GetGoogleAdId()
	{
		// Runs off the calling thread because the advertising ID lookup blocks. Unity receives
		// status 1 with the ID, or status 2 with the error text.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					UnityMessageTools.SendMessageToUnity("getadid",1, AdvertisingIdClient.getAdvertisingIdInfo(UnityPlayer.currentActivity).getId());
				}
				catch (Exception e) {
					UnityMessageTools.SendMessageToUnity("getadid",2, e.toString());
				}
			}
		}).start();
	}

	/// <summary>
	/// Saves the pic to photo.
	/// </summary>
	/// <returns><c>true</c>, if pic to photo was saved, <c>false</c> otherwise.</returns>
	/// <param name="picPath">Pic path.</param>
	/// <param name="fileName">File name.</param>
	public static boolean SavePicToPhoto(String picPath,String fileName)
    {
        return Utils.SavePicToPhoto(picPath,fileName);
    }


	
	/// <summary>
	/// Share the text.
	/// </summary>
	/// <param name="text">Text.</param>
	/// <param name="title">Title.</param>
	public static void ShareText(String text,String title)
	{
		ShareManager.ShareText(text, title);
	}

	/// <summary>
	/// Share the pic.
	/// </summary>
	/// <param name="picPath">Pic path.</param>
	/// <param name="text">Text.</param>
	/// <param name="title">Title.</param>
	public static void SharePic(String picPath,String text,String title)
	{
		ShareManager.SharePic(picPath, text, title);
	}

	/// <summary>
	/// Sets the StrictMode.
	/// </summary>
	public static void SetStrictMode()
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Replaces the VM policy with one that has no detections enabled. This is posted
				// to the UI thread.
				StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
			}
		});
	}

    /**
     * Vibrates the device.
     * @param t Duration in seconds.
     */
    public static void Vibrator(float t)
    {
        ((Vibrator) UnityPlayer.currentActivity.getSystemService(Activity.VIBRATOR_SERVICE)).vibrate((long)(t*1000));
    }
}
