/*
 * Shows a fixed contact screen, inflated from its layout with no data loaded and no listeners set.
 */
package com.miterix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.miterix.vadtaldham.R;

public class ContactFragment extends Fragment {

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_contact, null);

	}

}
