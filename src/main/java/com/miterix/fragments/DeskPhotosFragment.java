/*
 * Fetches desk photos from the server for the "type" and "event_code" arguments and shows them as
 * thumbnails in a three-column grid. onCreateView reads the arguments and binds the views.
 * onActivityCreated sets up the grid and pull-to-refresh, then starts the first GetData. Each
 * GetData call that returns items sets a new adapter built on the fresh list. Tapping a thumbnail
 * adds DeskImageFragment on top, passing it the whole list and the tapped index.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.miterix.model.DeskPhotoModel;
import com.miterix.utils.AppConstant;
import com.miterix.vadtaldham.AppInterface;
import com.miterix.vadtaldham.R;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeskPhotosFragment extends Fragment {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Captured in onCreate and used as the grid's context, the adapter's context and the liveness
     * check in onFailure.
     */
    private Activity activity;
    /**
     * Read from the arguments in onCreateView and sent unchanged to GetDeskPhotos on every load
     * and refresh.
     */
    private String type;
    private String event_code;
    private TextView txt_day_info, txt_no_record;
    private RecyclerView recycle_desk;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_desk_photos, null);

        // getArguments() must be non-null here, so the fragment has to be created with a Bundle; a
        // missing key just yields null for that parameter.
        type = getArguments().getString("type");
        event_code = getArguments().getString("event_code");

        mSwipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);
        recycle_desk = view.findViewById(R.id.recycle_data);
        txt_no_record = view.findViewById(R.id.txt_no_record);
        txt_day_info = view.findViewById(R.id.txt_day_info);

        return view;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        // Three cells per row, so seven photos fill two full rows and one cell of a third.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(activity, 3);
        recycle_desk.setLayoutManager(mLayoutManager);
        recycle_desk.setItemAnimator(new DefaultItemAnimator());

        // The pull's spinner is cleared first; GetData shows it again until the answer comes.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefreshLayout.setRefreshing(false);
                GetData();
            }
        });

        // The first load runs here because GetData needs the spinner and grid bound in
        // onCreateView.
        GetData();
    }

    /**
     * Runs one asynchronous request and builds a fresh service proxy from AppConstant.getService()
     * each time; the spinner turned on here stays until the response callback clears it, or the
     * failure callback does while the fragment is attached.
     */
    @SuppressLint("SetTextI18n")
    private void GetData() {

        mSwipeRefreshLayout.setRefreshing(true);

        AppInterface mService = AppConstant.getService().create(AppInterface.class);
        Call<List<DeskPhotoModel>> responseCall = mService.GetDeskPhotos(type, event_code);

        responseCall.enqueue(new Callback<List<DeskPhotoModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<DeskPhotoModel>> call, @NonNull Response<List<DeskPhotoModel>> response) {

                mSwipeRefreshLayout.setRefreshing(false);

                // body() is null for an unsuccessful response, so an error status falls into the
                // same "no record" branch as an empty list.
                List<DeskPhotoModel> list_data = response.body();

                if (list_data != null && list_data.size() != 0) {
                    txt_no_record.setVisibility(View.GONE);
                    recycle_desk.setVisibility(View.VISIBLE);
                    txt_day_info.setVisibility(View.GONE);

                    // A new adapter replaces any earlier one, so a refresh swaps in the whole new
                    // list rather than merging with the old.
                    DataAdapter adp = new DataAdapter(activity, list_data);
                    recycle_desk.setAdapter(adp);
                    adp.notifyDataSetChanged();

                } else {
                    txt_no_record.setVisibility(View.VISIBLE);
                    txt_no_record.setText(R.string.no_record);
                    recycle_desk.setVisibility(View.GONE);
                    txt_day_info.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<DeskPhotoModel>> call, @NonNull Throwable t) {
                // getString needs the fragment to be attached, so the views and text are updated
                // only while it still is.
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

    /**
     * Holds the list from one response; each cell loads its photo by URL and opens the image
     * viewer on tap.
     */
    private class DataAdapter extends RecyclerView.Adapter<DataAdapter.DataHolder> {

        private List<DeskPhotoModel> photoModels;
        Context context;

        DataAdapter(Context ctx, List<DeskPhotoModel> list_event) {
            this.context = ctx;
            this.photoModels = list_event;
        }

        @NonNull
        @Override
        public DataHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_darshan, parent, false);
            return new DataHolder(itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull final DataHolder holder, final int position) {

            final DeskPhotoModel model = photoModels.get(position);

            // Picasso loads the image asynchronously and shows loading_img until it arrives; a new
            // load into a recycled ImageView replaces the earlier request for it.
            Picasso.get()
                    .load(model.getPhotoPath())
                    .placeholder(R.drawable.loading_img)
                    .into(holder.img_daily_darshan_photo);

            holder.img_daily_darshan_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment fragment = new DeskImageFragment();
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    Bundle bundle = new Bundle();
                    // The cast succeeds only if the list object from the response is itself
                    // Serializable; the viewer gets the entire list together with the tapped index
                    // under "position".
                    bundle.putSerializable("imagePath", (Serializable) photoModels);
                    bundle.putInt("position", position);
                    fragment.setArguments(bundle);
                    ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                    // add keeps this grid underneath, and the back-stack entry lets Back remove
                    // the viewer; commitAllowingStateLoss lets the commit go through even after
                    // state is saved, at the cost of possibly losing it on restore.
                    ft.add(R.id.frame_container, fragment);
                    ft.addToBackStack(fragment.getClass().getName());
                    ft.commitAllowingStateLoss();
                }
            });

        }

        @Override
        public int getItemCount() {
            return photoModels.size();
        }

        class DataHolder extends RecyclerView.ViewHolder {

            ImageView img_daily_darshan_photo;

            DataHolder(View v) {
                super(v);
                img_daily_darshan_photo = v.findViewById(R.id.img_daily_darshan_photo);
            }
        }
    }
}
