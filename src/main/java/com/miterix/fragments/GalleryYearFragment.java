/*
 * Shows the available years as a three-column grid fetched from the server, and opens the album
 * list for a tapped year. The arguments supply status and mode. mode is passed to GetDeskYear, and
 * status decides which mode and extras the album screen receives. GetData runs once when the
 * activity is created and again on each swipe-down. Every successful answer builds a fresh adapter
 * over the returned list. A tap adds a GalleryAlbumFragment on top in the shared container and
 * records it on the back stack.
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

import com.miterix.model.DeskYearModel;
import com.miterix.utils.AppConstant;
import com.miterix.vadtaldham.AppInterface;
import com.miterix.vadtaldham.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GalleryYearFragment extends Fragment {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Activity activity;
    /**
     * Compared to 1 on a year click: 1 passes mode getPGByear with status 1 and a page count, and
     * any other value, including 0 from a missing key, passes getVByear with status 2.
     */
    private int status;
    private String mode;
    private RecyclerView recycle_data;
    private TextView txt_no_record;

    public GalleryYearFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_desk_year, null);
        // getInt gives 0 for an absent key, while getString gives null; a missing bundle throws.
        status = getArguments().getInt("status");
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
        // Three columns, so for example 7 years fill rows of 3, 3 and 1 cells.
        final RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(activity, 3);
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
        // Loads on first show; nothing is cached between refreshes, so each one asks the server
        // again.
        GetData();
    }

    @SuppressLint("SetTextI18n")
    private void GetData() {
        // The spinner stays on until a callback clears it, and each call issues a fresh request.
        mSwipeRefreshLayout.setRefreshing(true);
        AppConstant.getService()
                .create(AppInterface.class)
                .GetDeskYear(mode)
                .enqueue(new Callback<List<DeskYearModel>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<DeskYearModel>> call, @NonNull
                            Response<List<DeskYearModel>> response) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        List<DeskYearModel> jsonResponses = response.body();
                        // A null body (an error status) and an empty list hide the grid and show
                        // the "no record" text.
                        if (jsonResponses != null && jsonResponses.size() != 0) {
                            txt_no_record.setVisibility(View.GONE);
                            recycle_data.setVisibility(View.VISIBLE);
                            // A new adapter over the response list itself replaces any earlier
                            // one, so a successful refresh shows exactly the latest years.
                            DataAdapter dataAdapter = new DataAdapter(activity, jsonResponses);
                            recycle_data.setAdapter(dataAdapter);
                            dataAdapter.notifyDataSetChanged();
                        } else {
                            // On a null or empty body the earlier adapter stays attached but
                            // hidden.
                            txt_no_record.setVisibility(View.VISIBLE);
                            txt_no_record.setText(R.string.no_record);
                            recycle_data.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<DeskYearModel>> call, @NonNull Throwable throwable) {
                        // After detach the failure is ignored, since getString needs an attached
                        // fragment.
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
     * Typed with its own holder class, so onBindViewHolder needs no cast.
     */
    private class DataAdapter extends RecyclerView.Adapter<DataAdapter.DataHolder> {
        Context context;
        private List<DeskYearModel> years;

        DataAdapter(Context ctx, List<DeskYearModel> years) {
            this.context = ctx;
            this.years = years;
        }

        @NonNull
        @Override
        public DataHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_desk_year, parent, false);
            return new DataHolder(itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull DataHolder holder, int position) {
            final DeskYearModel model = this.years.get(position);
            holder.txt_year.setText(model.getYear());
            // Only the year text takes clicks, not the whole cell.
            holder.txt_year.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // status is read from the enclosing fragment at click time, so every cell
                    // follows the argument this fragment was opened with.
                    if (status == 1) {
                        Fragment fragment = new GalleryAlbumFragment();
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        Bundle bundle = new Bundle();
                        bundle.putString("year", model.getYear());
                        bundle.putString("mode", "getPGByear");
                        bundle.putInt("status", 1);
                        // Only this path passes a page total, taken from getTotPage of the tapped
                        // year; the other path leaves page unset.
                        bundle.putInt("page", model.getTotPage());
                        fragment.setArguments(bundle);
                        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                        transaction.add(R.id.frame_container, fragment);
                        transaction.addToBackStack(fragment.getClass().getName());
                        // commitAllowingStateLoss lets the tap proceed after state is saved,
                        // though the transaction can then be lost on restore.
                        transaction.commitAllowingStateLoss();
                    } else {
                        Fragment fragment = new GalleryAlbumFragment();
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        Bundle bundle = new Bundle();
                        bundle.putString("year", model.getYear());
                        bundle.putString("mode", "getVByear");
                        bundle.putInt("status", 2);
                        fragment.setArguments(bundle);
                        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                        transaction.add(R.id.frame_container, fragment);
                        transaction.addToBackStack(fragment.getClass().getName());
                        transaction.commitAllowingStateLoss();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // years is not null here, because the adapter is only built from a non-empty response.
            return years.size();
        }

        class DataHolder extends RecyclerView.ViewHolder {
            TextView txt_year;

            DataHolder(View itemView) {
                super(itemView);
                txt_year = itemView.findViewById(R.id.txt_year);
            }
        }
    }
}
