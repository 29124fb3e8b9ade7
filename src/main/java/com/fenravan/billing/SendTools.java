package com.fenravan.billing;

import com.zenridor.assncogame.UnityMessageTools;

public class SendTools {
    public static void SendMessageToUnity(String type, int code, String msg) {
        UnityMessageTools.SendMessageToUnity(type, code, msg);
    }
}
