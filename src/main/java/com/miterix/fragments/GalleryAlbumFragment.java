/*
 * Shows a year's albums as a list, fetching the pages one after another and appending each to one
 * list that the adapter reads directly. The arguments are read when the view is created. The list,
 * the adapter and the refresh listener are set up once the activity exists, and then page 1 is
 * requested. Each answer appends its albums, shows either the list or the no-record message, and
 * requests the next page until the page argument is reached. Pull-to-refresh empties the list and
 * starts again from page 1, and a tapped album pushes a detail screen on top.
 */
package com.miterix.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import com.miterix.utils.AppConstant;
import com.miterix.vadtaldham.AppInterface;
import com.miterix.vadtaldham.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists one year's gallery albums, every page of them. Status 1 lists photo albums, which open
 * GallerySubAlbumFragment; status 2 lists video albums, which open VideoAlbumFragment.
 */
public class GalleryAlbumFragment extends Fragment {

    private RecyclerView recycle_data;
    private TextView txt_no_record;
    private String year, mode;
    private Activity activity;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private int status;
    /**
     * The year's page count; video albums come without one and have a single page.
     */
    private int page;
    private DataAdapter adapter;
    /**
     * The adapter holds this same list object, and notifyDataSetChanged makes appended pages show.
     * It must therefore be cleared in place and never reassigned, or the adapter would keep
     * showing the old list.
     */
    private List<PhotoAlbumModel> finalList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as the adapter's context and checked in onFailure before any view is touched.
        activity = getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_desk_album, null);
        year = getArguments().getString("year");
        mode = getArguments().getString("mode");
        // With no arguments, status is 1 (photo albums) and page is 1, so only the first page is
        // fetched.
        status = getArguments().getInt("status", 1);
        page = getArguments().getInt("page", 1);
        mSwipeRefreshLayout = v.findViewById(R.id.swipeToRefresh);
        recycle_data = v.findViewById(R.id.recycle_data);
        txt_no_record = v.findViewById(R.id.txt_no_record);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        recycle_data.setLayoutManager(new LinearLayoutManager(activity));
        recycle_data.setItemAnimator(new DefaultItemAnimator());
        // Built over the still empty list, so the first layout has zero rows until a page arrives.
        adapter = new DataAdapter(activity, finalList);
        recycle_data.setAdapter(adapter);

        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // Emptying first keeps a fresh page 1 from landing after the old rows. The spinner is
            // switched off here, and GetData switches it back on for the request.
            finalList.clear();
            mSwipeRefreshLayout.setRefreshing(false);
            GetData(1);
        });

        GetData(1);
    }

    /**
     * Loads page curPage and, after it, the next one until the year's last page.
     */
    @SuppressLint("SetTextI18n")
    private void GetData(final int curPage) {
        mSwipeRefreshLayout.setRefreshing(true);
        AppConstant.getService().create(AppInterface.class).GetGalleryAlbum(mode, year, String.valueOf(curPage)).enqueue(new Callback<List<PhotoAlbumModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<PhotoAlbumModel>> call, @NonNull Response<List<PhotoAlbumModel>> response) {
                mSwipeRefreshLayout.setRefreshing(false);
                // A null body adds nothing, but the chain still goes on to the next page below.
                List<PhotoAlbumModel> albums = response.body();
                if (albums != null) {
                    finalList.addAll(albums);
                }
                // Tests the accumulated list, not this page, so an empty later page does not hide
                // albums that earlier pages brought.
                if (finalList.size() != 0) {
                    txt_no_record.setVisibility(View.GONE);
                    recycle_data.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else {
                    txt_no_record.setVisibility(View.VISIBLE);
                    txt_no_record.setText(R.string.no_record);
                    recycle_data.setVisibility(View.GONE);
                }
                // The next page is requested only after this page's albums are appended, so pages
                // arrive in order. With page 3 the requests are 1, 2 and 3, and then the chain
                // stops. A failure ends the chain, because onFailure requests nothing more.
                if (curPage < page) {
                    GetData(curPage + 1);
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<PhotoAlbumModel>> call, @NonNull Throwable t) {
                // getString needs an attached fragment, and views may be gone once the fragment
                // has left, so the failure message is shown only while the fragment is attached.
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
     * Reads the fragment's finalList by reference, so getItemCount follows every appended page.
     */
    private class DataAdapter extends RecyclerView.Adapter<DataAdapter.DataHolder> {

        private List<PhotoAlbumModel> albums;
        Context context;

        DataAdapter(Context context, List<PhotoAlbumModel> albums) {
            this.context = context;
            this.albums = albums;
        }

        @NonNull
        @Override
        public DataHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.raw_desk_album, parent, false);
            return new DataHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull DataHolder holder, int position) {
            final PhotoAlbumModel model = albums.get(position);
            holder.txt_title.setText(model.getEventName());
            holder.txt_date.setText(model.getEventDt());
            // Shows the loading image until Picasso has fetched the cover.
            Picasso.get().load(model.getGalleryCoverImgPath()).placeholder(R.drawable.loading_img).into(holder.img_album);

            holder.linear_album.setOnClickListener(v -> {
                Fragment fragment;
                Bundle bundle = new Bundle();
                // Any status other than 1, such as 2, opens the video screen. The album's event
                // code is passed as "video_id" there and as "event_code" for photos.
                if (status == 1) {
                    fragment = new GallerySubAlbumFragment();
                    bundle.putString("event_code", model.getEventCode());
                    bundle.putString("mode", "getSubAlbum");
                } else {
                    fragment = new VideoAlbumFragment();
                    bundle.putString("video_id", model.getEventCode());
                    bundle.putString("mode", "getVideos");
                }
                fragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                // Added rather than replaced, so the album list stays underneath and Back returns
                // to it.
                transaction.add(R.id.frame_container, fragment);
                transaction.addToBackStack(fragment.getClass().getName());
                // Goes through even after the activity's state is saved, where commit would throw.
                transaction.commitAllowingStateLoss();
            });
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }

        class DataHolder extends RecyclerView.ViewHolder {
            LinearLayout linear_album;
            TextView txt_title, txt_date;
            ImageView img_album;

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
