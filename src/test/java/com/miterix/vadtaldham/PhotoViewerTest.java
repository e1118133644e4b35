/*
 * Checks the photo viewer opened from the darshan list: it starts at the tapped photo, downloads
 * once, and shares to WhatsApp through a content URI. It also covers a photo whose file the server
 * lacks, then sharing and turning the screen. page() finds the ViewPager page in view and is
 * reused by DeskTest.
 */
package com.miterix.vadtaldham;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class PhotoViewerTest extends AppTestBase {

    @Test
    public void darshanPhotoOpensAtTheTappedPhotoSavesOnceAndSharesToWhatsApp() throws Exception {
        start();
        tap(1);
        ViewPager pager = top().findViewById(R.id.container);
        // The viewer holds all three darshan photos and opens at the tapped index 1.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        page(pager).findViewById(R.id.img_download).performClick();
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        // The download request is for the served darshan 2.png.
        assertTrue(shadowOf(request).getUri().toString().endsWith("/files/darshan/2.png"));
        File saved = new File(Environment.getExternalStorageDirectory(), "TempleDarshan/2.png");
        // The destination is TempleDarshan/2.png under external storage, the same file the share
        // later points at.
        assertEquals(Uri.fromFile(saved), shadowOf(request).getDestination());

        // The phone's DownloadManager finishes the download.
        saved.getParentFile().mkdirs();
        Files.copy(data.resolve("files/darshan/2.png"), saved.toPath());
        page(pager).findViewById(R.id.img_download).performClick();
        assertEquals("Image already downloaded", ShadowToast.getTextOfLatestToast());
        // The second click only shows the toast; the request count stays at 1.
        assertEquals(1, shadowOf(manager).getRequestCount());

        page(pager).findViewById(R.id.img_whatsapp).performClick();
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals(Uri.parse("content://com.miterix.vadtaldham.provider/external_files/TempleDarshan/2.png"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aPhotoTheServerLacksIsNotSharedAndATurnedScreenDropsItsShare() throws Exception {
        // Deleted before start, so the third photo, opened at index 2, has no file on the server.
        Files.delete(data.resolve("files/darshan/3.png"));
        start();
        tap(2);
        shareMissingPhoto();
        shareAndTurn(0);
    }

    /** The page the pager shows. */
    static View page(ViewPager pager) {
        // ViewPager children are not ordered by position, so every child is checked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // Pages sit side by side and the pager scrolls to the current one. With 480-pixel
            // pages, item 1 gives scrollX 480, matching the child whose left edge is 480.
            if (child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        throw new AssertionError("no page shown");
    }
}
