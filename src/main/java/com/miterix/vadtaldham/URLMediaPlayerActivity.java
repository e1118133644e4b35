/*
 * Reads the album's track list, the starting index and the cover from the launching Intent, shows
 * the cover and plays the starting track. play keeps position current, so the previous and next
 * buttons step one track from the one that is playing. Each play releases the old MediaPlayer
 * before building a new one, and onDestroy releases the last one, so at most one player is held at
 * a time.
 */
package com.miterix.vadtaldham;

import android.app.Activity;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.miterix.model.AudioTrackModel;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;

/**
 * Plays one track of an album from its address; previous and next step through the album's list.
 * Extras: "audioTrack" (the album's List of AudioTrackModel), "position" (the track to play) and
 * "img" (the album cover).
 */
public class URLMediaPlayerActivity extends Activity {

    private List<AudioTrackModel> tracks;
    private int position;
    private MediaPlayer mediaPlayer;
    private TextView txt_title;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_url_media_player);
        tracks = (List<AudioTrackModel>) getIntent().getSerializableExtra("audioTrack");
        // Starts at the first track when no position is given.
        position = getIntent().getIntExtra("position", 0);
        txt_title = findViewById(R.id.txt_title);
        ImageView img_album = findViewById(R.id.img_album);
        Picasso.get().load(getIntent().getStringExtra("img")).placeholder(R.drawable.loading_img).into(img_album);
        // The target is computed from position at tap time, so it follows whatever play last set.
        findViewById(R.id.btn_previous).setOnClickListener(v -> play(position - 1));
        findViewById(R.id.btn_next).setOnClickListener(v -> play(position + 1));
        play(position);
    }

    /**
     * Plays the track at index; outside the list nothing changes.
     */
    private void play(int index) {
        // Next on the last of 5 tracks asks for index 5, which is rejected, so the current track
        // keeps playing.
        if (index < 0 || index >= tracks.size()) {
            return;
        }
        position = index;
        AudioTrackModel track = tracks.get(index);
        txt_title.setText(track.getSongTitle());
        // Frees the previous player before a new one replaces it in the field.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        // prepareAsync loads the stream without blocking, and start runs once the player reports
        // it is ready.
        mediaPlayer.setOnPreparedListener(MediaPlayer::start);
        try {
            mediaPlayer.setDataSource(track.getSongPath());
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // An address that cannot be set is logged. The title already shows the new track.
            Log.e("Player", "Cannot play " + track.getSongPath(), e);
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }
}
