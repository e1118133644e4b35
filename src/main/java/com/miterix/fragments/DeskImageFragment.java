/*
 * Shows a swipeable pager over a list of desk photos, opening at a chosen index, with buttons on
 * each page to save the photo or share it to WhatsApp. The list and starting index arrive through
 * the arguments bundle in onCreateView, and the pager is wired in onActivityCreated. Both buttons
 * look for the photo in an external-storage folder named after the app, using the last path
 * segment of its URL. Sharing uses the saved file when it is already there. Otherwise a background
 * task downloads the photo behind a progress dialog, then builds the same share intent when it
 * finishes.
 */
package com.miterix.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.miterix.model.DeskPhotoModel;
import com.miterix.utils.AppConstant;
import com.miterix.vadtaldham.R;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class DeskImageFragment extends Fragment {

    /**
     * Replaced in onCreateView by the serialized list from the arguments. The cast is unchecked,
     * so a wrong element type only surfaces when an element is read as DeskPhotoModel.
     */
    private List<DeskPhotoModel> imagePath=new ArrayList<>();
    /**
     * Index of the page shown first. It defaults to 0 when the argument is missing.
     */
    private int position;
    private ViewPager mViewPager;
    private Activity activity;
    /**
     * These fields are shared by the download button and whatsappImage; the whatsapp_image task
     * keeps its own. The last one to run overwrites them.
     */
    private File myimage;
    private String fileName;
    private Uri uri;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity=getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_image,null);
        position=getArguments().getInt("position",0);
        imagePath= (List<DeskPhotoModel>) getArguments().getSerializable("imagePath");
        mViewPager=v.findViewById(R.id.container);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        MyCustomPagerAdapter mCustomPagerAdapter = new MyCustomPagerAdapter(activity,imagePath);
        mViewPager.setAdapter(mCustomPagerAdapter);
        // This is set after the adapter, so the index is checked against the adapter's count.
        // ViewPager clamps an index past the end to the last page.
        mViewPager.setCurrentItem(position);
    }

    /**
     * Builds each page on demand from raw_image and returns the page view itself as the page's
     * key.
     */
    public class MyCustomPagerAdapter extends PagerAdapter {
        Context context;
        LayoutInflater layoutInflater;
        List<DeskPhotoModel> imagePath;

        MyCustomPagerAdapter(Context context, List<DeskPhotoModel> imagePath) {
            this.context = context;
            this.imagePath = imagePath;
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return imagePath.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the inflated view as the key, so an identity comparison is
            // all ViewPager needs.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // attachToRoot is false because the page is added to the container explicitly below,
            // once its listeners are set.
            View itemView = layoutInflater.inflate(R.layout.raw_image, container, false);

            ImageView imageView = itemView.findViewById(R.id.img_icon);
            // loading_img serves as both placeholder and error image, so a failed load looks the
            // same as one still in progress.
            Picasso.get().load(imagePath.get(position).getPhotoPath()).error(R.drawable.loading_img).placeholder(R.drawable.loading_img).into(imageView);

            ImageView download=itemView.findViewById(R.id.img_download);
            ImageView whatsapp=itemView.findViewById(R.id.img_whatsapp);
            // Both listeners capture this page's position, so each button acts on its own photo,
            // whichever page is shown later.
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The existence check uses the URL's file name with JPG turned into jpg. For
                    // example, .../IMG01.JPG is looked for as IMG01.jpg inside the app-named
                    // folder.
                    myimage = new File(Environment.getExternalStorageDirectory().getPath()+"/"+activity.getString(R.string.app_name)+"/"+AppConstant.getFileNameFromURL(imagePath.get(position).getPhotoPath()).replace("JPG","jpg"));
                    if (myimage.exists()) {
                        Toast.makeText(context, "Image already downloaded", Toast.LENGTH_SHORT).show();
                    } else {
                        AppConstant.downloadFile(activity, AppConstant.getFileNameFromURL(imagePath.get(position).getPhotoPath()), AppConstant.getFileNameFromURL(imagePath.get(position).getPhotoPath()), imagePath.get(position).getPhotoPath());
                    }
                }
            });
            whatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    whatsappImage(imagePath.get(position).getPhotoPath());
                }
            });

            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The cast requires the root view of raw_image to be a RelativeLayout. Any other root
            // type throws ClassCastException here.
            container.removeView((RelativeLayout) object);
        }
    }

    /**
     * Shares a photo to WhatsApp from the saved copy when one exists. Otherwise it hands the URL
     * to the whatsapp_image task, which saves the photo and then shares it.
     */
    private void whatsappImage(String image_url){
        fileName = image_url.substring(image_url.lastIndexOf('/') + 1);
        fileName.replace("JPG", "jpg");
        myimage = new File(Environment.getExternalStorageDirectory().getPath() + "/" + activity.getString(R.string.app_name) + "/" + fileName);
        if (myimage.exists()) {
            // A content URI from the app's FileProvider authority is shared instead of a file
            // path. File URIs exposed to other apps are rejected on Android 7 and later.
            uri = FileProvider.getUriForFile(activity, "com.miterix.vadtaldham.provider", myimage);
            Intent share = new Intent(Intent.ACTION_SEND);
            List<ResolveInfo> resInfoList = activity.getPackageManager()
                    .queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
            // Each activity that resolves the share intent is granted read and write access to the
            // URI, so the receiving app can open the file.
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                activity.grantUriPermission(packageName, uri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            share.setType("image/*");
            // setPackage limits the intent, and so the chooser's targets, to WhatsApp.
            share.setPackage("com.whatsapp");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
            startActivity(Intent.createChooser(share, "Share Image"));
        } else {
            // An AsyncTask instance can run only once, so a new task is created for every tap that
            // finds no saved file.
            new whatsapp_image().execute(image_url);
        }
    }

    /**
     * Downloads a photo on a worker thread and shares it from the main thread. onPreExecute shows
     * a blocking dialog, doInBackground saves the file and sets uri, and onPostExecute dismisses
     * the dialog and sends the share intent.
     */
    @SuppressLint("StaticFieldLeak")
    public class whatsapp_image extends AsyncTask<String, String, String> {
        // Its own photo, stream and uri, so a share tapped on another page meanwhile does not
        // change what this task saves and shares.
        private String fileName;
        private File myimage;
        private Uri uri;
        private InputStream input;

        private File folder;
        private FileOutputStream output;
        private int count;
        ProgressDialog dialog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Passing false for cancelable keeps the dialog up until onPostExecute dismisses it.
            dialog = ProgressDialog.show(activity, "Download Image", "Loading...", false, false);
        }

        @Override
        protected String doInBackground(String... Url) {
            // The file name comes from the last path segment of the URL, in the same way as in
            // whatsappImage.
            fileName = Url[0].substring(Url[0].lastIndexOf('/') + 1);
            myimage = new File(Environment.getExternalStorageDirectory().getPath()+"/"+activity.getString(R.string.app_name)+"/"+fileName);
            if (myimage.exists()) {
                Log.d("Image", myimage.toString());
                // A photo saved before is shared through the FileProvider too.
                uri = FileProvider.getUriForFile(activity, "com.miterix.vadtaldham.provider", myimage);
            } else {
                try {
                    URL url = new URL(Url[0]);
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    input = new BufferedInputStream(url.openStream(), 8192);
                    folder=new File(Environment.getExternalStorageDirectory().getPath()+"/"+activity.getString(R.string.app_name)+"/");
                    // Creates the app folder and any missing parents on first use, so the
                    // FileOutputStream below can be opened.
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    output = new FileOutputStream(Environment.getExternalStorageDirectory().getPath()+"/"+activity.getString(R.string.app_name)+"/"+fileName);
                    // Copies in 1 KB chunks until read returns -1. count holds the bytes read each
                    // time, so a final partial read of 300 bytes writes only those 300.
                    byte data[] = new byte[1024];
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    output.flush();
                    output.close();
                    input.close();
                    myimage = new File(Environment.getExternalStorageDirectory().getPath()+"/"+activity.getString(R.string.app_name)+"/"+fileName);

                    // uri is set only after the whole copy completes, so onPostExecute's null
                    // check separates a finished download from a failed one.
                    uri = FileProvider.getUriForFile(activity, "com.miterix.vadtaldham.provider", myimage);

                } catch (Exception e) {
                    // uri stays null, so nothing is shared. The streams are closed and the partial
                    // file is dropped, which a later tap would take for the whole photo.
                    Log.e("Error: ", e.toString());
                    AppConstant.dropPartialDownload(input, output, myimage);
                }
            }
            // The result is unused; onPostExecute reads the task's own fields instead.
            return null;
        }

        @Override
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);
            // The dialog is dismissed before the attached check, so it is removed even when the
            // share is skipped.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // A screen left meanwhile takes no share, and a photo that could not be saved is
            // reported instead of shared.
            if (!isAdded()) return;
            if (uri == null) {
                Toast.makeText(activity, activity.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                return;
            }

            // Applies the same grants and WhatsApp-targeted chooser as the saved-file branch of
            // whatsappImage, using the URI this task produced.
            Intent share = new Intent(Intent.ACTION_SEND);
            List<ResolveInfo> resInfoList = activity.getPackageManager()
                    .queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                activity.grantUriPermission(packageName, uri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            share.setType("image/*");
            share.setPackage("com.whatsapp");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));

            startActivity(Intent.createChooser(share, "Share Image"));

        }
    }


}
