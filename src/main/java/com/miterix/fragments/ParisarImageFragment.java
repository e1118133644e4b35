/*
 * Shows a swipeable full-screen gallery of photos passed in through the fragment's arguments,
 * opening at a chosen index, with a save button and a share button on every page.
 * MyCustomPagerAdapter builds each page, loads its image with Picasso and wires both buttons to
 * the photo at that page's index. Sharing looks for the photo in a folder named after the app in
 * external storage. If the file is there it is shared at once through the FileProvider; otherwise
 * whatsapp_image downloads it off the main thread and shares it when done. Each tap overwrites the
 * fragment fields myimage, uri and fileName.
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
import java.util.ArrayList;
import java.util.List;

public class ParisarImageFragment extends Fragment {
    private Activity activity;
    private ViewPager mViewPager;
    private int position;
    private File myimage;
    private Uri uri;
    private String fileName;
    private List<DeskPhotoModel> imagePath = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must carry a Serializable list under imagePath, and position defaults to 0
        // when absent. The view is inflated with a null root, so the container's layout params are
        // not applied.
        View view = inflater.inflate(R.layout.fragment_image, null);
        position = getArguments().getInt("position", 0);
        imagePath = (List<DeskPhotoModel>) getArguments().getSerializable("imagePath");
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
        // The adapter is built here because it needs activity, set in onCreate, and the list read
        // in onCreateView. setCurrentItem follows setAdapter so that the requested page exists.
        MyCustomPagerAdapter adapter = new MyCustomPagerAdapter(activity, imagePath);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(position);
    }


    /**
     * Keeps its own reference to the list it is given, so getCount and every page read that list.
     * Each page is keyed by its root view.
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
            // instantiateItem returns the inflated view as the page key, so a page matches its
            // object only when both are the same instance.
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The cast requires the root of raw_image to be a RelativeLayout; any other root type
            // throws ClassCastException when a page is dropped.
            container.removeView((RelativeLayout) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // Inflated with attachToRoot false, then added to the container by hand at the end,
            // since PagerAdapter expects instantiateItem to add its own page.
            View view = layoutInflater.inflate(R.layout.raw_image, container, false);
            ImageView imageView = view.findViewById(R.id.img_icon);
            // loading_img is shown both while the image loads and if loading fails.
            Picasso.get().load(imagePath.get(position).getImg_path()).error(R.drawable.loading_img).placeholder(R.drawable.loading_img).into(imageView);
            ImageView imgDownload = view.findViewById(R.id.img_download);
            ImageView imgWhatsapp = view.findViewById(R.id.img_whatsapp);

            imgDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The saved copy is looked for at external storage, then app_name, then the
                    // name from the URL with JPG replaced by jpg. For a URL ending in /a.JPG, the
                    // check is on a.jpg. A file that is found only raises a toast.
                    myimage = new File(Environment.getExternalStorageDirectory().getPath() + "/" + activity.getString(R.string.app_name) + "/" + AppConstant.getFileNameFromURL(imagePath.get(position).getImg_path()).replace("JPG", "jpg"));
                    if (myimage.exists()) {
                        Toast.makeText(context, "Image already downloaded", Toast.LENGTH_SHORT).show();
                    } else {
                        AppConstant.downloadFile(activity, AppConstant.getFileNameFromURL(imagePath.get(position).getImg_path()), AppConstant.getFileNameFromURL(imagePath.get(position).getImg_path()), imagePath.get(position).getImg_path());
                    }
                }
            });
            imgWhatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the final parameter of instantiateItem, so each page's buttons
                    // keep acting on their own photo however far the pager is swiped.
                    whatsappImage(imagePath.get(position).getImg_path());
                }
            });

            container.addView(view);
            return view;
        }
    }

    private void whatsappImage(String imgPath) {
        // The name is everything after the last slash: a path ending in /photos/a.JPG gives a.JPG.
        // A string with no slash is kept whole, because lastIndexOf returns -1 and substring then
        // starts at 0.
        fileName = imgPath.substring(imgPath.lastIndexOf('/') + 1);
        fileName.replace("JPG", "jpg");
        myimage = new File(Environment.getExternalStorageDirectory().getPath() + "/" + activity.getString(R.string.app_name) + "/" + fileName);
        if (myimage.exists()) {
            // The file is shared as a content URI from the FileProvider with this authority, which
            // must match the provider declared for the app. Newer Android versions reject plain
            // file URIs passed to other apps.
            uri = FileProvider.getUriForFile(activity, "com.miterix.vadtaldham.provider", myimage);
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The query runs on the bare send intent, before its type and package are set. Each
            // package it returns is granted read and write access to the URI.
            List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.setType("image/*");
            // setPackage limits the send to that one package, so the chooser lists only its
            // activities.
            intent.setPackage("com.whatsapp");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
            startActivity(Intent.createChooser(intent, "Share Image"));
        } else {
            // A missing file is downloaded and shared by the task instead, using its own copy of
            // the path.
            new whatsapp_image().execute(imgPath);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class whatsapp_image extends AsyncTask<String, String, String> {
        // Its own photo, stream and uri, so a share tapped on another page meanwhile does not
        // change what this task saves and shares.
        private String fileName;
        private File myimage;
        private Uri uri;
        private InputStream input;
        ProgressDialog dialog;
        private File folder;
        private FileOutputStream output;
        private int count;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable, so it stays up until onPostExecute dismisses it.
            dialog = ProgressDialog.show(activity, "Download Image", "Loading...", false, false);
        }

        @Override
        protected String doInBackground(String... f_url) {
            fileName = f_url[0].substring(f_url[0].lastIndexOf('/') + 1);
            myimage = new File(Environment.getExternalStorageDirectory().getPath() + "/" + activity.getString(R.string.app_name) + "/" + fileName);
            // Runs off the main thread; a file that is already present is not fetched again.
            if (myimage.exists()) {
                Log.d("Image", myimage.toString());
                // A photo saved before is shared through the FileProvider too.
                uri = FileProvider.getUriForFile(activity, "com.miterix.vadtaldham.provider", myimage);
            } else {
                try {
                    URL url = new URL(f_url[0]);
                    // connect() throws on an unreachable host before any folder or file is
                    // created, so control goes to the catch with nothing written.
                    url.openConnection().connect();
                    input = new BufferedInputStream(url.openStream(), 8192);
                    folder = new File(Environment.getExternalStorageDirectory().getPath() + "/" + activity.getString(R.string.app_name) + "/");
                    if (!folder.exists()) {
                        // The app folder is created on the first save, and mkdirs also builds any
                        // missing parents.
                        folder.mkdirs();
                    }
                    output = new FileOutputStream(Environment.getExternalStorageDirectory().getPath() + "/" + activity.getString(R.string.app_name) + "/" + fileName);
                    byte[] data = new byte[1024];
                    // read returns how many bytes it filled, or -1 at the end, and only that many
                    // are written. A 2500-byte image goes out as 1024, 1024 and 452 bytes.
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    // The output is closed before the URI is made, so the file is complete when
                    // another app opens it.
                    output.flush();
                    output.close();
                    input.close();
                    myimage = new File(Environment.getExternalStorageDirectory().getPath() + "/" + activity.getString(R.string.app_name) + "/" + fileName);
                    uri = FileProvider.getUriForFile(activity, "com.miterix.vadtaldham.provider", myimage);
                } catch (Exception e) {
                    // uri stays null, so nothing is shared. The streams are closed and the partial
                    // file is dropped, which a later tap would take for the whole photo.
                    Log.e("Error: ", e.toString());
                    AppConstant.dropPartialDownload(input, output, myimage);
                }
            }
            // The return value is unused; onPostExecute reads this task's uri field instead.
            return null;

        }

        // After completing background task Dismiss the progress dialog
        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            // The dialog is closed before the isAdded check so it never outlives a screen that was
            // left.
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
            // Repeats the share step of whatsappImage, here with the URI of the file this task
            // saved or found.
            Intent intent = new Intent(Intent.ACTION_SEND);
            List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.setType("image/*");
            intent.setPackage("com.whatsapp");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
            startActivity(Intent.createChooser(intent, "Share Image"));
        }
    }
}
