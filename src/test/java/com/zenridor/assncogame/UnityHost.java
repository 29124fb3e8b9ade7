/*
 * Runs as a JUnit test that reads the system property call, invokes each named public static
 * method by reflection against a Robolectric activity, and prints each return value and the
 * activities it started, with logs streamed to standard output.
 */
package com.zenridor.assncogame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.lang.reflect.Method;

/** Plays Unity's part: calls what the property "call" names. */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        // Calls are separated by ';' and fields by '|': class, method, then arguments, e.g.
        // com.zenridor.assncogame.util.Utils|Log|a|b calls Utils.Log("a", "b").
        for (String call : System.getProperty("call").split(";")) {
            String[] parts = call.split("\\|");
            for (Method method : Class.forName(parts[0]).getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                // Every public method with that name and argument count is invoked, so overloads
                // of the same arity all run.
                if (!method.getName().equals(parts[1]) || types.length != parts.length - 2) continue;
                Object[] args = new Object[types.length];
                for (int i = 0; i < args.length; i++) {
                    String arg = parts[i + 2];
                    // int and float parameters are parsed from the text; every other parameter
                    // gets the raw string.
                    args[i] = types[i] == int.class ? Integer.valueOf(arg) : types[i] == float.class ? Float.valueOf(arg) : arg;
                }
                // The null receiver means only static methods can be called.
                Object result = method.invoke(null, args);
                // Idles the main looper 20 times over about one second so posted and asynchronous
                // work can finish before printing.
                for (int i = 0; i < 20; i++) {
                    ShadowLooper.idleMainLooper();
                    Thread.sleep(50);
                }
                System.out.println("<<< " + call + " returned " + result);
                for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                    System.out.println("started " + started + " " + started.getExtras());
                }
            }
        }
    }
}
