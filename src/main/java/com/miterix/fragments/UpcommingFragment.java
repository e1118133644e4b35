/*
 * Fetches a list of UpcommingModel items from the service and shows each item's cover image in a
 * two-column grid; tapping an image opens UpcommingDataFragment for that item. onCreate keeps the
 * host activity, and onCreateView looks up the views. onActivityCreated sets up the grid and
 * pull-to-refresh and then calls GetData. GetData runs an asynchronous Retrofit call whose
 * callbacks either install a new DataAdapter or show a message in txt_no_record. The adapter's
 * click handler stacks the detail fragment over this one in frame_container, passing the item's
 * code as its argument.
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

import com.miterix.model.UpcommingModel;
import com.miterix.utils.AppConstant;
import com.miterix.vadtaldham.AppInterface;
import com.miterix.vadtaldham.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpcommingFragment extends Fragment {

    /**
     * Host activity, captured in onCreate; it is passed to the adapter and checked in onFailure
     * before any views are touched.
     */
    private Activity activity;
    /**
     * Both response branches hide txt_day_info, and onFailure leaves it as it is.
     */
    private TextView txt_no_record, txt_day_info;
    private RecyclerView recycle_data;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must hold the swipeToRefresh, recycle_data, txt_no_record and txt_day_info
        // ids, or the lookups below return null.
        View rootView = inflater.inflate(R.layout.fragment_desk_photos, null);
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipeToRefresh);
        recycle_data = rootView.findViewById(R.id.recycle_data);
        txt_no_record = rootView.findViewById(R.id.txt_no_record);

        txt_day_info = rootView.findViewById(R.id.txt_day_info);
        return rootView;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        // With two columns, a list of 5 items fills three rows, and the last row holds a single
        // image.
        GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 2);
        recycle_data.setLayoutManager(mLayoutManager);
        recycle_data.setItemAnimator(new DefaultItemAnimator());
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
        // The spinner is turned on before the request is queued, and both response branches and
        // onFailure turn it off again.
        mSwipeRefreshLayout.setRefreshing(true);
        // A new service proxy and Call are built on each fetch, so every refresh sends a fresh
        // request.
        AppInterface apiService = AppConstant.getService().create(AppInterface.class);
        // The request carries only this fixed action name; it sends no page or filter value.
        Call<List<UpcommingModel>> call = apiService.GetUpcomming("getMahotsavAlbum");
        call.enqueue(new Callback<List<UpcommingModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<UpcommingModel>> call, @NonNull Response<List<UpcommingModel>> response) {
                mSwipeRefreshLayout.setRefreshing(false);
                final List<UpcommingModel> loadUpcomming = response.body();
                // An unsuccessful response has no body; treat it like an empty result
                if (loadUpcomming != null && loadUpcomming.size() != 0) {
                    txt_no_record.setVisibility(View.GONE);
                    recycle_data.setVisibility(View.VISIBLE);
                    txt_day_info.setVisibility(View.GONE);
                    // Each non-empty answer gets a brand-new adapter, so a refresh replaces the
                    // whole grid instead of adding to the earlier results.
                    DataAdapter dataAdapter = new DataAdapter(activity, loadUpcomming);
                    recycle_data.setAdapter(dataAdapter);
                    dataAdapter.notifyDataSetChanged();
                } else {
                    txt_no_record.setVisibility(View.VISIBLE);
                    txt_no_record.setText(R.string.no_record);
                    recycle_data.setVisibility(View.GONE);
                    txt_day_info.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<UpcommingModel>> call, @NonNull Throwable t) {
                // The callback can arrive after the fragment has left its activity, and getString
                // would then throw, so the method returns without touching any views.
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
     * The adapter is an inner class so that its click handler can call the fragment's
     * getActivity().
     */
    private class DataAdapter extends RecyclerView.Adapter<DataAdapter.DataHolder> {
        Context context;
        private List<UpcommingModel> festivals;

        DataAdapter(Context context, List<UpcommingModel> festivals) {
            this.context = context;
            this.festivals = festivals;
        }

        @NonNull
        @Override
        public DataHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            @SuppressLint("InflateParams") View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.raw_darshan, parent, false);
            return new DataHolder(itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull final DataHolder viewHolder, int i) {
            // festival is final so that the click listener below can capture this row's item.
            final UpcommingModel festival = festivals.get(i);
            // Picasso loads the cover asynchronously and shows loading_img until the download
            // finishes.
            Picasso.get().load(festival.getCoverImgPath()).placeholder(R.drawable.loading_img).into(viewHolder.img_daily_darshan_photo);
            viewHolder.img_daily_darshan_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // add, rather than replace, leaves this grid under the new fragment, and the
                    // back-stack entry lets Back remove the new fragment again.
                    // commitAllowingStateLoss lets the transaction run even after the activity has
                    // saved its state.
                    Fragment fragment = new UpcommingDataFragment();
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    Bundle args = new Bundle();
                    // The detail fragment must read the code under the same "code" key.
                    args.putSerializable("code", festival.getMahotsavCode());
                    fragment.setArguments(args);
                    ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                    ft.add(R.id.frame_container, fragment);
                    ft.addToBackStack(fragment.getClass().getName());
                    ft.commitAllowingStateLoss();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count is the size of the list passed in, and the adapter is only built for a
            // non-empty list.
            return festivals.size();
        }

        class DataHolder extends RecyclerView.ViewHolder {
            ImageView img_daily_darshan_photo;

            DataHolder(View itemView) {
                super(itemView);
                img_daily_darshan_photo = itemView.findViewById(R.id.img_daily_darshan_photo);
            }
        }
    }
}
