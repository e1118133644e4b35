/*
 * Opens the audio menu, goes from its two albums into the first album's tracks, and checks which
 * track plays as next and previous are clicked. URLMediaPlayerActivity is built on the intent the
 * app started. A Robolectric create listener records every MediaPlayer, so the newest recorded
 * player is the one expected to play.
 */
package com.miterix.vadtaldham;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.TextView;

import com.miterix.stubs.Phone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

public class AudioTest extends AppTestBase {

    @Test
    public void albumTrackPlaysAndNextStepsThroughTheAlbum() throws Exception {
        start();
        menu(R.id.menu_audio);
        waitFor(() -> list().getChildCount() == 2);
        tap(0);
        waitFor(() -> texts().contains("Prayer 3"));
        assertTrue(texts().containsAll(List.of("Prayer 1", "Prayer 2", "Morning prayers")));
        tap(1);
        Intent intent = started();

        // Each track's URL is this base plus "trackN.wav", so the second track is expected at base
        // + "track2.wav".
        String base = System.getProperty("api.url") + "files/audio/";
        List<MediaPlayer> players = new ArrayList<>();
        // This is registered before the activity is built, so players created while it starts are
        // recorded too.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        for (int i = 1; i <= 3; i++) {
            // ShadowMediaPlayer needs MediaInfo for a data source before a player is given that
            // source. Each track here lasts 600000 ms (ten minutes) and has no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "track" + i + ".wav"), new ShadowMediaPlayer.MediaInfo(600000, 0));
        }
        URLMediaPlayerActivity player = Robolectric.buildActivity(URLMediaPlayerActivity.class, intent).setup().get();
        Phone.settle();
        TextView title = player.findViewById(R.id.txt_title);
        assertEquals("Prayer 2", title.getText().toString());
        assertPlaying(players, base + "track2.wav");

        player.findViewById(R.id.btn_next).performClick();
        Phone.settle();
        assertEquals("Prayer 3", title.getText().toString());
        assertPlaying(players, base + "track3.wav");
        // Next on the last track leaves the title at Prayer 3, and no further player is checked.
        player.findViewById(R.id.btn_next).performClick();
        assertEquals("Prayer 3", title.getText().toString());

        player.findViewById(R.id.btn_previous).performClick();
        Phone.settle();
        assertEquals("Prayer 2", title.getText().toString());
        assertPlaying(players, base + "track2.wav");
    }

    /**
     * Reads the newest recorded player, so every track change must create a new one; with an empty
     * list, get(-1) throws. That player must hold the URL as its data source and report isPlaying.
     */
    private static void assertPlaying(List<MediaPlayer> players, String url) {
        MediaPlayer last = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(url), shadowOf(last).getDataSource());
        assertTrue(last.isPlaying());
    }
}
