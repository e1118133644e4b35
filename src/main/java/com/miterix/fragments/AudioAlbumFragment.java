/*
 * Shows a two-column grid of album covers fetched from the web service for the "mode" string
 * passed in the arguments, and opens the track list for a tapped cover. onCreateView reads the
 * argument and finds the views. onActivityCreated sets up the grid and the pull-to-refresh
 * listener, then makes the first request. GetData sends the asynchronous call, and its callback
 * either builds a new adapter or shows a message. A tap passes the cover path and album code to
 * AudioTrackFragment, which is laid over this screen and put on the back stack.
 */
package com.miterix.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.miterix.utils.AppConstant;
import com.miterix.vadtaldham.AppInterface;
import com.miterix.vadtaldham.AudioAlbumModel;
import com.miterix.vadtaldham.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AudioAlbumFragment extends Fragment {

	private RecyclerView recycle_data;
	private TextView txt_no_record;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Host activity, captured in onCreate. It is the context for the grid and the adapter and is
	 * checked for null in the failure callback.
	 */
	private Activity activity;
	/**
	 * Request mode read from the "mode" argument and sent unchanged with every load.
	 */
	private String mode;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated with no parent, so layout params from the container are not applied; the
		// fragment manager attaches the returned view itself.
		View rootView = inflater.inflate(R.layout.fragment_audio_album, null);
		// The fragment must be created with an arguments bundle that holds "mode".
		mode = getArguments().getString("mode");
		mSwipeRefreshLayout = rootView.findViewById(R.id.swipeToRefresh);
		recycle_data = rootView.findViewById(R.id.recycle_data);
		txt_no_record = rootView.findViewById(R.id.txt_no_record);
		return rootView;
	}

	@SuppressLint("SetTextI18n")
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
		// Two columns, so each row holds two album covers.
		GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 2);
		recycle_data.setLayoutManager(mLayoutManager);
		recycle_data.setItemAnimator(new DefaultItemAnimator());

		// The pull's spinner is cleared first; GetData shows it again until the answer comes.
		mSwipeRefreshLayout.setOnRefreshListener(
				() -> {
					mSwipeRefreshLayout.setRefreshing(false);
					GetData();
				}
		);
		
		// The first load runs as soon as the views are set up, without waiting for a pull.
		GetData();
	}

	@SuppressLint("SetTextI18n")
	private void GetData() {
		// The spinner stays on until one of the two callbacks below turns it off.
		mSwipeRefreshLayout.setRefreshing(true);
		// A new service proxy is built on each load from the Retrofit object that
		// AppConstant.getService returns.
		AppInterface apiService = AppConstant.getService().create(AppInterface.class);
		Call<List<AudioAlbumModel>> call = apiService.GetAudioAlbum(mode);

		// enqueue runs the request off the main thread, and Retrofit on Android delivers these
		// callbacks on the main thread, so they can touch the views directly.
		call.enqueue(new Callback<List<AudioAlbumModel>>() {
			@Override
			public void onResponse(@NonNull Call<List<AudioAlbumModel>> call, @NonNull Response<List<AudioAlbumModel>> response) {
				mSwipeRefreshLayout.setRefreshing(false);
				List<AudioAlbumModel> music = response.body();
				// A null body (an error status) and an empty list show the "no record" text and
				// hide the grid.
				if (music != null && music.size() != 0) {
					txt_no_record.setVisibility(View.GONE);
					recycle_data.setVisibility(View.VISIBLE);
					// Each answer gets a new adapter, which replaces the earlier grid, so repeated
					// refreshes never append rows.
					DataAdapter adapter = new DataAdapter(activity, music);
					recycle_data.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} else {
					txt_no_record.setVisibility(View.VISIBLE);
					txt_no_record.setText(R.string.no_record);
					recycle_data.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(@NonNull Call<List<AudioAlbumModel>> call, @NonNull Throwable t) {
				// The answer can arrive after the fragment has left its activity. getString needs
				// it attached, so the views are left alone in that case.
				if (activity != null && isAdded()) {
					mSwipeRefreshLayout.setRefreshing(false);
					txt_no_record.setVisibility(View.VISIBLE);
					txt_no_record.setText(getString(R.string.check_connection));
					recycle_data.setVisibility(View.GONE);
				}
			}
		});

	}


	/**
	 * Binds each album of the answer to a round cover image; the list is kept as given.
	 */
	private class DataAdapter extends RecyclerView.Adapter<DataAdapter.DataHolder> {
		Context context;
		private List<AudioAlbumModel> albums;

		DataAdapter(Context context, List<AudioAlbumModel> albums) {
			this.context = context;
			this.albums = albums;
		}

		@NonNull
		@Override
		public DataHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_audio_album, parent, false);
			return new DataHolder(view);
		}

		@SuppressLint("SetTextI18n")
		@Override
		public void onBindViewHolder(@NonNull final DataHolder holder, final int position) {

			AudioAlbumModel data = albums.get(position);

			// Picasso shows the loading image until the cover at this URL arrives, then sets it
			// into the recycled holder's view.
			Picasso.get().load(data.getCoverImgPath()).placeholder(R.drawable.loading_img).into(holder.img_daily_darshan_photo);

			// Only the cover reacts to taps. The listener is set again on every bind so that it
			// captures this row's album.
			holder.img_daily_darshan_photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Fragment fragment = new AudioTrackFragment();
					FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
					Bundle bundleArgs = new Bundle();
					// The track screen is told to request "getAudio" for this album code and to
					// show this cover.
					bundleArgs.putString("mode", "getAudio");
					bundleArgs.putString("img", data.getCoverImgPath());
					bundleArgs.putString("albam_code", data.getAlbamCode());
					fragment.setArguments(bundleArgs);
					transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
					// add, not replace, so the grid stays underneath and Back removes the track
					// list to show it again.
					transaction.add(R.id.frame_container, fragment);
					transaction.addToBackStack(fragment.getClass().getName());
					// Lets the commit go through even after the activity has saved its state, at
					// the cost of losing the transaction if that state is restored.
					transaction.commitAllowingStateLoss();
				}
			});
		}

		@Override
		public int getItemCount() {
			return albums.size();
		}


		class DataHolder extends RecyclerView.ViewHolder {
			CircleImageView img_daily_darshan_photo;

			DataHolder(View itemView) {
				super(itemView);
				img_daily_darshan_photo = itemView.findViewById(R.id.img_daily_darshan_photo);
			}
		}
	}


}
