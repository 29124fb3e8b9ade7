/*
 * Robolectric tests for the SDKManager entry points Unity calls, each run against a fresh Activity
 * set as UnityPlayer.currentActivity. Asynchronous results are read back from the Unity log tag
 * through unity(), and started activities through Robolectric's shadow of that activity.
 */
package com.zenridor.assncogame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;

import com.google.android.gms.ads.identifier.AdvertisingIdService;
import com.unity3d.player.UnityPlayer;
import com.zenridor.assncogame.activitys.TakePhotoActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class SDKManagerTest {
    Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
    }

    /**
     * Polls up to 100 times, 20 ms apart (about 2 seconds), idling the main looper each round so
     * posted work runs, and returns the newest Unity message or null; the sleep gives work on
     * other threads time.
     */
    public static String unity() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
            // Returns the last message, so a test that expects a fresh message after an earlier
            // one must clear the log first.
            if (!logs.isEmpty()) return logs.get(logs.size() - 1).msg;
            Thread.sleep(20);
        }
        return null;
    }

    Intent chosen() {
        // A chooser intent carries the real intent in EXTRA_INTENT; this unwraps the next one
        // started.
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    ActivityController<TakePhotoActivity> takePhoto(int type) {
        SDKManager.TakePhoto(type, "avatar.jpg");
        // Builds the photo activity from the intent SDKManager started, so its type and fileName
        // extras reach onCreate.
        return Robolectric.buildActivity(TakePhotoActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
    }

    @Test
    public void language() {
        Locale.setDefault(Locale.FRANCE);
        // With the default locale set to France the language tag is expected as fr-FR.
        assertEquals("fr-FR", SDKManager.GetSystemyLanguage());
    }

    @Test
    public void isInstallApp() {
        shadowOf(activity.getPackageManager()).addPackage("com.example.game");
        assertTrue(SDKManager.IsInstallApp("com.example.game"));
        assertFalse(SDKManager.IsInstallApp("com.example.unknown"));
    }

    @Test
    public void sendEmail() {
        SDKManager.SendEmail("a@b.c", "Hi", "Body");
        assertEquals(Uri.parse("mailto:a@b.c"), chosen().getData());
    }

    @Test
    public void quitGame() {
        SDKManager.QuitGame();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void takePhoto() throws Exception {
        ActivityController<TakePhotoActivity> controller = takePhoto(0);
        Intent capture = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // Recreating after the camera intent starts checks that photoUri survives through the
        // saved state, since onActivityResult then runs on the new instance.
        TakePhotoActivity camera = controller.recreate().get();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera output Uri is made to yield the bytes jpg, which must then appear in the
        // copied avatar.jpg.
        shadowOf(camera.getContentResolver()).registerInputStream(output, new ByteArrayInputStream("jpg".getBytes()));
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(unity().contains("takephoto\",\"code\":1"));
        assertEquals("jpg", new String(Files.readAllBytes(new File(camera.getExternalFilesDir(null), "avatar.jpg").toPath())));

        TakePhotoActivity album = takePhoto(1).get();
        // Cancelling the album pick must report code 2.
        shadowOf(album).receiveResult(shadowOf(album).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(unity().contains("takephoto\",\"code\":2"));
    }

    @Test
    public void copyToClipBoard() {
        SDKManager.CopyToClipBoard("hello");
        assertEquals("hello", ((ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE)).getText());
    }

    @Test
    public void getMacaddr() {
        // Accepts either six colon-separated upper-case hex pairs or any 36-character string.
        assertTrue(SDKManager.GetMacaddr().matches("([0-9A-F]{2}:){5}[0-9A-F]{2}|.{36}"));
    }

    @Test
    public void getGoogleAdId() throws Exception {
        SDKManager.GetGoogleAdId();
        // Without Play services installed, the id lookup must report code 2.
        assertTrue(unity().contains("getadid\",\"code\":2"));

        // Clearing the log keeps unity() from returning the earlier failure.
        ShadowLog.clear();
        shadowOf(activity.getPackageManager()).addPackage("com.google.android.gms");
        // Installs the package and a bindable service that answers with ad-id-1, so the lookup
        // must succeed with code 1.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.google.android.gms", "Ads"), new AdvertisingIdService("ad-id-1"));
        SDKManager.GetGoogleAdId();
        assertTrue(unity().endsWith("getadid\",\"code\":1,\"msg\":\"ad-id-1\"}"));
    }

    @Test
    public void savePicToPhoto() throws Exception {
        File pic = new File(activity.getCacheDir(), "pic.png");
        Files.write(pic.toPath(), "png".getBytes());
        assertTrue(SDKManager.SavePicToPhoto(pic.getPath(), "saved.png"));
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "saved.png");
        assertEquals("png", new String(Files.readAllBytes(saved.toPath())));
        // The first broadcast must be the media scan of the saved file.
        assertEquals(Uri.fromFile(saved), shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getData());

        // A missing source must give false rather than an exception.
        assertFalse(SDKManager.SavePicToPhoto("/missing.png", "saved.png"));
    }

    @Test
    public void shareAndStrictMode() {
        SDKManager.ShareText("text", "title");
        assertEquals("text", chosen().getStringExtra(Intent.EXTRA_TEXT));
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectFileUriExposure().penaltyDeathOnFileUriExposure().build());
        assertThrows(FileUriExposedException.class, () -> SDKManager.SharePic("/sdcard/pic.png", "look", "title"));
        SDKManager.SetStrictMode();
        ShadowLooper.idleMainLooper();
        SDKManager.SharePic("/sdcard/pic.png", "look", "title");
        assertEquals(Uri.parse("file:///sdcard/pic.png"), chosen().getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void vibrator() {
        SDKManager.Vibrator(0.5f);
        // A strength of 0.5 is expected to vibrate for 500 ms.
        assertEquals(500, shadowOf((Vibrator) activity.getSystemService(Activity.VIBRATOR_SERVICE)).getMilliseconds());
    }
}
