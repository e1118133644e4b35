/*
 * Turns four icons into links: each tap opens a fixed social media page through an ACTION_VIEW
 * intent wrapped in the system chooser.
 */
package com.miterix.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.miterix.vadtaldham.R;

public class SocialFragment extends Fragment {
    /**
     * Kept as fields because the views are found in onCreateView and only get their listeners
     * later, in onActivityCreated.
     */
    private ImageView img_fb, img_insta, img_twitter, img_youtube;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied to the root.
        View view = inflater.inflate(R.layout.fragment_social_media, null);
        img_fb = view.findViewById(R.id.img_fb);
        img_insta = view.findViewById(R.id.img_insta);
        img_twitter = view.findViewById(R.id.img_twitter);
        img_youtube = view.findViewById(R.id.img_youtube);
        return view;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        img_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wrapping the view intent in a chooser shows the app picker on every tap instead
                // of opening a default app.
                Uri page = Uri.parse("https://www.facebook.com/examplepage");
                Intent intent = new Intent(Intent.ACTION_VIEW, page);
                Intent openInBrowser = Intent.createChooser(intent, "Open with");
                startActivity(openInBrowser);
            }
        });
        img_insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the first icon; for this icon and the next two, only the parsed
                // address differs.
                Uri page = Uri.parse("https://www.instagram.com/examplepage/");
                Intent intent = new Intent(Intent.ACTION_VIEW, page);
                Intent openInBrowser = Intent.createChooser(intent, "Open with");
                startActivity(openInBrowser);
            }
        });
        img_twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri page = Uri.parse("https://twitter.com/examplehandle?lang=en");
                Intent intent = new Intent(Intent.ACTION_VIEW, page);
                Intent openInBrowser = Intent.createChooser(intent, "Open with");
                startActivity(openInBrowser);
            }
        });
        img_youtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri page = Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID");
                Intent intent = new Intent(Intent.ACTION_VIEW, page);
                Intent openInBrowser = Intent.createChooser(intent, "Open with");
                startActivity(openInBrowser);
            }
        });
    }
}
