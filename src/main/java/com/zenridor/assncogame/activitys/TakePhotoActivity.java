/*
 * Runs a camera capture or an album pick for the game, copies the chosen image into the app's
 * external files directory under the name in the fileName extra, reports the outcome to Unity and
 * finishes. The type extra chooses the source, and the camera is used when it is absent.
 */
package com.zenridor.assncogame.activitys;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.zenridor.assncogame.UnityMessageTools;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

// Type 0: a camera photo, type 1: an album pick; copied to persistentDataPath.
public class TakePhotoActivity extends Activity
{
    private Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the system recreated the activity while the camera or picker was
        // open; restoring photoUri and not relaunching keeps the pending result tied to the first
        // request.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
            return;
        }
        Intent intent;
        if (getIntent().getIntExtra("type", 0) == 0) {
            // The camera writes into this new MediaStore entry, which is read back through
            // photoUri once the result arrives.
            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Without this the camera's output location would be lost when the activity is recreated.
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any non-OK result, including a cancel, is reported as code 2.
        if (resultCode != RESULT_OK) {
            UnityMessageTools.SendMessageToUnity("takephoto", 2, "cancelled");
        } else {
            File file = new File(getExternalFilesDir(null), getIntent().getStringExtra("fileName"));
            // photoUri is set only for the camera; an album pick reads the Uri from the returned
            // intent.
            try (InputStream in = getContentResolver().openInputStream(photoUri != null ? photoUri : data.getData())) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                UnityMessageTools.SendMessageToUnity("takephoto", 1, file.getPath());
            } catch (Exception e) {
                // A read or copy failure also uses code 2, with the exception text as msg.
                UnityMessageTools.SendMessageToUnity("takephoto", 2, e.toString());
            }
        }
        // Finishes on both paths, so each result sends one message and closes the screen.
        finish();
    }
}
