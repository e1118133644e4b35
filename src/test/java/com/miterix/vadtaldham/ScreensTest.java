/*
 * Checks four screens reached from the menu. The magazine opens its PDF through a VIEW intent.
 * Mandir parisar and museum open their photos in viewer fragments. Switching museum language
 * replaces the titles, and a festival opens its photos at the tapped one.
 */
package com.miterix.vadtaldham;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.miterix.fragments.GalleryImageFragment;
import com.miterix.fragments.MuseumPhotoFragment;
import com.miterix.fragments.ParisarImageFragment;

import org.junit.Test;

import java.nio.file.Files;
import java.util.List;

public class ScreensTest extends AppTestBase {

    @Test
    public void magazineOfAYearOpensItsPdf() throws Exception {
        start();
        menu(R.id.menu_magazine);
        waitFor(() -> texts().contains("2026"));
        tap(0);
        waitFor(() -> texts().containsAll(List.of("December 2026", "November 2026")));
        tap(1);
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The second entry, November 2026, opens the PDF at the api.url property plus
        // "files/magazine/2026-11.pdf".
        assertEquals(System.getProperty("api.url") + "files/magazine/2026-11.pdf", view.getData().toString());
    }

    @Test
    public void mandirParisarPhotoOpensInTheViewer() throws Exception {
        // Removing 3.png before start makes the third parisar photo, opened at index 2, one the
        // server lacks.
        Files.delete(data.resolve("files/parisar/3.png"));
        start();
        menu(R.id.menu_parisar);
        tap(2);
        // Checks the type of the fragment on top.
        assertTrue(topFragment() instanceof ParisarImageFragment);
        ViewPager pager = top().findViewById(R.id.container);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        shareMissingPhoto();
        shareAndTurn(0);
    }

    @Test
    public void museumShowsEnglishOrGujaratiTitlesAndOpensThePhoto() throws Exception {
        start();
        menu(R.id.menu_museum_gujarati);
        waitFor(() -> texts().containsAll(List.of("જૂની હસ્તપ્રતો", "લાકડાનો રથ")));
        menu(R.id.menu_museum_english);
        waitFor(() -> texts().containsAll(List.of("Old manuscripts", "Wooden chariot")));
        // Gujarati titles must be gone after switching, so the English list replaces them.
        assertFalse(texts().contains("લાકડાનો રથ"));
        tap(1);
        assertTrue(topFragment() instanceof MuseumPhotoFragment);
        // The fragment's "imagePath" argument holds the full URL of the second museum photo, not a
        // relative path.
        assertEquals(System.getProperty("api.url") + "files/museum/2.png", topFragment().getArguments().getString("imagePath"));
    }

    @Test
    public void upcomingFestivalOpensItsPhotos() throws Exception {
        start();
        menu(R.id.menu_upcomming);
        waitFor(() -> list().getChildCount() == 2);
        tap(0);
        // The festival shows two photos; tapping the second opens the viewer at index 1.
        waitFor(() -> list().getChildCount() == 2);
        tap(1);
        assertTrue(topFragment() instanceof GalleryImageFragment);
        assertEquals(1, ((ViewPager) top().findViewById(R.id.container)).getCurrentItem());
    }
}
