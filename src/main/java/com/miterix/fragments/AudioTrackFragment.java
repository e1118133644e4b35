/*
 * Lists the tracks of one album and starts the media player at a tapped track. The mode, album
 * code and cover path come in the arguments set by the album grid. onActivityCreated attaches a
 * single adapter over finalList and makes the first request. Each non-empty answer replaces
 * finalList's contents in place and notifies that adapter. Every row shows the same cover from the
 * arguments. A tap sends the whole track list, the tapped position and the cover path to
 * URLMediaPlayerActivity.
 */
package com.miterix.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.miterix.model.AudioTrackModel;
import com.miterix.utils.AppConstant;
import com.miterix.vadtaldham.AppInterface;
import com.miterix.vadtaldham.R;
import com.miterix.vadtaldham.URLMediaPlayerActivity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AudioTrackFragment extends Fragment {

	private RecyclerView recycle_data;
	private TextView txt_no_record;
	private DataAdapter adapter;
	/**
	 * Backing list shared with the single adapter. It is cleared and refilled rather than
	 * replaced, so the adapter's reference stays valid across loads.
	 */
	private List<AudioTrackModel> finalList = new ArrayList<>();
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private Activity activity;
	/**
	 * All three are read from the arguments. mode and albam_code choose the tracks to request, and
	 * img is the cover shown on each row and passed to the player.
	 */
	private String albam_code,mode,img;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}


	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The layout must contain the swipeToRefresh, recycle_data and txt_no_record views looked
		// up below; inflating with no parent drops the container's layout params.
		View rootView = inflater.inflate(R.layout.fragment_desk_album, null);
		albam_code = getArguments().getString("albam_code");
		mode = getArguments().getString("mode");
		img = getArguments().getString("img");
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

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
		recycle_data.setLayoutManager(mLayoutManager);
		recycle_data.setItemAnimator(new DefaultItemAnimator());

		// The adapter is made once, over the still-empty list, so nothing shows until the first
		// answer fills finalList.
		adapter = new DataAdapter(activity, finalList);
		recycle_data.setAdapter(adapter);

		// The pull's spinner is cleared first; GetData shows it again until the answer comes.
		mSwipeRefreshLayout.setOnRefreshListener(
				() -> {
					mSwipeRefreshLayout.setRefreshing(false);
					GetData();
				}
		);

		// The first load runs once the list and listener are ready.
		GetData();
	}

	@SuppressLint("SetTextI18n")
	private void GetData() {
		// The spinner stays on until a callback turns it off.
		mSwipeRefreshLayout.setRefreshing(true);
		AppInterface apiService = AppConstant.getService().create(AppInterface.class);
		// Sends the mode and album code exactly as read from the arguments.
		Call<List<AudioTrackModel>> call = apiService.GetAudioTrack(mode,albam_code);

		call.enqueue(new Callback<List<AudioTrackModel>>() {
			@Override
			public void onResponse(@NonNull Call<List<AudioTrackModel>> call, @NonNull Response<List<AudioTrackModel>> response) {
				mSwipeRefreshLayout.setRefreshing(false);
				List<AudioTrackModel> music = response.body();
				// A null body (an error status) or an empty result keeps the old contents of
				// finalList but hides the list.
				if (music != null && music.size() != 0) {
					txt_no_record.setVisibility(View.GONE);
					recycle_data.setVisibility(View.VISIBLE);
					// Clear, then addAll: an answer of 12 tracks after one of 8 leaves exactly 12
					// rows, with none left over.
					finalList.clear();
					finalList.addAll(music);
					// One full notify, since every row may have changed.
					adapter.notifyDataSetChanged();
				} else {
					txt_no_record.setVisibility(View.VISIBLE);
					txt_no_record.setText(R.string.no_record);
					recycle_data.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(@NonNull Call<List<AudioTrackModel>> call, @NonNull Throwable t) {
				// The answer can arrive after the fragment has left its activity. getString needs
				// it attached, so nothing is updated in that case.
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
	 * Uses the base ViewHolder type and checks for DataHolder when binding; only DataHolder is
	 * ever created.
	 */
	private class DataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		Context context;
		private List<AudioTrackModel> tracks;

		DataAdapter(Context context, List<AudioTrackModel> tracks) {
			this.context = context;
			this.tracks = tracks;
		}


		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_audio_track, parent, false);
			return new DataHolder(view);
		}

		@SuppressLint("SetTextI18n")
		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

			if (holder instanceof DataHolder) {

				final AudioTrackModel data = tracks.get(position);
				final DataHolder dataHolder = (DataHolder) holder;
				dataHolder.txt_title.setText(data.getSongTitle());
				// The second text line shows the album name stored on each track.
				dataHolder.txt_date.setText(data.getAlbamName());
				// Every row draws the same album cover from the arguments, with the loading image
				// until it arrives.
				Picasso.get().load(img).placeholder(R.drawable.loading_img).into(dataHolder.img_album);
				dataHolder.linear_album.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The player gets the full list and this row's position, so it can start
						// at the tapped track. The cast holds because the list is finalList, an
						// ArrayList.
						startActivity(new Intent(activity, URLMediaPlayerActivity.class).putExtra("audioTrack", (Serializable) tracks).putExtra("position",position).putExtra("img",img));
					}
				});
			}
		}

		@Override
		public int getItemCount() {
			// A null list counts as empty.
			return tracks == null ? 0 : tracks.size();
		}

		class DataHolder extends RecyclerView.ViewHolder {

			TextView txt_title, txt_date;
			CircleImageView img_album;
			LinearLayout linear_album;

			/**
			 * Looks up the row's views once so that binding only sets their contents.
			 */
			DataHolder(View itemView) {
				super(itemView);
				linear_album = itemView.findViewById(R.id.linear_album);
				txt_title = itemView.findViewById(R.id.txt_title);
				txt_date = itemView.findViewById(R.id.txt_date);
				img_album = itemView.findViewById(R.id.img_album);
			}
		}
	}

}
