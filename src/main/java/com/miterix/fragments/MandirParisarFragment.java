/*
 * Loads a two-column grid of photos from the server, draws each with Picasso, and opens a
 * ParisarImageFragment for the photo tapped. onCreateView inflates the layout and finds the views.
 * onActivityCreated sets up the grid and pull-to-refresh, then runs GetData. GetData's Retrofit
 * callback either puts in a new DataAdapter or shows a message instead of the grid. A tap hands
 * the next fragment the whole photo list along with the tapped index.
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

public class MandirParisarFragment extends Fragment {

    /**
     * Set in onCreateView and shared by the setup code and each GetData callback.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recycle_data;
    /**
     * Captured in onCreate; used as the grid and adapter context, and onFailure returns early when
     * it is null.
     */
    private Activity activity;
    private TextView txt_no_record,txt_day_info;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the fragment framework attaches the returned view.
        View mView = inflater.inflate(R.layout.fragment_desk_photos, null);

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
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        // Two columns: photo index 5 lands in row 2, column 1.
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

        // The first load starts right away rather than waiting for a pull.
        GetData();
    }

    @SuppressLint("SetTextI18n")
    private void GetData() {
        //show that the refresh bar is loading
        mSwipeRefreshLayout.setRefreshing(true);

        // Each fetch creates a fresh service proxy from AppConstant.getService().
        AppInterface apiService = AppConstant.getService().create(AppInterface.class);
        Call<List<DeskPhotoModel>> call = apiService.GetMandir("getmandirparisar");
        // Retrofit runs the request in the background and, on Android, calls back on the main
        // thread.
        call.enqueue(new Callback<List<DeskPhotoModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<DeskPhotoModel>> call, @NonNull Response<List<DeskPhotoModel>> response) {
                //when u got the response the refresh bar finished loading
                mSwipeRefreshLayout.setRefreshing(false);
                //use a list to hold response from JSON
                List<DeskPhotoModel> photos = response.body();

                //check if the response has data or not
                if (photos != null && photos.size() != 0) {
                    // A null body (as for an HTTP error status) or an empty list goes to the else
                    // branch. In both branches of onResponse the day-info text stays hidden on
                    // this screen.
                    txt_no_record.setVisibility(View.GONE);
                    recycle_data.setVisibility(View.VISIBLE);
                    txt_day_info.setVisibility(View.GONE);
                    // A new adapter per response means a refresh swaps in the whole new list.
                    DataAdapter adapter = new DataAdapter(activity, photos);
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
            public void onFailure(@NonNull Call<List<DeskPhotoModel>> call, @NonNull Throwable t) {
                //if there is any problem retriving the data from server
                if (activity == null || !isAdded()) return;
                // Runs only while the fragment is attached, because getString below needs a host.
                mSwipeRefreshLayout.setRefreshing(false);
                txt_no_record.setVisibility(View.VISIBLE);
                txt_no_record.setText(getString(R.string.check_connection));
                recycle_data.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Keeps the very list Retrofit returned; the same list is later put in the next fragment's
     * arguments.
     */
    private class DataAdapter extends RecyclerView.Adapter<DataAdapter.DataHolder> {

        Context context;
        private List<DeskPhotoModel> photoModels;

        DataAdapter(Context context, List<DeskPhotoModel> photoModels) {
            this.context = context;
            this.photoModels = photoModels;
        }

        @NonNull
        @Override
        public DataAdapter.DataHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false so the RecyclerView supplies layout params and does the
            // attaching.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_darshan, parent, false);
            return new DataHolder(v);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull DataHolder holder, final int position) {

            // position ranges over 0 to getItemCount() - 1.
            final DeskPhotoModel deskPhotoModel = photoModels.get(position);

            // The image path is loaded as given, with no base URL added. The placeholder shows
            // until the image arrives, and loading into a recycled ImageView cancels Picasso's
            // earlier request for it.
            Picasso.get().load(deskPhotoModel.getImg_path()).placeholder(R.drawable.loading_img).into(holder.img_daily_darshan_photo);
            // The listener is reset on every bind, so the position it captures always matches the
            // photo now shown.
            holder.img_daily_darshan_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Fragment fragment = new ParisarImageFragment();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                    Bundle bundle = new Bundle();
                    // The cast throws ClassCastException unless the list's runtime class is
                    // Serializable. Its DeskPhotoModel elements must also be Serializable for the
                    // Bundle to be written out when state is saved.
                    bundle.putSerializable("imagePath", (Serializable) photoModels);
                    // Together with the full list, this index tells ParisarImageFragment which
                    // photo was tapped.
                    bundle.putInt("position", position);
                    fragment.setArguments(bundle);
                    transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                    // add keeps this grid under the new fragment; the back-stack entry pops the
                    // new one on Back.
                    transaction.add(R.id.frame_container, fragment);
                    transaction.addToBackStack(fragment.getClass().getName());
                    // The commit goes ahead even after the activity has saved its state, but it
                    // can be lost if the activity is recreated.
                    transaction.commitAllowingStateLoss();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The list is the non-empty one that onResponse checked before creating the adapter.
            return photoModels.size();
        }

        class DataHolder extends RecyclerView.ViewHolder {

            /**
             * The tap target and the Picasso target are this same view.
             */
            ImageView img_daily_darshan_photo;

            DataHolder(View itemView) {
                super(itemView);
                img_daily_darshan_photo = itemView.findViewById(R.id.img_daily_darshan_photo);
            }
        }
    }
}
