/*
 * Fetches a year's magazines in one request and shows them in a list, or a message when there are
 * none or the request fails. The arguments are read in onCreateView. The layout manager and the
 * refresh listener are set up in onActivityCreated, which then makes the first request. Each
 * successful answer installs a new adapter over the returned list, so a refresh replaces the rows
 * instead of adding to them.
 */
package com.miterix.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.miterix.model.PhotoAlbumModel;
import com.miterix.utils.AppConstant;
import com.miterix.vadtaldham.AppInterface;
import com.miterix.vadtaldham.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists one year's magazines ("year" and "type" arguments); tapping one opens its PDF.
 */
public class MagazineFragment extends Fragment {

    private RecyclerView recycle_data;
    private TextView txt_no_record;
    private String year, type;
    private Activity activity;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as the adapter's context and checked in onFailure before views are touched.
        activity = getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_desk_album, null);
        year = getArguments().getString("year");
        // Passed to GetMagazine as its mode, so it selects which server action answers.
        type = getArguments().getString("type");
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

        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // Nothing needs clearing, because the next answer installs a new adapter. GetData
            // turns the spinner back on for the request.
            mSwipeRefreshLayout.setRefreshing(false);
            GetData();
        });

        GetData();
    }

    @SuppressLint("SetTextI18n")
    private void GetData() {
        mSwipeRefreshLayout.setRefreshing(true);
        // Only one request is made; there is no paging here.
        AppConstant.getService().create(AppInterface.class).GetMagazine(type, year).enqueue(new Callback<List<PhotoAlbumModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<PhotoAlbumModel>> call, @NonNull Response<List<PhotoAlbumModel>> response) {
                mSwipeRefreshLayout.setRefreshing(false);
                List<PhotoAlbumModel> magazines = response.body();
                // A null body and an empty list both end up at the no-record message.
                if (magazines != null && magazines.size() != 0) {
                    txt_no_record.setVisibility(View.GONE);
                    recycle_data.setVisibility(View.VISIBLE);
                    // Each answer gets its own adapter holding the response list, which drops
                    // whatever rows an earlier request showed.
                    recycle_data.setAdapter(new DataAdapter(activity, magazines));
                } else {
                    txt_no_record.setVisibility(View.VISIBLE);
                    txt_no_record.setText(R.string.no_record);
                    recycle_data.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<PhotoAlbumModel>> call, @NonNull Throwable t) {
                // getString needs an attached fragment, so the failure message is shown only while
                // the fragment is still attached.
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
     * Title, date and cover of each magazine; a tap hands its PDF to a viewer.
     */
    private class DataAdapter extends RecyclerView.Adapter<DataAdapter.DataHolder> {

        /**
         * The list from a single response; the adapter never changes it.
         */
        private List<PhotoAlbumModel> magazines;
        Context context;

        DataAdapter(Context context, List<PhotoAlbumModel> magazines) {
            this.context = context;
            this.magazines = magazines;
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
            final PhotoAlbumModel model = magazines.get(position);
            holder.txt_title.setText(model.getEventName());
            holder.txt_date.setText(model.getEventDt());
            // The loading image shows until the cover has been fetched.
            Picasso.get().load(model.getGalleryCoverImgPath()).placeholder(R.drawable.loading_img).into(holder.img_album);
            holder.linear_album.setOnClickListener(v -> {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // For magazines, event_desc holds the PDF's address. The MIME type lets the system
                // offer apps that view PDFs.
                intent.setDataAndType(Uri.parse(model.getEventDesc()), "application/pdf");
                // Called as the fragment's startActivity, since the adapter is an inner class of
                // it.
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return magazines.size();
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
