/*
 * Shows a vertical list of museum entries, each a title and an image, and opens
 * MuseumPhotoFragment for the entry tapped. onCreateView reads the "label" argument, which picks
 * the title field. onActivityCreated then sets up the list and pull-to-refresh and runs GetData.
 * GetData fetches one EMuseumModel wrapper, and the list is shown only when the body exists, its
 * data list is non-empty and its return field equals the string "true". Both the row image and the
 * URL handed on at a tap are AppConstant.IMAGE_URL followed by the item's image path.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.miterix.model.EMuseumModel;
import com.miterix.model.MuseumDataModel;
import com.miterix.utils.AppConstant;
import com.miterix.vadtaldham.AppInterface;
import com.miterix.vadtaldham.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MuseumFragment extends Fragment {

    /**
     * Set in onCreateView and reused by GetData's callbacks.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recycle_data;
    private Activity activity;
    private TextView txt_no_record;
    /**
     * Title selector: 0 shows getGujTitle and any other value shows getEngTitle. The default of 1
     * is always overwritten in onCreateView.
     */
    private int label = 1;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_museum, null);

        // The fragment must be created with arguments, because getArguments() returning null would
        // throw here. Bundle.getInt returns 0 when "label" is absent, which selects getGujTitle.
        label = getArguments().getInt("label");

        mSwipeRefreshLayout = mView.findViewById(R.id.swipeToRefresh);
        recycle_data = mView.findViewById(R.id.recycle_data);
        txt_no_record = mView.findViewById(R.id.txt_no_record);

        return mView;
    }

    @SuppressLint("SetTextI18n")
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //set up the refresh bar color change
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        //Linear layout setup
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // LinearLayoutManager defaults to a vertical, one-item-per-row list.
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

        // The first load starts immediately; later loads come from pull-to-refresh.
        GetData();
    }

    @SuppressLint("SetTextI18n")
    private void GetData() {
        //show that the refresh bar is loading
        mSwipeRefreshLayout.setRefreshing(true);

        AppInterface apiService = AppConstant.getService().create(AppInterface.class);
        // Unlike the list calls on other screens, this call takes no argument and yields a single
        // wrapper object, not a list.
        Call<EMuseumModel> call = apiService.GetMuseum();
        call.enqueue(new Callback<EMuseumModel>() {
            @Override
            public void onResponse(@NonNull Call<EMuseumModel> call, @NonNull Response<EMuseumModel> response) {
                //when u got the response the refresh bar finished loading
                mSwipeRefreshLayout.setRefreshing(false);
                //hold the parsed response from JSON
                EMuseumModel museum = response.body();

                //check if the response has data or not
                if (museum != null && museum.getData().size() != 0 && museum.getReturn().equals("true")) {
                    // The checks short-circuit left to right: a null body stops before getData(),
                    // and a body with data must also carry return "true". For example, three items
                    // with return "false" still show the no-record text.
                    txt_no_record.setVisibility(View.GONE);
                    recycle_data.setVisibility(View.VISIBLE);
                    // The adapter takes the wrapper's data list directly; a refresh builds a new
                    // adapter around the new list.
                    DataAdapter adapter = new DataAdapter(activity, museum.getData());
                    recycle_data.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    txt_no_record.setVisibility(View.VISIBLE);
                    txt_no_record.setText(R.string.no_record);
                    recycle_data.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<EMuseumModel> call, @NonNull Throwable t) {
                //if there is any problem retriving the data from server
                if (activity == null || !isAdded()) return;
                // Returns early unless attached, since getString below needs a host.
                mSwipeRefreshLayout.setRefreshing(false);
                txt_no_record.setVisibility(View.VISIBLE);
                txt_no_record.setText(getString(R.string.check_connection));
                recycle_data.setVisibility(View.GONE);
            }
        });
    }

    /**
     * One row per MuseumDataModel: a title picked by label, an image, and a tappable container.
     */
    private class DataAdapter extends RecyclerView.Adapter<DataAdapter.DataHolder> {

        Context context;
        private List<MuseumDataModel> items;

        DataAdapter(Context context, List<MuseumDataModel> items) {
            this.context = context;
            this.items = items;
        }

        @NonNull
        @Override
        public DataAdapter.DataHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false so the RecyclerView attaches the row and supplies its layout
            // params.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_e_museum, parent, false);
            return new DataHolder(v);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull DataHolder holder, final int position) {

            final MuseumDataModel museumDataModel = items.get(position);

            // label is read from the fragment at bind time, so every row uses the same language.
            if (label == 0) {
                holder.txt_museum.setText(museumDataModel.getGujTitle());
            } else {
                holder.txt_museum.setText(museumDataModel.getEngTitle());
            }

            // Plain concatenation with nothing added between the parts, so the image path must fit
            // directly after IMAGE_URL. Rebinding a recycled row cancels Picasso's earlier load
            // into that ImageView.
            Picasso.get().load(AppConstant.IMAGE_URL + museumDataModel.getImagePath()).placeholder(R.drawable.loading_img).into(holder.img_museum);

            // The whole row container takes the tap, not only the image.
            holder.linear_museum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Fragment fragment = new MuseumPhotoFragment();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                    Bundle bundle = new Bundle();
                    // The value is a String stored with putSerializable; MuseumPhotoFragment reads
                    // it with getString, which returns the same String.
                    bundle.putSerializable("imagePath", AppConstant.IMAGE_URL + museumDataModel.getImagePath());
                    fragment.setArguments(bundle);
                    transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                    transaction.add(R.id.frame_container, fragment);
                    transaction.addToBackStack(fragment.getClass().getName());
                    // This commit does not throw after the activity has saved its state, but it
                    // may then be lost on recreation.
                    transaction.commitAllowingStateLoss();
                }
            });
        }

        @Override
        public int getItemCount() {
            // items is the non-empty data list that onResponse checked before building the
            // adapter.
            return items.size();
        }

        class DataHolder extends RecyclerView.ViewHolder {

            LinearLayout linear_museum;
            TextView txt_museum;
            ImageView img_museum;

            DataHolder(View itemView) {
                super(itemView);
                linear_museum = itemView.findViewById(R.id.linear_museum);
                txt_museum = itemView.findViewById(R.id.txt_museum);
                img_museum = itemView.findViewById(R.id.img_museum);
            }
        }
    }
}
