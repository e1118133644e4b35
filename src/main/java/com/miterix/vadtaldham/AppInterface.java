/*
 * Declares the Retrofit calls the screens make. AppConstant.getService builds the Retrofit
 * instance that implements them. All calls but one are GET requests whose parameters travel in the
 * query string; feedback is a form-encoded POST. Each method returns a Call whose body Gson maps
 * to the named model or list of models. Callers enqueue the Call, and the answer comes back on the
 * main thread.
 */
package com.miterix.vadtaldham;

import com.miterix.model.AudioTrackModel;
import com.miterix.model.DailyDarshanModel;
import com.miterix.model.DeskPhotoModel;
import com.miterix.model.DeskYearModel;
import com.miterix.model.EMuseumModel;
import com.miterix.model.FeedbackModel;
import com.miterix.model.PhotoAlbumModel;
import com.miterix.model.UpcommingModel;
import com.miterix.model.VideoAlbumModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app's API. Every call goes to one endpoint; the first argument, "mode", names the action
 * on the server.
 */
public interface AppInterface {

    @GET("api")
    Call<List<AudioAlbumModel>> GetAudioAlbum(@Query("mode") String mode);

    /**
     * albam_code carries an album's code, as AudioAlbumModel.getAlbamCode returns it, to select
     * that album's tracks.
     */
    @GET("api")
    Call<List<AudioTrackModel>> GetAudioTrack(@Query("mode") String mode, @Query("albam_code") String albam_code);

    /**
     * The date is "dd-MM-yyyy".
     */
    @GET("api")
    Call<DailyDarshanModel> GetShangar(@Query("mode") String mode, @Query("date") String date, @Query("label") String label);

    @GET("api")
    Call<List<DeskYearModel>> GetDeskYear(@Query("mode") String mode);

    @GET("api")
    Call<List<PhotoAlbumModel>> GetPhotoDeskAlbum(@Query("mode") String mode, @Query("year") String year);

    @GET("api")
    Call<List<VideoAlbumModel>> GetVideoDeskAlbum(@Query("mode") String mode, @Query("year") String year);

    @GET("api")
    Call<List<DeskPhotoModel>> GetDeskPhotos(@Query("mode") String mode, @Query("event_code") String event_code);

    @GET("api")
    Call<List<DeskPhotoModel>> GetGalleryPhotos(@Query("mode") String mode, @Query("event_code") String event_code);

    /**
     * Overloaded with the next method: with a code it returns that item's photos, and without one
     * it returns the list of items.
     */
    @GET("api")
    Call<List<DeskPhotoModel>> GetUpcomming(@Query("mode") String mode, @Query("code") String code);

    @GET("api")
    Call<List<UpcommingModel>> GetUpcomming(@Query("mode") String mode);

    @GET("api")
    Call<List<DeskPhotoModel>> GetMandir(@Query("mode") String mode);

    /**
     * One page of a year's photo or video albums; pages count from 1.
     */
    @GET("api")
    Call<List<PhotoAlbumModel>> GetGalleryAlbum(@Query("mode") String mode, @Query("year") String year, @Query("page") String page);

    @GET("api")
    Call<List<PhotoAlbumModel>> GetSubAlbum(@Query("mode") String mode, @Query("event_code") String event_code);

    /**
     * The page is sent as text, as in GetGalleryAlbum.
     */
    @GET("api")
    Call<List<VideoAlbumModel>> GetVideoSubAlbum(@Query("mode") String mode, @Query("video_id") String video_id, @Query("page") String page);

    @GET("api")
    Call<List<DeskYearModel>> GetMagazineYear(@Query("mode") String mode);

    /**
     * A year's magazines: the title in event_name, the cover in gallery_cover_img_path and the
     * PDF's address in event_desc.
     */
    @GET("api")
    Call<List<PhotoAlbumModel>> GetMagazine(@Query("mode") String mode, @Query("year") String year);

    /**
     * The mode is fixed in the path, so this call takes no arguments, and Retrofit keeps the query
     * on the request.
     */
    @GET("api?mode=getemuseum")
    Call<EMuseumModel> GetMuseum();

    @FormUrlEncoded
    @POST("api")
    Call<FeedbackModel> SendFeedback(@Field("mode") String mode, @Field("name") String name, @Field("mobile") String mobile,
                                     @Field("email") String email, @Field("message") String message);
}
