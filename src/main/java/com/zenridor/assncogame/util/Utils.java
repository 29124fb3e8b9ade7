/*
 * Logging and gallery-save helpers for the SDK.
 */
package com.zenridor.assncogame.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class Utils
{
    public static void Log(String title, String msg)
    {
        // title and msg are joined with no separator, e.g. ("error:", "x") logs "error:x" under
        // the tag SDKManager.
        Log.i("SDKManager", title + msg);
    }

    public static boolean SavePicToPhoto(String picPath, String fileName)
    {
        try {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // The result is ignored, so an existing directory is fine and a failure shows up at
            // the copy.
            dir.mkdirs();
            File photo = new File(dir, fileName);
            Files.copy(Paths.get(picPath), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
            // The media scan broadcast makes the gallery index the new file.
            UnityPlayer.currentActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(photo)));
            return true;
        } catch (Exception e) {
            Log("save pic to photo error:", e.toString());
            return false;
        }
    }
}
