/*
 * Shows one full image whose URL comes in the "imagePath" argument, drawn with Picasso into the
 * fragment's single ImageView. onCreateView reads that argument and finds the view, and
 * onActivityCreated starts the load once the view exists.
 */
package com.miterix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.miterix.vadtaldham.R;
import com.squareup.picasso.Picasso;

public class MuseumPhotoFragment extends Fragment {

    private ImageView image;
    private String imagePath;

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_museum_photo, null);

        // getArguments() must be non-null here, so the fragment has to be created with arguments.
        imagePath = getArguments().getString("imagePath");

        image = mView.findViewById(R.id.img_museum_photo);

        return mView;
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Picasso.get().load(imagePath).placeholder(R.drawable.loading_img).into(image);
    }
}
