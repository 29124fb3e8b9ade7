/*
 * Sends a JSON status message to the OnMessage handler of the Unity object SDKManager.
 */
package com.zenridor.assncogame;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class UnityMessageTools
{
    public static void SendMessageToUnity(String type, int code, String msg)
    {
        // quote escapes and wraps type and msg; code goes in bare, e.g. ("takephoto", 1, "/a.jpg")
        // gives {"type":"takephoto","code":1,"msg":"/a.jpg"}.
        String json = "{\"type\":" + JSONObject.quote(type) + ",\"code\":" + code + ",\"msg\":" + JSONObject.quote(msg) + "}";
        UnityPlayer.UnitySendMessage("SDKManager", "OnMessage", json);
    }
}
