package com.mivolia.tvserialvideostatus.api;

import com.mivolia.tvserialvideostatus.model.VideoListModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The list server's API: the videos that it serves for an app name.
 */
public interface video_api {

    @GET("videos")
    Call<VideoListModel> Special(@Query("app_name") String appName);
}
