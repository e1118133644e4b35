/*
 * Loads the list of years for the "label" argument and shows each year as a tappable label in a
 * three-column grid, with pull-to-refresh repeating the same request. The "type" argument is not
 * sent to the server. It only decides, when a year is tapped, whether DeskAlbumFragment opens with
 * the gallery endpoint and status 2 or the videos endpoint and status 1. Each load that returns
 * items sets a new adapter from the response. The txt_day_info heading is shown only while there
 * are years to list.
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

public class DeskYearFragment extends Fragment {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Activity activity;
    /**
     * label chooses what the server returns; type is only compared with "photo" when a year is
     * tapped.
     */
    private String label, type;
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

        View view = inflater.inflate(R.layout.fragment_desk_year, null);

        // Both keys come from the Bundle the fragment was created with, so getArguments() must be
        // non-null here.
        label = getArguments().getString("label");
        type = getArguments().getString("type");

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
        // Three years per row, so twelve years fill four rows.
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

        // The first load runs here, after onCreateView has bound the spinner and grid that GetData
        // touches.
        GetData();
    }

    /**
     * Sends GetDeskYear(label) asynchronously with a fresh service proxy; the spinner turned on
     * here is cleared by the response callback, or by the failure callback while the fragment is
     * attached.
     */
    @SuppressLint("SetTextI18n")
    private void GetData() {

        mSwipeRefreshLayout.setRefreshing(true);

        AppInterface mService = AppConstant.getService().create(AppInterface.class);
        Call<List<DeskYearModel>> responseCall = mService.GetDeskYear(label);

        responseCall.enqueue(new Callback<List<DeskYearModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<DeskYearModel>> call, @NonNull Response<List<DeskYearModel>> response) {

                mSwipeRefreshLayout.setRefreshing(false);

                // body() is null for an unsuccessful response, so an error status is shown the
                // same way as an empty list.
                List<DeskYearModel> list_data = response.body();
                if (list_data != null && list_data.size() != 0) {
                    txt_no_record.setVisibility(View.GONE);
                    recycle_desk.setVisibility(View.VISIBLE);
                    // Unlike the photo grid, this screen keeps the day info heading visible
                    // whenever years are listed.
                    txt_day_info.setVisibility(View.VISIBLE);

                    // A new adapter replaces the earlier one, so a refresh shows only the latest
                    // list.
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
            public void onFailure(@NonNull Call<List<DeskYearModel>> call, @NonNull Throwable t) {
                // getString needs an attached fragment, so views are touched only while it is
                // still added.
                if (activity != null && isAdded()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    txt_no_record.setVisibility(View.VISIBLE);
                    // The empty branch puts the "no record" text back.
                    txt_no_record.setText(getString(R.string.check_connection));
                    recycle_desk.setVisibility(View.GONE);
                    txt_day_info.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Adapter over one response's years; each cell shows a year and opens that year's album on
     * tap.
     */
    private class DataAdapter extends RecyclerView.Adapter<DataAdapter.DataHolder> {

        private List<DeskYearModel> years;
        Context context;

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
        public void onBindViewHolder(@NonNull final DataHolder holder, final int position) {

            final DeskYearModel model = years.get(position);

            // The same year string is later handed to the album screen under "year".
            holder.txt_year.setText(model.getYear());

            holder.txt_year.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only the exact string "photo" opens the gallery; any other value, including
                    // a different letter case, takes the videos branch.
                    if (type.equals("photo")) {
                        Fragment fragment = new DeskAlbumFragment();
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        Bundle bundle = new Bundle();
                        bundle.putString("year", model.getYear());
                        // The album screen gets the year, the endpoint name to call and a numeric
                        // status; 2 pairs with the gallery endpoint here and 1 with the videos
                        // endpoint below.
                        bundle.putString("type", "getacharyadeskgallery");
                        bundle.putInt("status", 2);
                        fragment.setArguments(bundle);
                        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                        // Added over this grid with a back-stack entry so Back returns to the year
                        // list.
                        ft.add(R.id.frame_container, fragment);
                        ft.addToBackStack(fragment.getClass().getName());
                        ft.commitAllowingStateLoss();
                    } else {
                        Fragment fragment = new DeskAlbumFragment();
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        Bundle bundle = new Bundle();
                        bundle.putString("year", model.getYear());
                        bundle.putString("type", "getacharyadeskvideos");
                        bundle.putInt("status", 1);
                        fragment.setArguments(bundle);
                        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                        ft.add(R.id.frame_container, fragment);
                        ft.addToBackStack(fragment.getClass().getName());
                        ft.commitAllowingStateLoss();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return years.size();
        }

        class DataHolder extends RecyclerView.ViewHolder {

            TextView txt_year;

            DataHolder(View v) {
                super(v);
                txt_year = v.findViewById(R.id.txt_year);
            }
        }
    }
}
