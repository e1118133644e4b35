/*
 * Shows the daily darshan for one label and date: a line of day details and a three-column grid of
 * photos fetched from the web service. The date starts as today and changes when the user picks
 * another one from the calendar button. Each pick reloads at once, and pulling to refresh repeats
 * the request for the current date. GetData sends the fixed "getDailyDarshan" mode with fDate and
 * label. The answer either fills the day line and a new adapter or shows a message. Tapping a
 * photo opens ImageFragment over this screen with all of the day's photos and the tapped position.
 */
package com.miterix.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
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

import com.miterix.model.DailyDarshanModel;
import com.miterix.model.PhotoModel;
import com.miterix.utils.AppConstant;
import com.miterix.vadtaldham.AppInterface;
import com.miterix.vadtaldham.R;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The photos shown depend on fDate and label, and every load sends both.
 */
public class DarshanFragment extends Fragment {

	private RecyclerView recycle_shangar;
	private TextView txt_no_record, txt_day_info;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private Activity activity;
	/**
	 * Read from the "label" argument and sent with every request.
	 */
	private String label;
	private ImageView img_date;
	/**
	 * Request date as two-digit day, two-digit month and four-digit year joined by dashes. It is
	 * set to today in onActivityCreated and replaced by each date the picker sets.
	 */
	private String fDate;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_darshan, null);
		label = getArguments().getString("label");
		mSwipeRefreshLayout = rootView.findViewById(R.id.swipeToRefresh);
		recycle_shangar = rootView.findViewById(R.id.recycle_data);
		txt_no_record = rootView.findViewById(R.id.txt_no_record);
		txt_day_info = rootView.findViewById(R.id.txt_day_info);
		img_date = rootView.findViewById(R.id.img_date);
		return rootView;
	}

	@SuppressLint("SetTextI18n")
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);

		// Set Date Picker onClick
		final Calendar myCalendar = Calendar.getInstance();
		// myCalendar keeps the last picked date, so reopening the picker starts there rather than
		// at today.
		DatePickerDialog.OnDateSetListener date = (DatePicker view, int year, int month, int dayOfMonth) -> {
			myCalendar.set(Calendar.YEAR, year);
			// The picker's month is zero-based, as Calendar expects, so January arrives as 0 and
			// is formatted as 01.
			myCalendar.set(Calendar.MONTH, month);
			myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
			fDate = sdf.format(myCalendar.getTime());
			// A pick loads straight away; no pull is needed.
			GetData();
		};

		img_date.setOnClickListener(v -> {
			DatePickerDialog dpDialog = new DatePickerDialog(getActivity(), date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
			// Dates after the present moment cannot be chosen.
			dpDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
			dpDialog.show();
		});

		final Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		// Today's date is set before the first load. A pick changes fDate only later, when the
		// user chooses a date.
		fDate = sdf.format(cal.getTime());

		// Three photos per row.
		GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 3);
		recycle_shangar.setLayoutManager(mLayoutManager);
		recycle_shangar.setItemAnimator(new DefaultItemAnimator());

		// The pull's spinner is cleared first; GetData shows it again until the answer comes.
		mSwipeRefreshLayout.setOnRefreshListener(
				() -> {
					mSwipeRefreshLayout.setRefreshing(false);
					GetData();
				}
		);
		
		// The first load uses today's date.
		GetData();
	}

	@SuppressLint("SetTextI18n")
	private void GetData() {
		// The spinner stays on until a callback turns it off.
		mSwipeRefreshLayout.setRefreshing(true);
		AppInterface apiService = AppConstant.getService().create(AppInterface.class);
		// The mode is fixed, so only the date and the label vary between loads.
		Call<DailyDarshanModel> call = apiService.GetShangar("getDailyDarshan", fDate, label);

		call.enqueue(new Callback<DailyDarshanModel>() {
			@Override
			public void onResponse(@NonNull Call<DailyDarshanModel> call, @NonNull Response<DailyDarshanModel> response) {
				mSwipeRefreshLayout.setRefreshing(false);
				DailyDarshanModel darshanModel = response.body();
				// An empty language field in the day info means there is no darshan for that date,
				// as do a null body (an error status) and a missing day info.
				if (darshanModel != null && darshanModel.getD() != null && !TextUtils.isEmpty(darshanModel.getD().getLanguage())) {
					// The day details are joined into one line, in the order full date, tithi,
					// chandra, naksatra.
					txt_day_info.setText("Date :- " + darshanModel.getD().getFulldate() + " | Tithi :- " + darshanModel.getD().getTithi() + " | Chandra - " + darshanModel.getD().getChandra() + " | Nakshtra - " + darshanModel.getD().getNaksatra());
					txt_no_record.setVisibility(View.GONE);
					recycle_shangar.setVisibility(View.VISIBLE);
					txt_day_info.setVisibility(View.VISIBLE);
					// getP supplies the photos, and a new adapter replaces the previous date's
					// grid.
					DataAdapter adapter = new DataAdapter(activity, darshanModel.getP());
					recycle_shangar.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} else {
					txt_no_record.setVisibility(View.VISIBLE);
					txt_no_record.setText(R.string.no_record);
					recycle_shangar.setVisibility(View.GONE);
					// The day line is hidden along with the grid so that no details from an
					// earlier date stay on screen.
					txt_day_info.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(@NonNull Call<DailyDarshanModel> call, @NonNull Throwable t) {
				// The answer can arrive after the fragment has left its activity. getString needs
				// it attached, so nothing is updated in that case.
				if (activity != null && isAdded()) {
					mSwipeRefreshLayout.setRefreshing(false);
					txt_no_record.setVisibility(View.VISIBLE);
					txt_no_record.setText(getString(R.string.check_connection));
					recycle_shangar.setVisibility(View.GONE);
					// On a failed request the day line and the grid are both hidden, leaving only
					// the connection message.
					txt_day_info.setVisibility(View.GONE);
				}
			}
		});

	}


	/**
	 * Binds each photo of the answer to one image cell; the list is kept as given.
	 */
	private class DataAdapter extends RecyclerView.Adapter<DataAdapter.DataHolder> {
		Context context;
		private List<PhotoModel> photoModels;

		DataAdapter(Context context, List<PhotoModel> photoModels) {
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
		public void onBindViewHolder(@NonNull final DataHolder holder, final int position) {

			PhotoModel data = photoModels.get(position);
			// Picasso shows the loading image until the photo at this path arrives.
			Picasso.get().load(data.getPhotopath()).placeholder(R.drawable.loading_img).into(holder.img_daily_darshan_photo);

			holder.img_daily_darshan_photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Fragment fragment = new ImageFragment();
					FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
					Bundle bundleArgs = new Bundle();
					// The whole photo list goes with the tapped index, so the image screen can
					// start at the photo that was tapped.
					bundleArgs.putSerializable("imagePath", (Serializable) photoModels);
					bundleArgs.putInt("position", position);
					fragment.setArguments(bundleArgs);
					transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
					// add, not replace, so this grid stays underneath and Back returns to it.
					transaction.add(R.id.frame_container, fragment);
					transaction.addToBackStack(fragment.getClass().getName());
					// Lets the commit go through even after the activity has saved its state, at
					// the cost of losing the transaction if that state is restored.
					transaction.commitAllowingStateLoss();
				}
			});
		}

		@Override
		public int getItemCount() {
			return photoModels.size();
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
