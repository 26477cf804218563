package com.obderen.gungunbook;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.obderen.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Starts the stub server and points the app's host setting (the realm.json file) and the SLS
 * endpoint at it.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    public static StubServer startServer(String pathPrefix) throws IOException {
        StubServer server = StubServer.start(0);
        String host = server.baseUrl() + pathPrefix;
        String spaces = "[{\"user\":\"" + host + "\",\"book\":\"" + host + "\",\"sts\":\"" + host
                + "\",\"h5\":\"" + host + "\",\"qiniu\":\"" + host + "\"}]";
        Context context = RuntimeEnvironment.getApplication();
        // a bound service (the push SDK's) is told its component, as on a device
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(context, "BoundService"), null);
        // and, as on a device, an unbind does not call its onServiceDisconnected
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
        // the user grants what the launcher asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_SETTINGS, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "realm.json"))) {
            out.write(spaces.getBytes(StandardCharsets.UTF_8));
        }
        com.obderen.gungunbook.utils.log.LogManager.SLS_END_POINT = host;
        return server;
    }

    /** Runs the main looper (and waits for network threads) until the activity starts another. */
    public static Intent waitForNextActivity(Activity activity, long maxMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(40);
        }
        return null;
    }
}
