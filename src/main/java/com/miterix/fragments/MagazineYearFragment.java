/*
 * Shows a three-column grid of magazine years fetched from the server, and opens a
 * MagazineFragment for the year tapped. onCreateView only inflates the layout and looks up the
 * views. onActivityCreated sets up the grid and pull-to-refresh, then calls GetData, which the
 * refresh listener also calls. GetData fetches the year list asynchronously with Retrofit. Its
 * callback then either builds a new DataAdapter over the returned list or shows the no-record or
 * connection message in place of the grid. Every later step uses the view fields set in
 * onCreateView, so GetData has to run after the view exists.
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

public class MagazineYearFragment extends Fragment {

    /**
     * Set once in onCreateView and read by each GetData callback.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recycle_data;
    /**
     * Host activity captured in onCreate; it is the context for the grid and adapter, and a null
     * value makes onFailure return early.
     */
    private Activity activity;
    private TextView txt_no_record, txt_day_info;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the fragment framework attaches the returned view itself.
        View mView = inflater.inflate(R.layout.fragment_magazine_year, null);

        mSwipeRefreshLayout = mView.findViewById(R.id.swipeToRefresh);
        recycle_data = mView.findViewById(R.id.recycle_data);
        txt_no_record = mView.findViewById(R.id.txt_no_record);
        txt_day_info = mView.findViewById(R.id.txt_day_info);

        return mView;
    }

    @SuppressLint("SetTextI18n")
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //set up the refresh bar color change
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        //Grid layout setup
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        // With three columns, year index k sits in row k / 3 and column k % 3; for example, index
        // 4 is row 1, column 1.
        recycle_data.setLayoutManager(layoutManager);
        recycle_data.setItemAnimator(new DefaultItemAnimator());

        //to load data from server
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull's spinner is cleared first; GetData shows it again until the answer comes.
                mSwipeRefreshLayout.setRefreshing(false);
                GetData();
            }
        });

        // The first load runs as soon as the activity exists, without waiting for a pull.
        GetData();
    }

    @SuppressLint("SetTextI18n")
    private void GetData() {
        //show that the refresh bar is loading
        mSwipeRefreshLayout.setRefreshing(true);

        // A new service proxy is created on every fetch from the Retrofit instance that
        // AppConstant.getService() returns.
        AppInterface apiService = AppConstant.getService().create(AppInterface.class);
        Call<List<DeskYearModel>> call = apiService.GetMagazineYear("getemagazineYear");
        // enqueue runs the request off the main thread, and on Android Retrofit delivers
        // onResponse or onFailure back on the main thread, so the callbacks can touch views
        // directly.
        call.enqueue(new Callback<List<DeskYearModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<DeskYearModel>> call, @NonNull Response<List<DeskYearModel>> response) {
                //when u got the response the refresh bar finished loading
                mSwipeRefreshLayout.setRefreshing(false);
                //use a list to hold response from JSON
                List<DeskYearModel> years = response.body();

                //check if the response has data or not
                if (years != null && years.size() != 0) {
                    // Retrofit leaves body() null for a non-2xx status, so an HTTP error goes to
                    // the else branch, as an empty list does; only a non-empty list reaches this
                    // point.
                    txt_no_record.setVisibility(View.GONE);
                    recycle_data.setVisibility(View.VISIBLE);
                    txt_day_info.setVisibility(View.VISIBLE);
                    // A new adapter is built on every successful fetch, so a refresh replaces the
                    // whole grid rather than merging into it.
                    DataAdapter adapter = new DataAdapter(activity, years);
                    recycle_data.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    txt_no_record.setVisibility(View.VISIBLE);
                    txt_no_record.setText(R.string.no_record);
                    recycle_data.setVisibility(View.GONE);
                    txt_day_info.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<DeskYearModel>> call, @NonNull Throwable t) {
                //if there is any problem retriving the data from server
                if (activity == null || !isAdded()) return;
                // Reached only while the fragment is attached; getString below needs a host and
                // throws IllegalStateException when the fragment is detached.
                mSwipeRefreshLayout.setRefreshing(false);
                txt_no_record.setVisibility(View.VISIBLE);
                // The empty branch puts the "no record" text back.
                txt_no_record.setText(getString(R.string.check_connection));
                recycle_data.setVisibility(View.GONE);
                txt_day_info.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Binds each DeskYearModel to one tappable year label; it keeps a reference to the list it is
     * given, not a copy.
     */
    private class DataAdapter extends RecyclerView.Adapter<DataAdapter.DataHolder> {

        Context context;
        private List<DeskYearModel> years;

        DataAdapter(Context context, List<DeskYearModel> years) {
            this.context = context;
            this.years = years;
        }

        @NonNull
        @Override
        public DataAdapter.DataHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false so the row takes its layout params from the RecyclerView,
            // which then attaches the row itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_desk_year, parent, false);
            return new DataHolder(v);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull DataHolder holder, int position) {

            // RecyclerView passes a position from 0 to getItemCount() - 1, so get cannot run past
            // the list.
            final DeskYearModel deskYearModel = years.get(position);

            holder.txt_year.setText(deskYearModel.getYear());
            // The listener is set again on every bind, so a recycled holder opens the year it
            // shows now, not the year it showed before.
            holder.txt_year.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Fragment fragment = new MagazineFragment();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                    Bundle bundle = new Bundle();
                    // The arguments carry the tapped year and a fixed type string for
                    // MagazineFragment.
                    bundle.putString("year", deskYearModel.getYear());
                    bundle.putString("type", "getemagazine");
                    fragment.setArguments(bundle);
                    transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                    // add, not replace: this grid stays underneath in frame_container, and the
                    // back-stack entry lets Back pop the new fragment off it.
                    transaction.add(R.id.frame_container, fragment);
                    transaction.addToBackStack(fragment.getClass().getName());
                    // Unlike commit(), this does not throw if the activity has already saved its
                    // state; the transaction can then be lost when the activity is recreated.
                    transaction.commitAllowingStateLoss();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The constructor only ever receives the non-null, non-empty list from onResponse.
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
