/*
 * Sets up the main layout and, on a fresh start, shows the daily darshan. Each menu choice is
 * mapped in open to one fragment with the arguments that fragment reads. open then empties the
 * back stack and replaces the content, so every menu screen begins a new stack. Ids that open does
 * not know return false and go on to the default handling.
 */
package com.miterix.vadtaldham;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.miterix.fragments.AudioAlbumFragment;
import com.miterix.fragments.ContactFragment;
import com.miterix.fragments.DarshanFragment;
import com.miterix.fragments.DeskYearFragment;
import com.miterix.fragments.FeedbackFragment;
import com.miterix.fragments.GalleryYearFragment;
import com.miterix.fragments.MagazineYearFragment;
import com.miterix.fragments.MandirParisarFragment;
import com.miterix.fragments.MuseumFragment;
import com.miterix.fragments.SocialFragment;
import com.miterix.fragments.UpcommingFragment;

/**
 * The start: opens on the daily darshan; the menu opens every other screen in frame_container.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A restored activity gets its screen back from the fragment manager, so the darshan is
        // opened only on a fresh start.
        if (savedInstanceState == null) {
            open(R.id.menu_darshan);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // open returns false for unknown ids, so only those reach the superclass.
        return open(item.getItemId()) || super.onOptionsItemSelected(item);
    }

    private boolean open(int id) {
        Fragment fragment;
        Bundle args = new Bundle();
        if (id == R.id.menu_darshan) {
            fragment = new DarshanFragment();
            args.putString("label", "daily");
        } else if (id == R.id.menu_audio) {
            fragment = new AudioAlbumFragment();
            args.putString("mode", "getAudioAlbum");
        } else if (id == R.id.menu_desk_photos || id == R.id.menu_desk_videos) {
            fragment = new DeskYearFragment();
            boolean photo = id == R.id.menu_desk_photos;
            // Desk photos and desk videos share one screen. The label names the server action and
            // the type names the kind of item.
            args.putString("label", photo ? "getacharyadeskyear" : "getacharyadeskvideoyear");
            args.putString("type", photo ? "photo" : "video");
        } else if (id == R.id.menu_photo_gallery || id == R.id.menu_video_gallery) {
            fragment = new GalleryYearFragment();
            boolean photo = id == R.id.menu_photo_gallery;
            // Uses the same 1 for photos and 2 for videos as GalleryAlbumFragment's status.
            args.putInt("status", photo ? 1 : 2);
            args.putString("mode", photo ? "getPGyear" : "getVGyear");
        } else if (id == R.id.menu_magazine) {
            fragment = new MagazineYearFragment();
        } else if (id == R.id.menu_parisar) {
            fragment = new MandirParisarFragment();
        } else if (id == R.id.menu_museum_english || id == R.id.menu_museum_gujarati) {
            fragment = new MuseumFragment();
            // The label is 1 for English and 0 for Gujarati.
            args.putInt("label", id == R.id.menu_museum_english ? 1 : 0);
        } else if (id == R.id.menu_upcomming) {
            fragment = new UpcommingFragment();
        } else if (id == R.id.menu_feedback) {
            fragment = new FeedbackFragment();
        } else if (id == R.id.menu_contact) {
            fragment = new ContactFragment();
        } else if (id == R.id.menu_social) {
            fragment = new SocialFragment();
        } else {
            return false;
        }
        fragment.setArguments(args);
        FragmentManager manager = getSupportFragmentManager();
        // Popping inclusively removes every album or detail screen pushed on top. Back after a
        // menu choice then leaves the activity instead of returning into the previous section.
        manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        manager.beginTransaction().replace(R.id.frame_container, fragment).commit();
        return true;
    }
}
