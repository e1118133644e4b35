package com.miterix.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.miterix.vadtaldham.R;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The server's address and the helpers the screens share.
 */
public class AppConstant {

    /**
     * The API server's address, the setting "api.url" (a system property).
     */
    public static final String BASE_URL = System.getProperty("api.url", "http://localhost:8080/");

    /**
     * Prefix of the museum's relative image paths.
     */
    public static final String IMAGE_URL = BASE_URL + "files/";

    /**
     * Built on first use and reused by every later call.
     */
    private static Retrofit retrofit;

    /**
     * Callbacks are delivered on the main thread, as Retrofit does on a phone.
     */
    public static Retrofit getService() {
        if (retrofit == null) {
            // Callbacks are posted to the main looper, so they may touch views directly.
            Handler handler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(handler::post)
                    .build();
        }
        return retrofit;
    }

    /**
     * The last part of the URL, e.g. "a.JPG" for ".../img/a.JPG".
     */
    public static String getFileNameFromURL(String url) {
        // Without a slash the whole string comes back; with a trailing slash, an empty one.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * Saves the photo at url into the app_name folder on external storage, under the name with
     * "JPG" written "jpg", the name the viewers look for.
     */
    public static void downloadFile(Activity activity, String title, String description, String url) {
        File folder = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name));
        // Returns false when the folder already exists; the download goes ahead either way.
        folder.mkdirs();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(title)
                .setDescription(description)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationUri(Uri.fromFile(new File(folder, getFileNameFromURL(url).replace("JPG", "jpg"))));
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    /**
     * Closes the streams of a photo download cut short and removes its partial file, which would
     * else pass for the whole photo. Nothing was written while output was never opened.
     */
    public static void dropPartialDownload(Closeable input, Closeable output, File file) {
        // Both streams are closed even if closing the first throws.
        for (Closeable stream : new Closeable[]{input, output}) {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException ignored) {
                // Closed as far as it goes.
            }
        }
        // A null output means nothing was opened, so a file already at that path, possibly a
        // complete earlier photo, is kept.
        if (output != null) {
            file.delete();
        }
    }
}
