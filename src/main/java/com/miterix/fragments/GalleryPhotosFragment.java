/*
 * Fetches the photos for one type and event code from the web service and shows them in a
 * three-column grid, opening the tapped one in GalleryImageFragment. type and event_code come from
 * the arguments in onCreateView; onActivityCreated sets up the grid and pull-to-refresh and then
 * calls GetData, which requests asynchronously. Each response builds a new adapter, shows the
 * no-record text when the list is empty or the body is null, and a failed request shows the
 * connection message instead. A tap passes the whole list and the tapped index to the pager, which
 * is added over frame_container and put on the back stack.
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

public class GalleryPhotosFragment extends Fragment {

    private Activity activity;

    private RecyclerView recycle_data;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView txt_no_record,txt_day_info;
    /**
     * Read once from the arguments; GetData sends both on every request, refreshes included.
     */
    private String type,event_code;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        activity = getActivity();

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_desk_photos, null);
        // The caller must set an arguments bundle; missing keys leave type or event_code null, and
        // they are passed to the service as they are.
        type = getArguments().getString("type");
        event_code = getArguments().getString("event_code");

        mSwipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);
        recycle_data = view.findViewById(R.id.recycle_data);
        txt_no_record = view.findViewById(R.id.txt_no_record);
        txt_day_info = view.findViewById(R.id.txt_day_info);

        return view;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        // Three photos per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity,3);
        recycle_data.setLayoutManager(gridLayoutManager);
        recycle_data.setItemAnimator(new DefaultItemAnimator());
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Clears the pull's spinner; GetData turns it on again until the request returns.
                mSwipeRefreshLayout.setRefreshing(false);
                GetData();
            }
        });
        // First load; later loads come only from pulling to refresh.
        GetData();
    }


    @SuppressLint("SetTextI18n")
    private void GetData() {
        // The spinner stays on until onResponse or onFailure turns it off.
        mSwipeRefreshLayout.setRefreshing(true);
        AppInterface webService = AppConstant.getService().create(AppInterface.class);
        Call<List<DeskPhotoModel>> call = webService.GetGalleryPhotos(type,event_code);
        call.enqueue(new Callback<List<DeskPhotoModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<DeskPhotoModel>> call, @NonNull Response<List<DeskPhotoModel>> response)
            {
                mSwipeRefreshLayout.setRefreshing(false);
                // Retrofit gives a null body for a non-success HTTP status, so error codes also
                // end in the no-record branch.
                List<DeskPhotoModel> photos = response.body();
                if (photos != null && photos.size() !=0)
                {
                    txt_no_record.setVisibility(View.GONE);
                    recycle_data.setVisibility(View.VISIBLE);
                    txt_day_info.setVisibility(View.GONE);
                    // A new adapter per response, so a refresh replaces the grid rather than
                    // adding to it.
                    DataAdapter adapter = new DataAdapter(activity,photos);
                    recycle_data.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                else
                {
                    txt_no_record.setVisibility(View.VISIBLE);
                    txt_no_record.setText(R.string.no_record);
                    recycle_data.setVisibility(View.GONE);
                    txt_day_info.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFailure(@NonNull Call<List<DeskPhotoModel>> call, @NonNull Throwable t)
            {
                // A reply that arrives after the fragment has left its activity is dropped, since
                // getString and the views need it attached.
                if (activity == null || !isAdded())
                {
                    return;
                }
                mSwipeRefreshLayout.setRefreshing(false);
                txt_no_record.setVisibility(View.VISIBLE);
                // The empty branch puts the "no record" text back.
                txt_no_record.setText(getString(R.string.check_connection));
                // txt_day_info keeps whatever visibility it had, unlike in the two branches of
                // onResponse.
                recycle_data.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Binds each photo to a raw_darshan cell and opens the pager at that photo when the cell is
     * tapped.
     */
    private class DataAdapter extends RecyclerView.Adapter<DataAdapter.DataHolder>
    {
        Context context;
        private List<DeskPhotoModel> photoModels;

        DataAdapter(Context context,List<DeskPhotoModel> photoModels) {
            this.context = context;
            this.photoModels = photoModels;
        }
        @NonNull
        @Override
        public DataHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_darshan, parent, false);
            return new DataHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull DataHolder holder, final int position) {
            // position is captured as final for the click below; the list is never edited in
            // place, only replaced with a new adapter, so the index stays valid.
            final DeskPhotoModel photoModel = photoModels.get(position);

            Picasso.get().load(photoModel.getPhotopath())
                    .placeholder(R.drawable.loading_img)
                    .into(holder.img_daily_darshan_photo);
            holder.img_daily_darshan_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    Fragment fragment = new GalleryImageFragment();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    Bundle bundle = new Bundle();
                    // The list goes under "imagePath" and the index under "position", the two keys
                    // GalleryImageFragment reads back.
                    bundle.putSerializable("imagePath", (Serializable) photoModels);
                    bundle.putInt("position", position);
                    fragment.setArguments(bundle);
                    transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                    // add rather than replace, so this grid stays underneath and pressing back
                    // pops the pager to return to it.
                    transaction.add(R.id.frame_container, fragment);
                    transaction.addToBackStack(fragment.getClass().getName());
                    // Commits even after the activity's state has been saved, in which case this
                    // transaction can be lost if the activity is restored.
                    transaction.commitAllowingStateLoss();
                }
            });

        }
        @Override
        public int getItemCount() {
            return photoModels.size();
        }

        class DataHolder extends RecyclerView.ViewHolder
        {
            ImageView img_daily_darshan_photo;

            DataHolder(View itemView)
            {
                super(itemView);


                img_daily_darshan_photo = itemView.findViewById(R.id.img_daily_darshan_photo);

            }
        }
    }
}
