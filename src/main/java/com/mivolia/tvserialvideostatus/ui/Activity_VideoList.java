/*
 * Fetches the video list from the list server when the activity is created and a network is
 * connected, then fills the ListView with each video's display name. Retrofit gets its base URL
 * from DatabaseHelper.insert with Constant's values and runs the call asynchronously; the callback
 * builds the adapter and the click listener. The click listener captures the same videos list that
 * the names came from, so row n opens video n. The security exception, an error answer, missing
 * data and a network failure all show the same "Fail to load data" toast and leave the list with
 * no adapter.
 */
package com.mivolia.tvserialvideostatus.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.mivolia.tvserialvideostatus.R;
import com.mivolia.tvserialvideostatus.api.video_api;
import com.mivolia.tvserialvideostatus.model.VideoListModel;
import com.mivolia.tvserialvideostatus.util.ConnectionDetector;
import com.mivolia.tvserialvideostatus.util.Constant;
import com.mivolia.tvserialvideostatus.util.DatabaseHelper;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The launcher. It lists the videos that the list server serves for Constant.app_name, and tapping
 * one opens ActivityPlay with its "url" and "title".
 */
public class Activity_VideoList extends AppCompatActivity {

    private ListView listView;
    /**
     * The activity itself; the anonymous callbacks use it for toasts, the adapter and the intent.
     */
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        listView = findViewById(R.id.list);

        // Offline, no request is made, so the list keeps no adapter and only the toast shows.
        if (new ConnectionDetector(context).isConnectingToInternet()) {
            getVideoList();
        } else {
            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    private void getVideoList() {
        Retrofit adapter;
        try {
            // Retrofit needs a base URL ending in "/" so that the relative path "videos" resolves
            // under it; Constant.DATABASE_KEY ends that way.
            adapter = new Retrofit.Builder()
                    .baseUrl(DatabaseHelper.insert(Constant.DAATABASE_NAME, Constant.DATABASE_KEY))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        } catch (GeneralSecurityException e) {
            // With no Retrofit instance there is nothing to make the call with, so the method
            // stops here.
            Toast.makeText(context, "Fail to load data", Toast.LENGTH_LONG).show();
            return;
        }

        Call<VideoListModel> call = adapter.create(video_api.class).Special(Constant.app_name);
        call.enqueue(new retrofit2.Callback<VideoListModel>() {
            @Override
            public void onResponse(Call<VideoListModel> call, Response<VideoListModel> response) {
                // body() is null for an error answer.
                VideoListModel videoListModel = response.body();
                // A body without a "data" field leaves the list null, and that ends the same way
                // as an error answer.
                if (videoListModel == null || videoListModel.getData() == null) {
                    Toast.makeText(context, "Fail to load data", Toast.LENGTH_LONG).show();
                    return;
                }
                final List<VideoListModel.Video> videos = videoListModel.getData();
                // names keeps the order of videos, so an adapter position is also an index into
                // videos.
                List<String> names = new ArrayList<>();
                for (VideoListModel.Video video : videos) {
                    names.add(video.getVideoDispName());
                }
                listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(context, ActivityPlay.class);
                        // url is the video's video_name field and title its display name; for
                        // example position 1 gives the second served video.
                        intent.putExtra("url", videos.get(position).getVideoName());
                        intent.putExtra("title", videos.get(position).getVideoDispName());
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onFailure(@NonNull Call<VideoListModel> call, @NonNull Throwable t) {
                // Reached when no answer arrives or the body can't be read, for example when
                // nothing listens on the base URL's port.
                Toast.makeText(context, "Fail to load data", Toast.LENGTH_LONG).show();
            }
        });
    }
}
