/*
 * Lists one year's desk albums of a given type, either photo albums or video albums, in a
 * pull-to-refresh list. The arguments bundle supplies year, type and status. Status 1 selects the
 * video request and any other value the photo request, both on the first load and on every pull.
 * Each fetch's callback builds a fresh adapter over the returned list, or replaces the list with a
 * message when it is empty or the call fails. Tapping a photo album stacks a photo fragment over
 * this screen, and tapping a video opens the player activity.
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
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.miterix.model.PhotoAlbumModel;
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

public class DeskAlbumFragment extends Fragment {

    private RecyclerView recycle_desk;
    private TextView txt_no_record;
    /**
     * Passed unchanged to whichever album request runs. Both are read from the arguments in
     * onCreateView.
     */
    private String year,type;
    private Activity activity;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Chooses the request: 1 means video albums and anything else photo albums. A missing key
     * reads as 0, so photos are the default.
     */
    private int status=0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callbacks and adapters use this reference as their context and as the intent source.
        activity=getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_desk_album,null);
        // getArguments is dereferenced directly, so the fragment must be created with an arguments
        // bundle carrying these keys.
        year=getArguments().getString("year");
        type=getArguments().getString("type");
        status=getArguments().getInt("status",0);
        // The views are found here but first used in onActivityCreated, which runs after this
        // method has returned.
        mSwipeRefreshLayout=v.findViewById(R.id.swipeToRefresh);
        recycle_desk=v.findViewById(R.id.recycle_data);
        txt_no_record=v.findViewById(R.id.txt_no_record);
        return v;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recycle_desk.setLayoutManager(manager);
        recycle_desk.setItemAnimator(new DefaultItemAnimator());

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This clears the pull's spinner; the fetch started below turns it back on and
                // only its callback clears it for good.
                mSwipeRefreshLayout.setRefreshing(false);
                if (status==1) {
                    GetDataV();
                } else {
                    GetData();
                }
            }
        });

        // The first load runs once when the host activity is created. Later loads come only from
        // the pull gesture.
        if (status==1){
            GetDataV();
        }else {
            GetData();
        }
    }

    @SuppressLint("SetTextI18n")
    private void GetDataV() {
        // onResponse always turns the spinner off again. onFailure does so only while the fragment
        // is still attached.
        mSwipeRefreshLayout.setRefreshing(true);
        // Retrofit's enqueue runs the request off the main thread and delivers both callbacks on
        // the main thread, so the view updates below run there directly.
        AppConstant.getService().create(AppInterface.class).GetVideoDeskAlbum(type,year).enqueue(new Callback<List<VideoAlbumModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<VideoAlbumModel>> call, @NonNull Response<List<VideoAlbumModel>> response) {
                mSwipeRefreshLayout.setRefreshing(false);
                List<VideoAlbumModel> videoModels = response.body();
                // A null body, as Retrofit gives for an error status, and an empty list both take
                // the no-record branch. A response of 3 albums shows 3 rows.
                if (videoModels != null && videoModels.size() != 0) {
                    txt_no_record.setVisibility(View.GONE);
                    recycle_desk.setVisibility(View.VISIBLE);
                    // A new adapter replaces any earlier one, so a refresh shows only the latest
                    // result rather than appending to it.
                    DataAdapterV adapter = new DataAdapterV(activity, videoModels);
                    recycle_desk.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    txt_no_record.setVisibility(View.VISIBLE);
                    txt_no_record.setText(R.string.no_record);
                    recycle_desk.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<VideoAlbumModel>> call, @NonNull Throwable t) {
                // The isAdded check guards getString, which needs the fragment to be attached to a
                // context.
                if (activity != null && isAdded()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    txt_no_record.setVisibility(View.VISIBLE);
                    // The empty branch puts the "no record" text back.
                    txt_no_record.setText(getString(R.string.check_connection));
                    recycle_desk.setVisibility(View.GONE);
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void GetData(){
        mSwipeRefreshLayout.setRefreshing(true);
        AppConstant.getService().create(AppInterface.class).GetPhotoDeskAlbum(type,year).enqueue(new Callback<List<PhotoAlbumModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<PhotoAlbumModel>> call, @NonNull Response<List<PhotoAlbumModel>> response) {
                mSwipeRefreshLayout.setRefreshing(false);
                List<PhotoAlbumModel> albums = response.body();
                if (albums != null && albums.size() != 0) {
                    txt_no_record.setVisibility(View.GONE);
                    recycle_desk.setVisibility(View.VISIBLE);
                    DataAdapter adapter = new DataAdapter(activity, albums);
                    recycle_desk.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    txt_no_record.setVisibility(View.VISIBLE);
                    txt_no_record.setText(R.string.no_record);
                    recycle_desk.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<PhotoAlbumModel>> call, @NonNull Throwable t) {
                if (activity != null && isAdded()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    txt_no_record.setVisibility(View.VISIBLE);
                    txt_no_record.setText(getString(R.string.check_connection));
                    recycle_desk.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Binds each photo album to a raw_desk_album row showing its event name, date and cover image.
     * The list passed in is held as is, and its size is the row count.
     */
    private class DataAdapter extends RecyclerView.Adapter<DataAdapter.DataHolder> {

        private List<PhotoAlbumModel> albums;
        Context context;

        DataAdapter(Context context, List<PhotoAlbumModel> albums) {
            this.context=context;
            this.albums = albums;
        }

        @NonNull
        @Override
        public DataHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.raw_desk_album, parent, false);
            return new DataHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull DataAdapter.DataHolder holder, int position) {
            final PhotoAlbumModel model = albums.get(position);
            holder.txt_title.setText(model.getEventName());
            holder.txt_date.setText(model.getEventDt());
            // Picasso loads the cover asynchronously and shows loading_img until it arrives. It
            // also cancels any earlier load aimed at the same ImageView, so a recycled row does
            // not end up with a previous album's cover.
            Picasso.get().load(model.getGalleryCoverImgPath()).placeholder(R.drawable.loading_img).into(holder.img_album);

            // model is final, so the listener opens the album bound here rather than one bound to
            // the row later.
            holder.linear_album.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Fragment fragment = new DeskPhotosFragment();
                    // add, not replace, keeps this list underneath the photos fragment. The
                    // back-stack entry makes Back remove the photos fragment and show the list
                    // again.
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    Bundle bundle= new Bundle();
                    bundle.putString("event_code",model.getEventCode());
                    // The type is fixed to the photo desk value, whatever this fragment's own type
                    // argument was.
                    bundle.putString("type","getacharyadeskphoto");
                    fragment.setArguments(bundle);
                    transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                    transaction.add(R.id.frame_container, fragment);
                    transaction.addToBackStack(fragment.getClass().getName());
                    // commitAllowingStateLoss lets the transaction go through even after the
                    // activity has saved its state. The cost is that the change is lost if that
                    // saved state is later restored.
                    transaction.commitAllowingStateLoss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }

        class DataHolder extends RecyclerView.ViewHolder {
            LinearLayout linear_album;
            TextView txt_title,txt_date;
            ImageView img_album;

            DataHolder(View itemView) {
                super(itemView);
                linear_album=itemView.findViewById(R.id.linear_album);
                txt_title=itemView.findViewById(R.id.txt_title);
                txt_date=itemView.findViewById(R.id.txt_date);
                img_album=itemView.findViewById(R.id.img_album);
            }
        }
    }

    /**
     * Fills the same row layout from video entries: the video name, its date and a thumbnail
     * derived from the video link.
     */
    private class DataAdapterV extends RecyclerView.Adapter<DataAdapterV.DataHolderV> {

        private List<VideoAlbumModel> videoList;
        Context context;

        DataAdapterV(Context context, List<VideoAlbumModel> videoList) {
            this.context=context;
            this.videoList = videoList;
        }

        @NonNull
        @Override
        public DataHolderV onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.raw_desk_album, parent, false);
            return new DataHolderV(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull DataHolderV holder, int position) {
            VideoAlbumModel model=videoList.get(position);
            holder.txt_title.setText(model.getVideoName());
            holder.txt_date.setText(model.getVideoDt());

            String IMG_URL ="http://img.youtube.com/vi/"+ extractYTId(model.getVideoUrl()) +"/default.jpg";
            Picasso.get().load(IMG_URL).placeholder(R.drawable.loading_img).into(holder.img_album);

            holder.linear_album.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The player receives the full link under VideoLink, not the extracted id.
                    Intent intent=new Intent(activity,YoutubePlayerActivity.class);
                    intent.putExtra("VideoLink",model.getVideoUrl());
                    startActivity(intent);
                }
            });
        }

        // Returns the video id of a YouTube link, or null if the link isn't recognised
        public String extractYTId(String ytUrl) {
            String vId = null;
            Pattern pattern = Pattern.compile("^https?://.*(?:youtu.be/|v/|u/\\w/|embed/|watch\\?v=)([^#&?]*).*$", Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(ytUrl);
            if (matcher.matches()) {
                vId = matcher.group(1);
            }
            return vId;
        }

        @Override
        public int getItemCount() {
            return videoList.size();
        }

        class DataHolderV extends RecyclerView.ViewHolder {
            LinearLayout linear_album;
            TextView txt_title,txt_date;
            ImageView img_album;

            DataHolderV(View itemView) {
                super(itemView);
                linear_album=itemView.findViewById(R.id.linear_album);
                txt_title=itemView.findViewById(R.id.txt_title);
                txt_date=itemView.findViewById(R.id.txt_date);
                img_album=itemView.findViewById(R.id.img_album);
            }
        }
    }

}
