/*
 * Checks the list screens' fallback states. An empty answer, an unreadable collection, and a
 * stopped server each hide the list. The first two show "No record found"; the stopped server
 * shows the connection message. Pull-to-refresh loads again once the server is back.
 */
package com.miterix.vadtaldham;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.miterix.stubs.Phone;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;

public class ListStatesTest extends AppTestBase {

    @Test
    public void anEmptyAnswerShowsNoRecord() throws Exception {
        // An empty collection file gives exactly one text, "No record found", and a hidden list.
        write("audio_albums", "");
        start();
        menu(R.id.menu_audio);
        waitFor(() -> texts().equals(List.of("No record found")));
        assertEquals(View.GONE, list().getVisibility());
    }

    @Test
    public void aStoppedServerShowsCheckConnectionAndPullToRefreshLoadsAgain() throws Exception {
        start();
        // The server is stopped after start and before the festivals menu opens, so only that
        // screen's load fails.
        Phone.stopServer();
        menu(R.id.menu_upcomming);
        waitFor(() -> texts().equals(List.of("Please check your internet connection")));
        assertEquals(View.GONE, list().getVisibility());

        // Phone.server is called with the same data folder before refresh.
        Phone.server(data);
        refresh();
        waitFor(() -> list().getChildCount() == 2);
        assertEquals(View.VISIBLE, list().getVisibility());
        // A successful reload must also hide the no-record text that the failure showed.
        assertEquals(View.GONE, top().findViewById(R.id.txt_no_record).getVisibility());
    }

    @Test
    public void anErrorStatusShowsNoRecord() throws Exception {
        // Broken before start, so the first darshan screen also shows "No record found".
        broken("darshan", "audio_albums", "gallery_albums");
        start();
        waitFor(() -> texts().contains("No record found"));
        menu(R.id.menu_audio);
        waitFor(() -> texts().contains("No record found"));
        menu(R.id.menu_photo_gallery);
        waitFor(() -> texts().contains("No record found"));

        for (String collection : new String[]{"audio_albums", "gallery_albums"}) {
            // The top-level collections are copied back from stubs/data, so only the nested ones
            // fail. REPLACE_EXISTING is needed because the broken files are still there.
            Files.copy(Paths.get("stubs/data", collection + ".json"), data.resolve(collection + ".json"), StandardCopyOption.REPLACE_EXISTING);
        }
        broken("audio_tracks", "gallery_subalbums");
        menu(R.id.menu_audio);
        // The audio album list now loads, and its first album leads to the broken track
        // collection.
        tap(0);
        waitFor(() -> texts().contains("No record found"));
        menu(R.id.menu_photo_gallery);
        // The gallery needs two taps, year then album, to reach the broken sub-album collection.
        tap(0);
        tap(0);
        waitFor(() -> texts().contains("No record found"));
        assertEquals(View.GONE, list().getVisibility());
    }

    /** Collections the server cannot read, so it answers with an error status. */
    private void broken(String... collections) throws Exception {
        for (String collection : collections) {
            // A lone "{" is not valid JSON, so the file cannot be parsed as a collection.
            Files.writeString(data.resolve(collection + ".json"), "{");
        }
    }
}
