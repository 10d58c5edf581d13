package com.mivolia.tvserialvideostatus.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The list server's answer: the videos of an app, read by Gson.
 */
public class VideoListModel {

    @SerializedName("data")
    private List<Video> data;

    public List<Video> getData() {
        return data;
    }

    public static class Video {

        /** The video's URL. */
        @SerializedName("video_name")
        private String videoName;
        /** The name shown, and the downloaded file's name. */
        @SerializedName("video_disp_name")
        private String videoDispName;
        @SerializedName("video_thumbnail")
        private String videoThumbnail;

        public String getVideoName() {
            return videoName;
        }

        public String getVideoDispName() {
            return videoDispName;
        }

        public String getVideoThumbnail() {
            return videoThumbnail;
        }
    }
}
