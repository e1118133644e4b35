/*
 * Shows a swipeable full-screen pager over a list of photos passed in the arguments, opening at a
 * given index, with a save button and a share button on each page. The arguments are read in
 * onCreateView and the adapter is only built in onActivityCreated, so both must run, in that
 * order, before any page appears. The share button goes to whatsappImage, which shares a copy
 * already saved in the app-named folder on external storage at once, or else starts a background
 * task that downloads the photo into that folder and shares it when done. The save button checks
 * the same folder and otherwise hands the work to AppConstant.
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

public class GalleryImageFragment extends Fragment {

    private Activity activity;
    /**
     * Replaced by the list from the arguments in onCreateView, before onActivityCreated hands it
     * to the adapter.
     */
    private List<DeskPhotoModel> imagePath = new ArrayList<>();
    private ViewPager mViewPager;
    /**
     * Index of the page shown first, taken from the "position" argument.
     */
    private int position;
    /**
     * Shared by the pager buttons and whatsappImage, so the last action to run decides its value;
     * the background task keeps its own.
     */
    private File myimage;
    /**
     * Content uri for myimage, built with the FileProvider authority so the receiving app can open
     * the file.
     */
    private Uri uri;
    private String fileName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here; the adapter, the background task and the click handlers all build paths,
        // dialogs and intents from it.
        activity = getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image, null);
        // The caller must set an arguments bundle, or this call throws; a missing "position" key
        // opens the first page.
        position = getArguments().getInt("position",0);
        // Unchecked cast: the caller must put a serializable List of DeskPhotoModel under
        // "imagePath".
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

        // setCurrentItem comes after setAdapter, since the pager has no pages to move to before an
        // adapter is set.
        MyCustomPagerAdapter myCustomPagerAdapter = new MyCustomPagerAdapter(activity, imagePath );
        mViewPager.setAdapter(myCustomPagerAdapter);
        mViewPager.setCurrentItem(position);
    }

    /**
     * Downloads one photo URL into the app-named folder off the main thread, then opens a share
     * chooser for it; as an inner class it reaches the fragment's activity, startActivity and
     * isAdded.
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
        private FileOutputStream output;
        private File folder;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Indeterminate and not cancelable, shown on the main thread before the download
            // starts; onPostExecute dismisses it.
            dialog= ProgressDialog.show(activity, "Download Image", "Loading...", false, false);

        }
        @Override
        protected String doInBackground(String... f_url) {
            // The name is everything after the last slash, e.g. a/b/IMG_1.JPG gives IMG_1.JPG;
            // with no slash, lastIndexOf gives -1 and the whole string is kept.
            fileName = f_url[0].substring(f_url[0].lastIndexOf('/') + 1);
            myimage = new File(Environment.getExternalStorageDirectory().getPath()+"/"+activity.getString(R.string.app_name)+"/"+fileName);
            if (myimage.exists()) {
                Log.d("Image", myimage.toString());
                // A photo saved before is shared through the FileProvider too.
                uri = FileProvider.getUriForFile(activity, "com.miterix.vadtaldham.provider", myimage);
            }else{
                try {
                    URL url = new URL(f_url[0]);
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    input = new BufferedInputStream(url.openStream(), 8192);

                    // Output stream to write file

                    folder = new File(Environment.getExternalStorageDirectory().getPath()+"/"+activity.getString(R.string.app_name)+"/");
                    // mkdirs also makes missing parent folders; its result is not checked, so a
                    // folder that cannot be made shows up as the FileOutputStream below throwing
                    // into the catch.
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    output = new FileOutputStream(Environment.getExternalStorageDirectory().getPath()+"/"+activity.getString(R.string.app_name)+"/"+fileName);
                    byte data[] = new byte[1024];
                    // Copies in 1 KB chunks until end of stream; a dropped connection throws and its
                    // partial file is removed below.
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    // flushing output
                    output.flush();
                    // closing streams
                    output.close();
                    input.close();
                    // uri is only set after the whole stream has been written and both streams
                    // closed, so any failure leaves it null for onPostExecute.
                    myimage = new File(Environment.getExternalStorageDirectory().getPath()+"/"+activity.getString(R.string.app_name)+"/"+fileName);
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

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);

            // The dialog is dismissed before the isAdded check, so it is closed even when the
            // screen has been left.
            if(dialog.isShowing()) {
                dialog.dismiss();
            }
            // A screen left meanwhile takes no share, and a photo that could not be saved is
            // reported instead of shared.
            if (!isAdded()) return;
            if (uri == null) {
                Toast.makeText(activity, activity.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                return;
            }

            Intent shareIntent = new Intent(Intent.ACTION_SEND);


            // Grants read and write on the uri to each package that answers a bare ACTION_SEND,
            // queried before the type and package are set, so the receiving app can open the file.
            List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION );

            }
           shareIntent.setType("image/*");
           // Limits the chooser to activities of this one package.
           shareIntent.setPackage("com.whatsapp");
           shareIntent.putExtra(Intent.EXTRA_STREAM,uri);
           shareIntent.putExtra(Intent.EXTRA_SUBJECT,activity.getString(R.string.app_name));
           startActivity(Intent.createChooser(shareIntent, "Share Image"));
        }
    }
    /**
     * Shares the photo at url, reusing a copy saved earlier under the same file name in the app
     * folder and only downloading through whatsapp_image when there is none; the shared fields
     * fileName, myimage and uri are overwritten on each call.
     */
    private void whatsappImage(String  url){
        fileName = url.substring(url.lastIndexOf('/') + 1);
        fileName.replace("JPG","jpg");
        myimage = new File(Environment.getExternalStorageDirectory().getPath()+"/"+activity.getString(R.string.app_name)+"/"+fileName);
        if (myimage.exists()) {
            uri = FileProvider.getUriForFile(activity, "com.miterix.vadtaldham.provider", myimage);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION );

            }
            shareIntent.setType("image/*");
            shareIntent.setPackage("com.whatsapp");
            shareIntent.putExtra(Intent.EXTRA_STREAM,uri);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT,activity.getString(R.string.app_name));
            startActivity(Intent.createChooser(shareIntent, "Share Image"));

        }else{
            // A new task per tap; tasks run one after another, so a repeated tap finds the file
            // the first one saved.
            new whatsapp_image().execute(url);
        }
    }

    /**
     * Pages over the photo list, inflating one raw_image layout per page with the photo loaded by
     * Picasso and the save and share buttons wired to that page's index.
     */
    public class MyCustomPagerAdapter extends PagerAdapter {
        LayoutInflater layoutInflater;
        Context context;
        List<DeskPhotoModel> imagePath;
        MyCustomPagerAdapter(Context context, List<DeskPhotoModel> imagePath ) {
            this.context = context;
            this.imagePath = imagePath;
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return imagePath.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            View view = layoutInflater.inflate(R.layout.raw_image, container, false);
            ImageView imageView = view.findViewById(R.id.img_icon);

            // loading_img is shown while the photo loads and stays if the load fails.
            Picasso.get().load( imagePath.get(position).getPhotopath())
                    .error(R.drawable.loading_img)
                    .placeholder(R.drawable.loading_img)
                    .into(imageView);

            ImageView imageDownload = view.findViewById(R.id.img_download);
            ImageView imageWhatsApp = view.findViewById(R.id.img_whatsapp);

            imageDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Looks for the name AppConstant.getFileNameFromURL returns with JPG replaced
                    // by jpg, e.g. IMG_1.JPG is looked for as IMG_1.jpg; only when no such file
                    // exists is AppConstant.downloadFile called.
                    myimage = new File(Environment.getExternalStorageDirectory().getPath()+"/"+activity.getString(R.string.app_name)+"/"+ AppConstant.getFileNameFromURL(imagePath.get(position).getPhotopath()).replace("JPG","jpg"));
                    if (myimage.exists()) {
                        Toast.makeText(context, "Image already downloaded", Toast.LENGTH_SHORT).show();
                    } else {
                        AppConstant.downloadFile(activity, AppConstant.getFileNameFromURL(imagePath.get(position).getPhotopath()),AppConstant.getFileNameFromURL(imagePath.get(position).getPhotopath()),imagePath.get(position).getPhotopath());
                    }
                }
            });
            imageWhatsApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // position is this page's final parameter, so each page shares its own photo
                   // whatever page is showing when the tap arrives.
                   whatsappImage(imagePath.get(position).getPhotopath());
                }
            });

            // The view is both added to the container and returned as the page key, which
            // isViewFromObject then compares by identity.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The cast holds only while the root of raw_image is a RelativeLayout.
            container.removeView((RelativeLayout) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

}
