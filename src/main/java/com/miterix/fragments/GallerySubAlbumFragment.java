/*
 * Shows the sub-albums of one event as a vertical list fetched from the server, and opens a photo
 * screen for the tapped album. onCreateView reads the event code and mode from the fragment
 * arguments. onActivityCreated wires the list to one adapter over finalList and calls GetData,
 * which runs again on each swipe-down. GetData enqueues an asynchronous request. Its callback
 * either refills finalList and notifies the adapter, or hides the list behind a message text. A
 * tap on a row adds a GalleryPhotosFragment on top of this one in the shared container and records
 * it on the back stack.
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
import android.widget.ProgressBar;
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

public class GallerySubAlbumFragment extends Fragment {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Activity activity;
    /**
     * Both are read from the arguments and sent to GetSubAlbum in the order mode, then event_code.
     */
    private String event_code, mode;
    private RecyclerView recycle_data;
    private TextView txt_no_record;
    private DataAdapter adapter;
    /**
     * This is the one list the adapter holds. Results refill it in place, so the adapter keeps the
     * same reference and only needs notifyDataSetChanged.
     */
    private List<PhotoAlbumModel> finalList = new ArrayList<>();

    public GallerySubAlbumFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is captured before the view exists and later serves as the adapter
        // context and in the failure check.
        activity = getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout root's own layout params are not applied from the
        // container; the fragment manager still attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_desk_album, null);
        // The creator must supply arguments: without a bundle this throws, and a missing key
        // yields a null string that is sent as is.
        event_code = getArguments().getString("event_code");
        mode = getArguments().getString("mode");
        mSwipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);
        recycle_data = view.findViewById(R.id.recycle_data);
        txt_no_record = view.findViewById(R.id.txt_no_record);
        return view;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        final RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recycle_data.setLayoutManager(mLayoutManager);
        recycle_data.setItemAnimator(new DefaultItemAnimator());
        // The adapter is built before the first GetData, so the response callback always finds it
        // set.
        adapter = new DataAdapter(activity, finalList);
        recycle_data.setAdapter(adapter);
        // The pull's spinner is cleared first; GetData shows it again until the answer comes.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefreshLayout.setRefreshing(false);
                GetData();
            }
        });
        GetData();
    }

    @SuppressLint("SetTextI18n")
    private void GetData() {
        // The spinner stays on until one of the two callbacks clears it; each call starts a new
        // request, so quick repeated refreshes can have several in flight.
        mSwipeRefreshLayout.setRefreshing(true);
        // On Android, Retrofit delivers these callbacks on the main thread, which is why they
        // touch the views directly.
        AppConstant.getService()
                .create(AppInterface.class)
                .GetSubAlbum(mode, event_code)
                .enqueue(new Callback<List<PhotoAlbumModel>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<PhotoAlbumModel>> call, @NonNull
                            Response<List<PhotoAlbumModel>> response) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        List<PhotoAlbumModel> jsonResponses = response.body();
                        // A null body (an error status) and an empty list show the "no record"
                        // text instead of the list.
                        if (jsonResponses != null && jsonResponses.size() != 0) {
                            txt_no_record.setVisibility(View.GONE);
                            recycle_data.setVisibility(View.VISIBLE);
                            // The list is refilled in place, so a refresh replaces the albums.
                            finalList.clear();
                            finalList.addAll(jsonResponses);
                            adapter.notifyDataSetChanged();
                        } else {
                            // Rows already in finalList are left in place here; the list is only
                            // hidden.
                            txt_no_record.setVisibility(View.VISIBLE);
                            txt_no_record.setText(R.string.no_record);
                            recycle_data.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<PhotoAlbumModel>> call, @NonNull Throwable throwable) {
                        // Once the fragment is detached the failure is dropped, since getString
                        // needs an attached fragment.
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
     * Binds PhotoAlbumModel items to raw_desk_album rows; albums is the same list object as
     * finalList, so refilling that list changes what getItemCount reports.
     */
    private class DataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        Context context;
        private List<PhotoAlbumModel> albums;

        DataAdapter(Context ctx, List<PhotoAlbumModel> albums) {
            this.context = ctx;
            this.albums = albums;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_desk_album, parent, false);
            // Every row becomes a DataHolder; viewType is not consulted.
            return new DataHolder(itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The instanceof check selects the album binding; any other holder type falls to the
            // progress branch below.
            if (holder instanceof DataHolder) {
                final PhotoAlbumModel model = this.albums.get(position);
                ((DataHolder) holder).txt_title.setText(model.getGallery_name());
                ((DataHolder) holder).txt_date.setText(model.getDate());
                // Picasso shows loading_img until the cover arrives and cancels any earlier load
                // into this recycled ImageView.
                Picasso.get().load(model.getGalleryCoverImg()).placeholder(R.drawable.loading_img).into(((DataHolder) holder).img_album);
                ((DataHolder) holder).linear_album.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The next screen gets only the album's getEventDtCode value and the fixed
                        // type getPhotos; add keeps this list alive underneath, so Back returns to
                        // it.
                        Fragment fragment = new GalleryPhotosFragment();
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        Bundle bundle = new Bundle();
                        bundle.putString("event_code", model.getEventDtCode());
                        bundle.putString("type", "getPhotos");
                        fragment.setArguments(bundle);
                        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                        transaction.add(R.id.frame_container, fragment);
                        transaction.addToBackStack(fragment.getClass().getName());
                        // commitAllowingStateLoss lets a tap go through even after state was
                        // saved, at the cost that the transaction can be lost if the activity is
                        // then restored.
                        transaction.commitAllowingStateLoss();
                    }
                });
            } else if (holder instanceof LoadingViewHolder) {
                ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return albums == null ? 0 : albums.size();
        }

        /**
         * Holds a row's views, looked up once per inflated row instead of on every bind.
         */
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

        class LoadingViewHolder extends RecyclerView.ViewHolder {
            ProgressBar progressBar;

            LoadingViewHolder(View view) {
                super(view);
                progressBar = view.findViewById(R.id.progressBar1);
            }
        }
    }
}
