/*
 * Covers the photo gallery from year to album to photo viewer, including a pull-to-refresh at each
 * list level and sharing a photo whose file is gone. It also covers the video gallery, where
 * extractYTId is called through reflection. The chosen video must play its own id in the YouTube
 * embed.
 */
package com.miterix.vadtaldham;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;

public class GalleryTest extends AppTestBase {

    @Test
    public void photoGalleryListsEveryPageOfTheYearAndOpensAnAlbumsPhotos() throws Exception {
        // Builds twelve 2026 albums and one 2025 album as comma-joined JSON objects. For i = 1 no
        // comma is prepended, giving {"year":"2026","event_code":"G1",...}. The 2025 record has no
        // cover image path.
        StringBuilder albums = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            albums.append(i > 1 ? "," : "").append("{\"year\":\"2026\",\"event_code\":\"G").append(i)
                    .append("\",\"event_name\":\"Album ").append(i).append("\",\"gallery_cover_img_path\":\"files/gallery/1.png\"}");
        }
        write("gallery_albums", albums + ",{\"year\":\"2025\",\"event_code\":\"G0\",\"event_name\":\"Old\"}");
        start();
        menu(R.id.menu_photo_gallery);
        waitFor(() -> texts().containsAll(List.of("2026", "2025")));
        tap(0);
        // All twelve 2026 albums are listed, and the 2025 one is excluded.
        waitFor(() -> list().getAdapter().getItemCount() == 12);
        assertTrue(texts().contains("Album 1"));
        refresh();
        // Still twelve after the refresh, so reloading replaces the rows rather than adding to
        // them.
        waitFor(() -> list().getAdapter().getItemCount() == 12);

        tap(0);
        waitFor(() -> texts().containsAll(List.of("Annakut", "Lamps", "09-11-2026")));
        refresh();
        // Checked without waiting: the sub-album count is already 2 straight after refresh.
        assertEquals(2, list().getAdapter().getItemCount());
        tap(0);
        waitFor(() -> list().getChildCount() == 2);
        tap(1);
        ViewPager pager = top().findViewById(R.id.container);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The viewer is on index 1, so deleting 2.png removes the shown photo's file before
        // shareMissingPhoto runs.
        Files.delete(data.resolve("files/gallery/2.png"));
        shareMissingPhoto();
        shareAndTurn(0);
    }

    @Test
    public void videoGalleryAlbumPlaysItsVideosWithThumbnailsFromTheirIds() throws Exception {
        start();
        menu(R.id.menu_video_gallery);
        waitFor(() -> texts().contains("2026"));
        tap(0);
        waitFor(() -> texts().contains("Diwali videos"));
        tap(0);
        waitFor(() -> texts().containsAll(List.of("Annakut darshan", "Evening aarti")));

        RecyclerView.Adapter<?> adapter = list().getAdapter();
        // getMethod finds only public methods, so extractYTId must be public on the adapter class.
        Method extract = adapter.getClass().getMethod("extractYTId", String.class);
        extract.setAccessible(true);
        // The id stops before "&", so the "t=5" parameter is dropped; a youtu.be link gives the id
        // from its path.
        assertEquals("dQw4w9WgXcQ", extract.invoke(adapter, "https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=5"));
        assertEquals("aqz-KE-bpKQ", extract.invoke(adapter, "https://youtu.be/aqz-KE-bpKQ"));

        tap(0);
        // The first video's watch link is passed through unchanged, and its id drives the embed
        // URL.
        assertEquals("https://www.youtube.com/watch?v=dQw4w9WgXcQ", DeskTest.assertPlaysEmbed(started(), "dQw4w9WgXcQ"));
    }
}
