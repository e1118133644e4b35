/*
 * Fetches the videos of one album from the service and shows each one as a row with its
 * description, its date and a YouTube thumbnail; tapping a row starts YoutubePlayerActivity.
 * onCreateView reads video_id and mode from the arguments, and GetDataV sends them together with
 * curPage. onActivityCreated sets up a vertical list and pull-to-refresh and then calls GetDataV.
 * The response callback either installs a new DataAdapterV or shows a message in txt_no_record.
 * Each row's thumbnail URL is built from the ID that extractYTId pulls out of the video's URL.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.miterix.model.VideoAlbumModel;
import com.miterix.utils.AppConstant;
import com.miterix.vadtaldham.AppInterface;
import com.miterix.vadtaldham.R;
import com.miterix.vadtaldham.YoutubePlayerActivity;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoAlbumFragment extends Fragment {

    private Activity activity;
    private TextView txt_no_record;
    private RecyclerView recycle_data;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Both values are read from the arguments in onCreateView and passed to GetVideoSubAlbum on
     * every fetch.
     */
    private String video_id, mode;
    private int page = 0;
    /**
     * curPage is sent as the page argument, and nothing in this class changes it, so every request
     * sends "1".
     */
    private int curPage = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_desk_album, null);
        // The creator must attach an arguments Bundle; without one, getArguments() returns null
        // and this line throws.
        video_id = getArguments().getString("video_id");
        mode = getArguments().getString("mode");
        // page falls back to 0 when the Bundle has no "page" entry.
        page = this.getArguments().getInt("page", 0);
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
        // A LinearLayoutManager gives a single vertical column, unlike the grid used for the photo
        // albums.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recycle_data.setLayoutManager(mLayoutManager);
        recycle_data.setItemAnimator(new DefaultItemAnimator());
        // The pull's spinner is cleared first; GetData shows it again until the answer comes.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefreshLayout.setRefreshing(false);
                GetDataV();
            }
        });
        GetDataV();
    }

    @SuppressLint("SetTextI18n")
    private void GetDataV() {
        mSwipeRefreshLayout.setRefreshing(true);
        AppInterface apiService = AppConstant.getService().create(AppInterface.class);
        // The page number is sent as text, so curPage 1 becomes "1".
        Call<List<VideoAlbumModel>> call = apiService.GetVideoSubAlbum(mode, video_id, String.valueOf(curPage));
        call.enqueue(new Callback<List<VideoAlbumModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<VideoAlbumModel>> call, @NonNull Response<List<VideoAlbumModel>> response) {
                mSwipeRefreshLayout.setRefreshing(false);
                final List<VideoAlbumModel> videos = response.body();
                // An unsuccessful response has no body; treat it like an empty result
                if (videos != null && videos.size() != 0) {
                    txt_no_record.setVisibility(View.GONE);
                    recycle_data.setVisibility(View.VISIBLE);
                    // A new adapter replaces the whole list on each non-empty answer, so
                    // refreshing never adds to the earlier rows.
                    DataAdapterV dataAdapter = new DataAdapterV(activity, videos);
                    recycle_data.setAdapter(dataAdapter);
                    dataAdapter.notifyDataSetChanged();
                } else {
                    txt_no_record.setVisibility(View.VISIBLE);
                    txt_no_record.setText(R.string.no_record);
                    recycle_data.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<VideoAlbumModel>> call, @NonNull Throwable t) {
                // A late callback after the fragment has detached returns early, because getString
                // would throw once the fragment is no longer added.
                if (activity == null || !isAdded()) {
                    return;
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                    txt_no_record.setVisibility(View.VISIBLE);
                    // The empty branch puts the "no record" text back.
                    txt_no_record.setText(getString(R.string.check_connection));
                    recycle_data.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The adapter is an inner class so that its click handler can use the fragment's activity
     * field and startActivity.
     */
    private class DataAdapterV extends RecyclerView.Adapter<DataAdapterV.DataHolderV> {
        Context context;
        private List<VideoAlbumModel> videoList;

        DataAdapterV(Context context, List<VideoAlbumModel> videoModel) {
            this.context = context;
            videoList = videoModel;
        }

        @NonNull
        @Override
        public DataHolderV onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            @SuppressLint("InflateParams") View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.raw_desk_album, parent, false);
            return new DataHolderV(itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull final DataHolderV viewHolder, int i) {
            // videoModel is final so that this row's click listener can capture it.
            final VideoAlbumModel videoModel = videoList.get(i);
            viewHolder.txt_title.setText(videoModel.getVideoDesc());
            viewHolder.txt_date.setText(videoModel.getVideoDt());

            String urlStr = "http://img.youtube.com/vi/" + extractYTId(videoModel.getVideoUrl()) + "/default.jpg";
            Picasso.get().load(urlStr).placeholder(R.drawable.loading_img).into(viewHolder.img_album);
            viewHolder.linear_album.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The player is handed the full video URL under "VideoLink", not the extracted
                    // ID.
                    Intent i = new Intent(activity, YoutubePlayerActivity.class);
                    i.putExtra("VideoLink", videoModel.getVideoUrl());
                    startActivity(i);
                }
            });
        }

        public String extractYTId(String ytUrl) {
            String vId = null;
            Pattern pattern = Pattern.compile
                    ("^https?://.*(?:youtu.be/|v/|u/\\w/|embed/|watch\\?v=)([^#&?]*).*$", Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(ytUrl);
            if (matcher.matches()) {
                vId = matcher.group(1);
            }
            return vId;
        }

        @Override
        public int getItemCount() {
            // The count is the size of the list passed in, and the adapter is only built for a
            // non-empty list.
            return videoList.size();
        }

        class DataHolderV extends RecyclerView.ViewHolder {
            LinearLayout linear_album;
            TextView txt_title, txt_date;
            ImageView img_album;


            DataHolderV(View itemView) {
                super(itemView);
                // The raw_desk_album row must hold all four ids; linear_album is the whole row
                // that receives taps.
                linear_album = itemView.findViewById(R.id.linear_album);
                txt_title = itemView.findViewById(R.id.txt_title);
                txt_date = itemView.findViewById(R.id.txt_date);
                img_album = itemView.findViewById(R.id.img_album);
            }
        }
    }
}
