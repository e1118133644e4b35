/*
 * Follows the Acharya desk photo path from year to album to photo viewer, then shares a photo to
 * WhatsApp. The test checks that the saved copy is byte-for-byte the served file and that the
 * share carries a content URI for it. The desk video path ends in YoutubePlayerActivity.
 * assertPlaysEmbed is shared with GalleryTest and checks which embed URL that activity loads.
 */
package com.miterix.vadtaldham;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class DeskTest extends AppTestBase {

    @Test
    public void deskPhotoOfAYearsAlbumIsFetchedAndSharedToWhatsApp() throws Exception {
        start();
        menu(R.id.menu_desk_photos);
        waitFor(() -> texts().containsAll(List.of("2026", "2025")));
        tap(0);
        waitFor(() -> texts().contains("Annual sabha"));
        // The 2026 year holds exactly one album.
        assertEquals(1, list().getAdapter().getItemCount());
        tap(0);
        waitFor(() -> list().getChildCount() == 2);
        tap(1);
        ViewPager pager = top().findViewById(R.id.container);
        // The viewer opens at the tapped photo, index 1.
        assertEquals(1, pager.getCurrentItem());

        PhotoViewerTest.page(pager).findViewById(R.id.img_whatsapp).performClick();
        // The started intent wraps the WhatsApp share in EXTRA_INTENT, so the share itself is read
        // from there.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        File saved = new File(Environment.getExternalStorageDirectory(), "TempleDarshan/2.png");
        // The saved file must equal the served files/desk/2.png byte for byte.
        assertArrayEquals(Files.readAllBytes(data.resolve("files/desk/2.png")), Files.readAllBytes(saved.toPath()));
        assertEquals("com.whatsapp", share.getPackage());
        // The content URI maps TempleDarshan/2.png under external storage to the external_files
        // path of the com.miterix.vadtaldham.provider authority.
        assertEquals(Uri.parse("content://com.miterix.vadtaldham.provider/external_files/TempleDarshan/2.png"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));

        pager.setCurrentItem(0, false);
        // Page 0 is shown first and its file is deleted next, so shareMissingPhoto acts on a photo
        // the server no longer has.
        Files.delete(data.resolve("files/desk/1.png"));
        shareMissingPhoto();
    }

    @Test
    public void deskVideoPlaysItsYouTubeEmbed() throws Exception {
        start();
        menu(R.id.menu_desk_videos);
        waitFor(() -> texts().contains("2026"));
        tap(0);
        waitFor(() -> texts().containsAll(List.of("Blessings", "Katha", "15-10-2026")));
        tap(1);
        assertEquals("https://youtu.be/aqz-KE-bpKQ", assertPlaysEmbed(started(), "aqz-KE-bpKQ"));
    }

    /** Opens the player on the intent, checks the embed it loads and returns the link. */
    static String assertPlaysEmbed(Intent intent, String id) {
        // Fails first if the intent targets any activity other than YoutubePlayerActivity.
        assertEquals(YoutubePlayerActivity.class.getName(), intent.getComponent().getClassName());
        YoutubePlayerActivity player = Robolectric.buildActivity(YoutubePlayerActivity.class, intent).setup().get();
        // Assumes the WebView is the first child of the content frame, that is, the root view the
        // activity set.
        WebView webView = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        // For example, id aqz-KE-bpKQ must load the YouTube embed URL ending in
        // /embed/aqz-KE-bpKQ.
        assertEquals("https://www.youtube.com/embed/" + id, shadowOf(webView).getLastLoadedUrl());
        // Returns the untouched VideoLink extra, so callers can compare it with the link the list
        // held.
        return intent.getStringExtra("VideoLink");
    }
}
