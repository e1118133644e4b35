/*
 * Fetches a list of photos for the code passed in the arguments and shows them in a two-column
 * grid, with the pull-to-refresh spinner running during each request. GetData runs once when the
 * activity is created and again on every pull. Its Retrofit callback either fills the grid with a
 * new adapter or shows a message in its place. Tapping a photo opens GalleryImageFragment over
 * this one, with the whole list and the tapped index.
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

public class UpcommingDataFragment extends Fragment {
    private Activity activity;
    private RecyclerView recycle_data;
    private TextView txt_no_record, txt_day_info;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Read from the arguments in onCreateView and sent with every request; a missing code argument
     * is sent as null.
     */
    private String code;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_desk_photos, null);
        code = getArguments().getString("code");
        mSwipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);
        recycle_data = view.findViewById(R.id.recycle_data);
        txt_no_record = view.findViewById(R.id.txt_no_record);
        txt_day_info = view.findViewById(R.id.txt_day_info);
        return view;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        // Lays the photos out two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        recycle_data.setLayoutManager(gridLayoutManager);
        recycle_data.setItemAnimator(new DefaultItemAnimator());
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull's spinner is cleared first; GetData shows it again until the answer comes.
                mSwipeRefreshLayout.setRefreshing(false);
                GetData();
            }
        });
        // The first load starts as soon as the views are set up, without waiting for a pull.
        GetData();
    }

    @SuppressLint("SetTextI18n")
    private void GetData() {
        // Turned on before the call so the spinner shows for the whole request, including the
        // first load, which no pull started.
        mSwipeRefreshLayout.setRefreshing(true);
        AppInterface service = AppConstant.getService().create(AppInterface.class);
        // The request names the getMimg action and this fragment's code. enqueue runs it off the
        // main thread, and the callbacks arrive on the main thread, so they can touch views.
        Call<List<DeskPhotoModel>> call = service.GetUpcomming("getMimg", code);
        call.enqueue(new Callback<List<DeskPhotoModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<DeskPhotoModel>> call, @NonNull Response<List<DeskPhotoModel>> response) {
                mSwipeRefreshLayout.setRefreshing(false);
                // Retrofit gives a null body for a non-success HTTP status, so an error reply
                // lands in the empty branch, just as an empty list does.
                List<DeskPhotoModel> dataList = response.body();
                if (dataList != null && dataList.size() != 0) {
                    txt_no_record.setVisibility(View.GONE);
                    recycle_data.setVisibility(View.VISIBLE);
                    txt_day_info.setVisibility(View.GONE);
                    // Each load builds a fresh adapter over the new list rather than updating the
                    // old one, so a refresh replaces everything shown.
                    DataAdapter dataAdapter = new DataAdapter(activity, dataList);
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
            public void onFailure(@NonNull Call<List<DeskPhotoModel>> call, @NonNull Throwable t) {
                // Skips the view updates when the call finishes after the fragment has left its
                // activity, where getString would throw.
                if (activity != null && isAdded()) {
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
     * Binds each photo of the fetched list to a grid cell. The list is handed by reference to the
     * gallery opened on tap.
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
        public DataHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_darshan, parent, false);
            return new DataHolder(view);
        }

        class DataHolder extends RecyclerView.ViewHolder {
            ImageView img_daily_darshan_photo;

            DataHolder(View itemView) {
                super(itemView);
                img_daily_darshan_photo = itemView.findViewById(R.id.img_daily_darshan_photo);
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull DataHolder holder, final int position) {
            DeskPhotoModel model = photoModels.get(position);
            // Loads from getPhotopath and shows loading_img until the image arrives.
            Picasso.get().load(model.getPhotopath()).placeholder(R.drawable.loading_img).into(holder.img_daily_darshan_photo);
            holder.img_daily_darshan_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment fragment = new GalleryImageFragment();
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    Bundle bundle = new Bundle();
                    // The cast needs the list from the response to be Serializable at runtime, or
                    // it throws ClassCastException. The gallery gets the whole list so it can
                    // swipe past the tapped photo.
                    bundle.putSerializable("imagePath", (Serializable) photoModels);
                    bundle.putInt("position", position);
                    fragment.setArguments(bundle);
                    ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                    // add rather than replace keeps this fragment underneath, and the back-stack
                    // entry lets Back remove the gallery and return here.
                    ft.add(R.id.frame_container, fragment);
                    ft.addToBackStack(fragment.getClass().getName());
                    // Commits even after the activity has saved its state, where commit() would
                    // throw, though the transaction may then be lost if that state is restored.
                    ft.commitAllowingStateLoss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return photoModels.size();
        }
    }
}
