/*
 * Opens the system share chooser, from Unity's current activity, for text or for an image file
 * plus text.
 */
package com.zenridor.assncogame.manager;

import android.content.Intent;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

import java.io.File;

public class ShareManager
{
    public static void ShareText(String text, String title)
    {
        Share(new Intent(Intent.ACTION_SEND).setType("text/plain"), text, title);
    }

    public static void SharePic(String picPath, String text, String title)
    {
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*");
        Share(send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(picPath))), text, title);
    }

    static void Share(Intent send, String text, String title)
    {
        send.putExtra(Intent.EXTRA_TEXT, text);
        // Both share forms put the caller's text in EXTRA_TEXT and show the caller's title on the
        // chooser.
        UnityPlayer.currentActivity.startActivity(Intent.createChooser(send, title));
    }
}
