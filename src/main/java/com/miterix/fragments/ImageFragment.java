/*
 * Shows a swipeable pager of full-size photos that opens at a passed position, with a download
 * button and a share button on each page. The photo list and the start index arrive as fragment
 * arguments and feed one MyCustomPagerAdapter, whose pages load their image with Picasso. Download
 * looks for the photo in the app's folder on external storage and otherwise hands the URL to
 * AppConstant.downloadFile. Share goes through whatsappImage. A file already in that folder is
 * shared at once through the FileProvider. Otherwise a whatsapp_image task downloads it in the
 * background and shares it from onPostExecute.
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

import com.miterix.model.PhotoModel;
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

public class ImageFragment extends Fragment {
    private Activity activity;
    /**
     * The list from the arguments replaces this in onCreateView; the empty list is only a starting
     * value.
     */
    private List<PhotoModel> imagePath = new ArrayList<>();
    /**
     * The fields uri, fileName and myimage are shared by every page; the background task keeps
     * its own. The latest click overwrites them.
     */
    private Uri uri;
    private String fileName;
    /**
     * Index of the first page shown; 0 when the argument is missing.
     */
    private int position;
    private File myimage;
    private ViewPager mViewPager;

    public ImageFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image, null);
        position = getArguments().getInt("position", 0);
        // The cast is unchecked: the bundle must hold a serializable list of PhotoModel under
        // imagePath, or getCount meets a null list.
        imagePath = (List<PhotoModel>) getArguments().getSerializable("imagePath");
        mViewPager = view.findViewById(R.id.container);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MyCustomPagerAdapter myCustomPagerAdapter = new MyCustomPagerAdapter(activity, imagePath);
        mViewPager.setAdapter(myCustomPagerAdapter);
        // Called after setAdapter, because with no adapter the pager has no page to move to.
        mViewPager.setCurrentItem(position);
    }

    /**
     * Each page is inflated when the pager needs it and removed when it leaves the pager's window;
     * the page view is its own key object, so isViewFromObject compares identity.
     */
    public class MyCustomPagerAdapter extends PagerAdapter {
        Context context;
        List<PhotoModel> imagePath;
        LayoutInflater layoutInflater;

        MyCustomPagerAdapter(Context context, List<PhotoModel> imagePath) {
            this.context = context;
            this.imagePath = imagePath;
            // The inflater comes from the passed context, which is the activity captured in
            // onCreate.
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return imagePath.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View itemView = layoutInflater.inflate(R.layout.raw_image, container, false);
            ImageView imageView = itemView.findViewById(R.id.img_icon);
            // loading_img is shown both while the photo loads and if the load fails.
            Picasso.get().load(imagePath.get(position).getPhotopath()).error(R.drawable.loading_img).placeholder(R.drawable.loading_img).into(imageView);
            ImageView img_download = itemView.findViewById(R.id.img_download);
            ImageView img_whatsapp = itemView.findViewById(R.id.img_whatsapp);
            img_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The local path is external storage, then a folder named after app_name, then
                    // the URL's file name with every JPG replaced by jpg, so .../JPG_2.JPG is
                    // looked for as <storage>/<app_name>/jpg_2.jpg.
                    myimage = new File(Environment.getExternalStorageDirectory().getPath() + "/" + activity.getString(R.string.app_name) + "/" + AppConstant.getFileNameFromURL(imagePath.get(position).getPhotopath()).replace("JPG", "jpg"));
                    if (myimage.exists()) {
                        Toast.makeText(context, "Image already downloaded", Toast.LENGTH_SHORT).show();
                    } else {
                        // Otherwise the URL and its file name are handed to
                        // AppConstant.downloadFile.
                        AppConstant.downloadFile(activity, AppConstant.getFileNameFromURL(imagePath.get(position).getPhotopath()), AppConstant.getFileNameFromURL(imagePath.get(position).getPhotopath()), imagePath.get(position).getPhotopath());
                    }
                }
            });
            img_whatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position here is this page's own index captured by the listener, not the
                    // fragment field of the same name.
                    whatsappImage(imagePath.get(position).getPhotopath());
                }
            });
            // A PagerAdapter must add the page to the container itself; the returned view is the
            // object that destroyItem later removes.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The cast requires the root of raw_image to be a RelativeLayout.
            container.removeView((RelativeLayout) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    /**
     * Looks for the file name exactly as it ends the URL, with no case change, so IMG_1.JPG is
     * looked for as IMG_1.JPG.
     */
    private void whatsappImage(String path) {
        fileName = path.substring(path.lastIndexOf('/') + 1);
        myimage = new File(Environment.getExternalStorageDirectory().getPath() + "/" + activity.getString(R.string.app_name) + "/" + fileName);
        if (myimage.exists()) {
            // The authority must match the provider declared for the app, or getUriForFile throws.
            uri = FileProvider.getUriForFile(activity, "com.miterix.vadtaldham.provider", myimage);
            Intent share = new Intent(Intent.ACTION_SEND);
            // Read and write access to the uri is granted to every app that resolves a bare
            // ACTION_SEND, queried before the type and package are set.
            List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            share.setType("image/*");
            // setPackage limits the chooser to that one package.
            share.setPackage("com.whatsapp");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
            startActivity(Intent.createChooser(share, "Share Image"));
        } else {
            // A photo not yet saved is fetched first; the task shows a progress dialog and shares
            // once the copy is done.
            new whatsapp_image().execute(path);
        }
    }

    /**
     * The download runs on a background thread, while the dialog and the share intent run on the
     * main thread; the task holds the enclosing fragment while it runs.
     */
    @SuppressLint("StaticFieldLeak")
    public class whatsapp_image extends AsyncTask<String, String, String> {
        // Its own photo, stream and uri, so a share tapped on another page meanwhile does not
        // change what this task saves and shares.
        private String fileName;
        private File myimage;
        private Uri uri;
        private InputStream input;
        ProgressDialog dialog;
        private int count;
        private File folder;
        private FileOutputStream output;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown with cancelable false, so the user cannot dismiss it; it stays up until
            // onPostExecute.
            dialog = ProgressDialog.show(activity, "Download Image", "Loading...", false, false);
        }

        @Override
        protected String doInBackground(String... url) {
            // The name is the text after the last slash of the URL.
            fileName = (url[0].substring(url[0].lastIndexOf('/') + 1));
            fileName.replace("JPG", "jpg");
            myimage = new File(Environment.getExternalStorageDirectory().getPath() + "/" + activity.getString(R.string.app_name) + "/" + fileName);
            // Checked again on the worker thread, since the file may have appeared after the tap.
            if (myimage.exists()) {
                Log.d("Image", myimage.toString());
                // A photo saved before is shared through the FileProvider too.
                uri = FileProvider.getUriForFile(activity, "com.miterix.vadtaldham.provider", myimage);
            } else {
                try {
                    URL ur = new URL(url[0]);
                    URLConnection connection = ur.openConnection();
                    connection.connect();
                    // Reads through an 8192-byte buffer and copies 1024 bytes per pass until read
                    // returns -1.
                    input = new BufferedInputStream(ur.openStream(), 8192);
                    folder = new File(Environment.getExternalStorageDirectory().getPath() + "/" + activity.getString(R.string.app_name) + "/");
                    // mkdirs also creates any missing parent folders.
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    output = new FileOutputStream(Environment.getExternalStorageDirectory().getPath() + "/" + activity.getString(R.string.app_name) + "/" + fileName);
                    byte data[] = new byte[1024];
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    output.flush();
                    output.close();
                    input.close();
                    myimage = new File(Environment.getExternalStorageDirectory().getPath() + "/" + activity.getString(R.string.app_name) + "/" + fileName);
                    // The uri is made only after both streams are flushed and closed, so the
                    // shared file is complete.
                    uri = FileProvider.getUriForFile(activity, "com.miterix.vadtaldham.provider", myimage);
                } catch (Exception e) {
                    // uri stays null, so nothing is shared. The streams are closed and the partial
                    // file is dropped, which a later tap would take for the whole photo.
                    Log.e("Error: ", e.toString());
                    AppConstant.dropPartialDownload(input, output, myimage);
                }
            }
            // onPostExecute reads the uri field rather than this return value.
            return null;
        }

        @Override
        protected void onPostExecute(String code) {
            super.onPostExecute(code);
            // Dismissed before the isAdded check, so the dialog does not stay up after the screen
            // is left.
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
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            // Grants the same read and write access as the direct path, to every app that resolves
            // ACTION_SEND.
            List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            share.setType("image/*");
            share.setPackage("com.whatsapp");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.putExtra(android.content.Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
            // startActivity here is the fragment's own, which is why isAdded is checked above.
            startActivity(Intent.createChooser(share, "Share Image"));
        }
    }
}
