/*
 * Collects a name, mobile number, email and message, checks them locally and posts them to the
 * server as a "setFeedback" request. The click handler tests the fields in order and stops at the
 * first problem with a toast. Only when all checks pass does SendFeedback run, showing a blocking
 * progress dialog until the asynchronous reply arrives. A reply with an id of zero or more counts
 * as success and clears the form; any other reply or a network failure shows the connection
 * message.
 */
package com.miterix.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.miterix.model.FeedbackModel;
import com.miterix.utils.AppConstant;
import com.miterix.vadtaldham.AppInterface;
import com.miterix.vadtaldham.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackFragment extends Fragment {

    /**
     * Captured in onCreate and used as the context for every toast and the progress dialog.
     */
    private Activity activity;
    private EditText name;
    private EditText mob;
    private EditText email;
    private EditText msg;
    private Button send;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_feedback, null);

        name = view.findViewById(R.id.editfeedname);
        mob = view.findViewById(R.id.editfeedmob);
        email = view.findViewById(R.id.editfeedemail);
        msg = view.findViewById(R.id.editfeedemsg);
        send = view.findViewById(R.id.btnfeedsend);

        return view;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order and stop at the first failure; each value is trimmed first,
                // so a field holding only spaces counts as empty.
                if (TextUtils.isEmpty(name.getText().toString().trim())) {
                    Toast.makeText(activity, "Enter name", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mob.getText().toString().trim()) || mob.getText().toString().trim().length() != 10) {
                    Toast.makeText(activity, "Enter valid mobile", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(email.getText().toString().trim())) {
                    Toast.makeText(activity, "Enter email", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(msg.getText().toString().trim())) {
                    Toast.makeText(activity, "Enter message", Toast.LENGTH_SHORT).show();
                } else {
                    // The values are trimmed again here, so the server receives them without
                    // surrounding spaces.
                    SendFeedback(name.getText().toString().trim(), mob.getText().toString().trim(),
                            email.getText().toString().trim(), msg.getText().toString().trim());
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void SendFeedback(String uname, String mobno, String emailId, String emsg) {

        // Not cancelable, so the user cannot dismiss it with Back or a touch outside; it stays
        // until a callback dismisses it.
        final ProgressDialog dialog = ProgressDialog.show(activity, null, "Please wait...", false, false);

        AppInterface mService = AppConstant.getService().create(AppInterface.class);
        // The first argument names the server action; the four trimmed values follow it.
        Call<FeedbackModel> responseCall = mService.SendFeedback("setFeedback", uname, mobno, emailId, emsg);

        responseCall.enqueue(new Callback<FeedbackModel>() {
            @Override
            public void onResponse(@NonNull Call<FeedbackModel> call, @NonNull Response<FeedbackModel> response) {

                // Guarded so a dialog already closed is not dismissed again.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                FeedbackModel model = response.body();

                // An id of 0 counts as success and -1 as failure; a null body from an unsuccessful
                // response also fails.
                if (model != null && model.getId() >= 0) {
                    Toast.makeText(activity, "Feedback send successfully", Toast.LENGTH_SHORT).show();
                    name.setText("");
                    mob.setText("");
                    email.setText("");
                    msg.setText("");
                    // Emptying the fields and returning focus to the name readies the form for
                    // another entry.
                    name.requestFocus();
                } else {
                    Toast.makeText(activity, activity.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(@NonNull Call<FeedbackModel> call, @NonNull Throwable t) {
                // getString needs an attached fragment, so the toast and dismissal happen only
                // while it is still added.
                if (activity != null && isAdded()) {
                    Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }
}
