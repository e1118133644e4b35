/*
 * Stand-in for the phone that hosts the app (not part of the app): under Robolectric it does what
 * a phone does at the app's start. It starts the API stand-in on a data folder and points the
 * app's "api.url" setting at it, creates Picasso's provider, which Robolectric does not create at
 * start, and launches MainActivity; it also runs the main looper while the network answers, and
 * reads and photographs the screen.
 */
package com.miterix.stubs;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.miterix.vadtaldham.MainActivity;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

public final class Phone {

    private static ApiServer server;
    private static int port = Integer.getInteger("api.port", 0);

    private Phone() {
    }

    /** Starts the API stand-in on data, or points the running one at it. */
    public static ApiServer server(Path data) throws IOException {
        if (server == null) {
            server = new ApiServer(data, port);
            port = server.port();
            System.setProperty("api.url", server.url());
        }
        server.setData(data);
        return server;
    }

    /** Stops the API stand-in, as when the server cannot be reached. */
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** The phone's part of the start: the server, Picasso's provider, then MainActivity. */
    public static MainActivity start(Path data) throws Exception {
        server(data);
        // A phone starts the app in a new process; Robolectric keeps library statics between
        // runs, so FileProvider's cached storage root is dropped as a new process would.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.miterix.vadtaldham.com.squareup.picasso");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Runs the main looper until done holds, for ten seconds at most. */
    public static boolean idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 200; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return true;
            }
            sleep();
        }
        return false;
    }

    /** Runs the main looper for a second, while answers and pictures arrive. */
    public static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The texts on screen under root, in order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root.isShown() && root instanceof TextView && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Saves what the activity shows as a PNG. */
    public static void screenshot(Activity activity, File png) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
