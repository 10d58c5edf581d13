/*
 * Plays a video whose URL and title arrive as intent extras, shows a horizontal strip of further
 * videos fetched through Retrofit, loads a native banner ad, and lets the user share or download
 * the video now playing. Each share button looks for an .mp4 named after the current title in a
 * folder on external storage. If the file is there, it sends the file through a FileProvider
 * content URI; if not, it offers to download it first. DownloadData either reports a file that
 * already exists or enqueues a DownloadManager request, and its id is kept in downloadId.
 * downloadReceiver is registered in onCreate and unregistered in onDestroy; it matches finished
 * downloads against that id and offers sharing, routed by the social field that the last tapped
 * button set. Tapping a list item replaces url and title, so later shares and downloads act on the
 * newly picked video.
 */
package com.mivolia.tvserialvideostatus.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivolia.tvserialvideostatus.R;
import com.mivolia.tvserialvideostatus.api.video_api;
import com.mivolia.tvserialvideostatus.model.VideoListModel;
import com.mivolia.tvserialvideostatus.util.ConnectionDetector;
import com.mivolia.tvserialvideostatus.util.Constant;
import com.mivolia.tvserialvideostatus.util.DatabaseHelper;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import tcking.github.com.giraffeplayer2.VideoView;

/**
 * One activity holds all the mutable state that the click listeners, the list adapter, the
 * Retrofit callback and the download receiver read and write. Every callback here runs on the main
 * thread, so these fields are shared without locking.
 */
public class ActivityPlay extends AppCompatActivity {

    private VideoView videoView;
    private RecyclerView recyclerView;
    /**
     * url and title start as the launching intent's extras and are overwritten when a list item is
     * tapped. Every share and download path reads them at the moment of its tap. social records
     * which button was tapped last, and the completion dialog uses it to pick the target app.
     */
    String url, title,social;
    ImageView img_slide;
    /**
     * Holds the id DownloadData returned for the last download request, or 0 when the file was
     * already present. It starts at 0, and downloadReceiver ignores every completion broadcast
     * whose id differs from it.
     */
    private long downloadId;
    /**
     * True while the share panel rl_slide is visible. Only the img_slide click handler flips it,
     * together with the arrow icon and the panel's visibility.
     */
    boolean slide = false;
    RelativeLayout rl_slide;
    LinearLayout ll_whatsapp, ll_facebook, ll_insta, ll_hike, ll_share, ll_download;
    /**
     * Refers to this activity itself. It is the context used for toasts, dialogs, the connection
     * check and FileProvider URIs.
     */
    Context context = this;
    private ConnectionDetector detector;
    /**
     * Assigned only in DownloadData's enqueue branch. The receiver queries it only for an id equal
     * to downloadId, and only an enqueue in this activity sets downloadId to a real id.
     */
    private DownloadManager downloadManager;
    /**
     * The most recently built share or download prompt. Its button handlers dismiss through this
     * field, so it must point at the dialog that is showing, and each new prompt overwrites it.
     */
    private AlertDialog adialog;
    /**
     * The container, the inflated ad layout and the ad object are all set during onCreate and
     * inflateAd. The ad listener compares the callback's ad with nativeBannerAd before inflating.
     */
    private RelativeLayout nativeBannerAdContainer;
    private NativeBannerAd nativeBannerAd;
    private LinearLayout adView;
    /**
     * The wrapper around the ad area, made visible in onAdLoaded once the ad reports that it is
     * loaded.
     */
    LinearLayout ll_ad;
    /**
     * Tag for the log lines written by the ad listener.
     */
    private final String TAG = Activity_VideoList.class.getSimpleName();


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Steps run in this order: read the extras, bind views, start playback, fetch the list when
     * online, load the ad, wire the six share and download buttons, then register
     * downloadReceiver. Registering here and unregistering in onDestroy limits completion handling
     * to this activity's lifetime.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);

        detector = new ConnectionDetector(context);
        // url feeds both the player and DownloadManager. title names the local file, <external
        // storage>/<folder_name>/<title>.mp4, that every share path checks.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");

        // The up arrow shown here is handled by onOptionsItemSelected, which finishes the activity
        // for any selected item.
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        recyclerView = findViewById(R.id.recycler_view);
        img_slide = findViewById(R.id.img_slide);
        ll_ad = findViewById(R.id.ll_ad);
        rl_slide = findViewById(R.id.rl_slide);
        // Toggles the share panel. The first tap sets slide to true, shows rl_slide and switches
        // the icon to ic_left; the next tap reverses all three.
        img_slide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slide) {
                    slide = false;
                    img_slide.setImageResource(R.drawable.ic_right);
                    rl_slide.setVisibility(View.GONE);
                } else {
                    slide = true;
                    img_slide.setImageResource(R.drawable.ic_left);
                    rl_slide.setVisibility(View.VISIBLE);
                }
            }
        });
        ll_whatsapp = findViewById(R.id.ll_whatsapp);
        ll_facebook = findViewById(R.id.ll_facebook);
        ll_insta = findViewById(R.id.ll_insta);
        ll_hike = findViewById(R.id.ll_hike);
        ll_share = findViewById(R.id.ll_share);
        ll_download = findViewById(R.id.ll_download);

        videoView = findViewById(R.id.video_view);
        // String.valueOf(Uri.parse(url)) turns the parsed Uri back into its string form, which is
        // what setVideoPath takes.
        videoView.setVideoPath(String.valueOf(Uri.parse(url)));
        videoView.getPlayer().aspectRatio(3);
        if (videoView != null)
            videoView.getPlayer().start();

        // The list is fetched only when a connection is detected at creation. Otherwise a toast is
        // shown and the strip stays empty, because nothing in this activity calls getVideoList
        // again.
        if (detector.isConnectingToInternet()) {
            getVideoList();
        } else {
            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_SHORT).show();
        }

        // The placement id comes from a string resource. The listener is attached before loadAd so
        // that no callback is delivered before it exists.
        nativeBannerAd = new NativeBannerAd(ActivityPlay.this, getString(R.string.fb_native));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            // Shows ll_ad when the ad reports itself loaded, then inflates the ad views only if
            // the callback's ad is the same instance as nativeBannerAd.
            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                if (nativeBannerAd.isAdLoaded()) {
                    ll_ad.setVisibility(View.VISIBLE);
                } else {
                    ll_ad.setVisibility(View.GONE);
                }

                // Only show the ad this listener was set for
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                inflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(TAG, "Native ad impression logged!");
            }
        });
        // Loading is asynchronous; the listener callbacks above fire later on the main thread.
        nativeBannerAd.loadAd();

        // The share buttons all follow one flow. Each records its target in social, then builds
        // <external storage>/<folder_name>/<title>.mp4. If that file exists, it sends it with
        // ACTION_SEND; otherwise it asks the user to download first. For example, title "Episode
        // 5" gives <external storage>/<folder_name>/Episode 5.mp4.
        ll_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                social=Constant.VALUE_WHATSAPP;
                File root =
                        Environment.getExternalStorageDirectory();
                File file = new File(root.getAbsolutePath() + "/" + Constant.folder_name + "/" + title + ".mp4");
                if (file.exists()) {
                    // The authority is the package name plus ".provider". It must match a
                    // FileProvider declared for this app whose paths cover the folder, or
                    // getUriForFile throws IllegalArgumentException.
                    Uri uri = FileProvider.getUriForFile(context, getPackageName() + ".provider", file);
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_SEND);
                    // setPackage limits the intent to one app. When that app is absent,
                    // startActivity throws ActivityNotFoundException, which the catch below turns
                    // into a toast.
                    i.setPackage("com.whatsapp");
                    i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                    i.putExtra(Intent.EXTRA_STREAM, uri);
                    i.setType("video/mp4");
                    // Without this flag, the receiving app could not open the content URI passed
                    // in EXTRA_STREAM.
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(context, "Whatsapp have not been installed in your device.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The dialog is not cancelable, so it closes only through one of its two
                    // buttons. Both buttons dismiss it through the adialog field.
                    adialog = new AlertDialog.Builder(context)
                            .setTitle(getResources().getString(R.string.app_name))
                            .setIcon(R.mipmap.ic_launcher)
                            .setMessage("If you want to share this video first you need to download it.\n\nThanks.")
                            .setPositiveButton("Download Now", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (adialog.isShowing()) {
                                        adialog.dismiss();
                                    }
                                    Uri uri = Uri.parse(url);
                                    // The returned id replaces downloadId, so only this request's
                                    // completion opens the receiver's dialog. The receiver then
                                    // routes Share by social, which is VALUE_WHATSAPP here.
                                    downloadId = DownloadData(uri, Constant.VALUE_WHATSAPP);
                                }
                            })
                            .setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (adialog.isShowing()) {
                                        adialog.dismiss();
                                    }
                                }
                            })
                            .setCancelable(false)
                            .show();
                }
            }
        });

        // Same flow as the first share button, with social set to VALUE_FACEBOOK and the intent
        // limited to its own fixed package. Download Now passes VALUE_FACEBOOK to DownloadData.
        ll_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                social=Constant.VALUE_FACEBOOK;
                File root =
                        Environment.getExternalStorageDirectory();
                File file = new File(root.getAbsolutePath() + "/" + Constant.folder_name + "/" + title + ".mp4");
                if (file.exists()) {
                    Uri uri = FileProvider.getUriForFile(context, getPackageName() + ".provider", file);
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_SEND);
                    i.setPackage("com.facebook.orca");
                    i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                    i.putExtra(Intent.EXTRA_STREAM, uri);
                    i.setType("video/mp4");
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(context, "Facebook Messenger have not been installed in your device.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    adialog = new AlertDialog.Builder(context)
                            .setTitle(getResources().getString(R.string.app_name))
                            .setIcon(R.mipmap.ic_launcher)
                            .setMessage("If you want to share this video first you need to download it.\n\nThanks.")
                            .setPositiveButton("Download Now", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (adialog.isShowing()) {
                                        adialog.dismiss();
                                    }
                                    Uri uri = Uri.parse(url);
                                    // As in the first button, the id replaces downloadId.
                                    // DownloadData receives the same constant that was just stored
                                    // in social.
                                    downloadId = DownloadData(uri, Constant.VALUE_FACEBOOK);
                                }
                            })
                            .setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (adialog.isShowing()) {
                                        adialog.dismiss();
                                    }
                                }
                            })
                            .setCancelable(false)
                            .show();
                }
            }
        });

        // Same flow again, with social set to VALUE_INSTA and its own target package. A missing
        // app ends in a toast instead of a crash.
        ll_insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                social=Constant.VALUE_INSTA;
                File root =
                        Environment.getExternalStorageDirectory();
                File file = new File(root.getAbsolutePath() + "/" + Constant.folder_name + "/" + title + ".mp4");
                if (file.exists()) {
                    Uri uri = FileProvider.getUriForFile(context, getPackageName() + ".provider", file);
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_SEND);
                    i.setPackage("com.instagram.android");
                    i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                    i.putExtra(Intent.EXTRA_STREAM, uri);
                    i.setType("video/mp4");
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(context, "Instagram have not been installed in your device.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    adialog = new AlertDialog.Builder(context)
                            .setTitle(getResources().getString(R.string.app_name))
                            .setIcon(R.mipmap.ic_launcher)
                            .setMessage("If you want to share this video first you need to download it.\n\nThanks.")
                            .setPositiveButton("Download Now", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (adialog.isShowing()) {
                                        adialog.dismiss();
                                    }
                                    Uri uri = Uri.parse(url);
                                    downloadId = DownloadData(uri, Constant.VALUE_INSTA);
                                }
                            })
                            .setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (adialog.isShowing()) {
                                        adialog.dismiss();
                                    }
                                }
                            })
                            .setCancelable(false)
                            .show();
                }
            }
        });

        // Same flow again, with social set to VALUE_HIKE and its own target package.
        ll_hike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                social=Constant.VALUE_HIKE;
                File root =
                        Environment.getExternalStorageDirectory();
                File file = new File(root.getAbsolutePath() + "/" + Constant.folder_name + "/" + title + ".mp4");
                if (file.exists()) {
                    Uri uri = FileProvider.getUriForFile(context, getPackageName() + ".provider", file);
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_SEND);
                    i.setPackage("com.bsb.hike");
                    i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                    i.putExtra(Intent.EXTRA_STREAM, uri);
                    i.setType("video/mp4");
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(context, "Hike have not been installed in your device.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    adialog = new AlertDialog.Builder(context)
                            .setTitle(getResources().getString(R.string.app_name))
                            .setIcon(R.mipmap.ic_launcher)
                            .setMessage("If you want to share this video first you need to download it.\n\nThanks.")
                            .setPositiveButton("Download Now", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (adialog.isShowing()) {
                                        adialog.dismiss();
                                    }
                                    Uri uri = Uri.parse(url);
                                    downloadId = DownloadData(uri, Constant.VALUE_HIKE);
                                }
                            })
                            .setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (adialog.isShowing()) {
                                        adialog.dismiss();
                                    }
                                }
                            })
                            .setCancelable(false)
                            .show();
                }

            }
        });
        // Unlike the other buttons, no package is set. createChooser lets the user pick any app
        // that accepts video/mp4, and the activity itself never handles the result.
        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                social=Constant.VALUE_SHARE;
                File root =
                        Environment.getExternalStorageDirectory();
                File file = new File(root.getAbsolutePath() + "/" + Constant.folder_name + "/" + title + ".mp4");
                if (file.exists()) {
                    Uri uri = FileProvider.getUriForFile(context, getPackageName() + ".provider", file);
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_SEND);
                    i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                    i.putExtra(Intent.EXTRA_STREAM, uri);
                    i.setType("video/mp4");
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        startActivity(Intent.createChooser(i, "Share via : "));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(context, "Whatsapp have not been installed in your device.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    adialog = new AlertDialog.Builder(context)
                            .setTitle(getResources().getString(R.string.app_name))
                            .setIcon(R.mipmap.ic_launcher)
                            .setMessage("If you want to share this video first you need to download it.\n\nThanks.")
                            .setPositiveButton("Download Now", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (adialog.isShowing()) {
                                        adialog.dismiss();
                                    }
                                    Uri uri = Uri.parse(url);
                                    // VALUE_SHARE makes both the already-downloaded dialog and the
                                    // completion dialog open the same chooser instead of a single
                                    // app.
                                    downloadId = DownloadData(uri, Constant.VALUE_SHARE);
                                }
                            })
                            .setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (adialog.isShowing()) {
                                        adialog.dismiss();
                                    }
                                }
                            })
                            .setCancelable(false)
                            .show();
                }

            }
        });


        // No existence check happens here. DownloadData does it, showing an already-downloaded
        // prompt and returning 0 when the file is present, or enqueueing a new request when it is
        // not.
        ll_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                social= Constant.VALUE_DOWNLOAD;
                Uri uri = Uri.parse(url);
                downloadId = DownloadData(uri, Constant.VALUE_DOWNLOAD);
            }
        });

        // ACTION_DOWNLOAD_COMPLETE is broadcast for downloads across the device. The receiver
        // filters them by comparing ids with downloadId.
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downloadReceiver, intentFilter);
    }

    /**
     * An inner, non-static class, so its click handler writes the activity's url and title fields
     * and controls videoView directly. It only reads the model it was given, indexing getData() by
     * adapter position.
     */
    public class SectionListDataAdapter extends RecyclerView.Adapter<SectionListDataAdapter.SingleItemRowHolder> {

        VideoListModel videoListModel;

        public SectionListDataAdapter(VideoListModel videoListModel) {
            this.videoListModel = videoListModel;
        }


        @Override
        public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.example_playvideo, null);

            return new SingleItemRowHolder(itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(final SingleItemRowHolder holder, final int i) {

            // The row's label is the item's display name, the same value that becomes title, and
            // so the file name, when the row is tapped.
            holder.tvName.setText(videoListModel.getData().get(i).getVideoDispName());

            // Picasso shows please_wait while the thumbnail loads and image_not_found if the load
            // fails. Recycled holders get their image target replaced by the new request.
            Picasso.get()
                    .load(videoListModel.getData().get(i).getVideoThumbnail())
                    .placeholder(R.drawable.please_wait)
                    .error(R.drawable.image_not_found)
                    .into(holder.ivIcon);

            // Tapping a row swaps in that item's display name as title and its video name as url,
            // then restarts the player on the new path. After this, every share button looks for
            // <display name>.mp4, and Download fetches the new url.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    title = videoListModel.getData().get(i).getVideoDispName();
                    url = videoListModel.getData().get(i).getVideoName();
                    videoView.setVideoPath(String.valueOf(Uri.parse(url)));
                    videoView.getPlayer().aspectRatio(3);
                    if (videoView != null)
                        videoView.getPlayer().start();
                }
            });
        }

        @Override
        public int getItemCount() {
            return videoListModel.getData().size();
        }

        /**
         * Caches the three views of one row so onBindViewHolder does not look them up again.
         */
        class SingleItemRowHolder extends RecyclerView.ViewHolder {

            TextView tvName;
            CardView cardView;
            ImageView ivIcon;

            SingleItemRowHolder(View view) {
                super(view);
                this.tvName = view.findViewById(R.id.title);
                this.ivIcon = view.findViewById(R.id.thumbnail);
                this.cardView = view.findViewById(R.id.card);
            }

        }
    }

    /**
     * Builds a Retrofit client whose base URL comes from adapter(Constant.DATABASE_KEY) with a
     * Gson converter, then calls Special(Constant.app_name) asynchronously. On Android, Retrofit
     * delivers these callbacks on the main thread, so they may touch views directly.
     */
    private void getVideoList() {

        Retrofit adapter = new Retrofit.Builder()
                .baseUrl(adapter(Constant.DATABASE_KEY))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        video_api videoApi = adapter.create(video_api.class);
        // enqueue runs the request off the main thread. Either onResponse or onFailure is called
        // once for this call.
        Call<VideoListModel> call = videoApi.Special(Constant.app_name);
        call.enqueue(new retrofit2.Callback<VideoListModel>() {
            @Override
            public void onResponse(Call<VideoListModel> call, Response<VideoListModel> response) {

                // body() is null for a non-2xx response. Any exception while building the list
                // shows the same toast as a network failure, so the list's size is read here, inside
                // the try, rather than first by the RecyclerView's layout.
                VideoListModel videoListModel = response.body();
                try {
                    videoListModel.getData().size();
                    SectionListDataAdapter adapter = new SectionListDataAdapter(videoListModel);
                    recyclerView.setHasFixedSize(true);
                    // The list scrolls horizontally, left to right, in the strip below the player.
                    recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setAdapter(adapter);
                    // The adapter is new and just attached, so this notification simply redraws
                    // the full list.
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Toast.makeText(context, "Fail to load data", Toast.LENGTH_LONG).show();

                }
            }

            // Network and conversion failures land here and show the same toast that onResponse
            // shows for a missing body.
            @Override
            public void onFailure(@NonNull Call<VideoListModel> call, @NonNull Throwable t) {
                Toast.makeText(context, "Fail to load data", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returns whatever DatabaseHelper.insert produces from Constant.DAATABASE_NAME and base. If it
     * throws GeneralSecurityException, the stack trace is printed and null is returned.
     */
    public String adapter(String base) {
        String url = null;
        try {
            url = DatabaseHelper.insert(Constant.DAATABASE_NAME, base);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Each call appends a freshly inflated native_banner_ad_unit to the container, fills it from
     * the ad's metadata, and registers it for clicks and impressions. It is called only from
     * onAdLoaded, after the instance check.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeBannerAdContainer = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated with attachToRoot false so the container's layout parameters apply, then added
        // explicitly on the next line.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, nativeBannerAdContainer, false);
        nativeBannerAdContainer.addView(adView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(context, nativeBannerAd, true);
        // Index 0 places the AdChoices view first inside its container.
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift
        // when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button respond to taps. The icon view is passed
        // separately so the SDK can fill it.
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIcon, clickableViews);
    }

    /**
     * Fires for every download that finishes on the device, not only this app's. Only a broadcast
     * whose id equals downloadId is handled, so only the most recently enqueued download
     * brings up the completion dialog. Any exception inside, including one from a cursor or
     * manager that is not ready, is caught and printed.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is returned when the extra is absent. Since downloadId is either 0 or an id that
            // DownloadManager returned, such a broadcast falls through without doing anything.
            long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            try {
                if (reference == downloadId) {
                    Bundle extras = intent.getExtras();
                    DownloadManager.Query q = new DownloadManager.Query();
                    // Filters the query to the single row of the finished download. Its id equals
                    // reference here.
                    q.setFilterById(extras.getLong(DownloadManager.EXTRA_DOWNLOAD_ID));
                    Cursor c = downloadManager.query(q);

                    // An empty cursor, with no row for this id, shows nothing, but the cursor is
                    // still closed below.
                    if (c.moveToFirst()) {
                        int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        // Only a successful download opens the dialog. Failed or other statuses
                        // end silently after the cursor is closed.
                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            // COLUMN_LOCAL_URI holds a file URI string. The Share handler parses
                            // it back into a filesystem path.
                            String filename = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            new AlertDialog.Builder(context)
                                    .setTitle("Download Successfully Completed")
                                    .setMessage("File Path : " + filename + "\n\n" + "Now you can share this video with your WhatsApp Friends\n\nJust Tap on SHARE button")
                                    .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton("Share", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The path is the downloaded file's own, so a title
                                            // picked since then doesn't change it.
                                            File file = new File(Uri.parse(filename).getPath());
                                            if (file.exists()) {
                                                Uri uri = FileProvider.getUriForFile(context, getPackageName() + ".provider", file);
                                                Intent i = new Intent();
                                                i.setAction(Intent.ACTION_SEND);
                                                i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                                                i.putExtra(Intent.EXTRA_STREAM, uri);
                                                i.setType("video/mp4");
                                                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                // Routing reads social, the target of the share or
                                                // download button tapped most recently, not the
                                                // value that was passed to DownloadData. For
                                                // example, Download Now from the VALUE_INSTA button
                                                // leaves social at VALUE_INSTA, so Share opens that
                                                // app's package.
                                                if (social.equals(Constant.VALUE_WHATSAPP)) {
                                                    i.setPackage("com.whatsapp");
                                                    try {
                                                        startActivity(i);
                                                    } catch (ActivityNotFoundException ex) {
                                                        Toast.makeText(context, "Whatsapp have not been installed in your device.", Toast.LENGTH_SHORT).show();
                                                    }
                                                } else if (social.equals(Constant.VALUE_FACEBOOK)) {
                                                    i.setPackage("com.facebook.orca");
                                                    try {
                                                        startActivity(i);
                                                    } catch (ActivityNotFoundException ex) {
                                                        Toast.makeText(context, "Facebook Messenger have not been installed in your device.", Toast.LENGTH_SHORT).show();
                                                    }
                                                } else if (social.equals(Constant.VALUE_INSTA)) {
                                                    i.setPackage("com.instagram.android");
                                                    try {
                                                        startActivity(i);
                                                    } catch (ActivityNotFoundException ex) {
                                                        Toast.makeText(context, "Instagram have not been installed in your device.", Toast.LENGTH_SHORT).show();
                                                    }
                                                } else if (social.equals(Constant.VALUE_HIKE)) {
                                                    i.setPackage("com.bsb.hike");
                                                    try {
                                                        startActivity(i);
                                                    } catch (ActivityNotFoundException ex) {
                                                        Toast.makeText(context, "Hike have not been installed in your device.", Toast.LENGTH_SHORT).show();
                                                    }
                                                } else if (social.equals(Constant.VALUE_SHARE)) {
                                                    // VALUE_SHARE and VALUE_DOWNLOAD both end in the
                                                    // system chooser. Neither sets a package.
                                                    try {
                                                        startActivity(Intent.createChooser(i, "Share via : "));
                                                    } catch (ActivityNotFoundException ex) {
                                                        Toast.makeText(context, "Sorry we can not share this video right now, please try later", Toast.LENGTH_SHORT).show();
                                                    }
                                                } else if (social.equals(Constant.VALUE_DOWNLOAD)) {
                                                    try {
                                                        startActivity(Intent.createChooser(i, "Share via : "));
                                                    } catch (ActivityNotFoundException ex) {
                                                        Toast.makeText(context, "Sorry we can not share this video right now, please try later", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            } else {
                                                // Reached when the downloaded file is no longer at
                                                // its recorded path.
                                                Toast.makeText(context, "Sorry we can not share this video right now, please try later", Toast.LENGTH_SHORT).show();
                                            }
                                            dialog.dismiss();
                                        }
                                    })
                                    .setIcon(R.mipmap.ic_launcher)
                                    .setCancelable(false)
                                    .show();

                        }
                    }
                    // Closed after both the found and the empty case. If an exception skips this
                    // line, the outer catch only prints it.
                    c.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * First makes sure the folder exists. If <title>.mp4 is already there, it shows a Share/Not
     * Now prompt and returns 0; otherwise it enqueues a DownloadManager request and returns its
     * id. value matters only for routing that prompt's Share button.
     */
    private long DownloadData(Uri uri, String value) {
        long downloadReference;

        File root =
                new File(Environment.getExternalStorageDirectory() + "/" + Constant.folder_name);
        // mkdirs creates any missing parent folders too. Its boolean result is not checked.
        if (!root.exists()) {
            root.mkdirs();
        }

        File root1 =
                Environment.getExternalStorageDirectory();
        // The same path the share buttons check, so once a download has finished, later taps share
        // the file directly instead of prompting.
        File file = new File(root1.getAbsolutePath() + "/" + Constant.folder_name + "/" + title + ".mp4");
        if (file.exists()) {
            adialog = new AlertDialog.Builder(context)
                    .setTitle(getResources().getString(R.string.app_name))
                    .setIcon(R.mipmap.ic_launcher)
                    .setMessage("File alredy downloaded at : " + file + "\n\n" + "Now you can share this video with your WhatsApp Friends\n\nJust Tap on SHARE button")
                    .setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (adialog.isShowing()) {
                                adialog.dismiss();
                            }
                        }
                    })
                    .setPositiveButton("Share", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The path is rebuilt from the title field at the moment Share is
                            // tapped.
                            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Constant.folder_name + "/" + title + ".mp4");
                            if (file.exists()) {
                                Uri uri = FileProvider.getUriForFile(context, getPackageName() + ".provider", file);
                                Intent i = new Intent();
                                i.setAction(Intent.ACTION_SEND);
                                i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                                i.putExtra(Intent.EXTRA_STREAM, uri);
                                i.setType("video/mp4");
                                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // Unlike the completion dialog, which reads social, this routing
                                // uses the value argument captured when DownloadData was called.
                                if (value.equals(Constant.VALUE_WHATSAPP)) {
                                    i.setPackage("com.whatsapp");
                                    try {
                                        startActivity(i);
                                    } catch (ActivityNotFoundException ex) {
                                        Toast.makeText(context, "Whatsapp have not been installed in your device.", Toast.LENGTH_SHORT).show();
                                    }
                                } else if (value.equals(Constant.VALUE_FACEBOOK)) {
                                    i.setPackage("com.facebook.orca");
                                    try {
                                        startActivity(i);
                                    } catch (ActivityNotFoundException ex) {
                                        Toast.makeText(context, "Facebook Messenger have not been installed in your device.", Toast.LENGTH_SHORT).show();
                                    }
                                } else if (value.equals(Constant.VALUE_INSTA)) {
                                    i.setPackage("com.instagram.android");
                                    try {
                                        startActivity(i);
                                    } catch (ActivityNotFoundException ex) {
                                        Toast.makeText(context, "Instagram have not been installed in your device.", Toast.LENGTH_SHORT).show();
                                    }
                                } else if (value.equals(Constant.VALUE_HIKE)) {
                                    i.setPackage("com.bsb.hike");
                                    try {
                                        startActivity(i);
                                    } catch (ActivityNotFoundException ex) {
                                        Toast.makeText(context, "Hike have not been installed in your device.", Toast.LENGTH_SHORT).show();
                                    }
                                } else if (value.equals(Constant.VALUE_SHARE)) {
                                    try {
                                        startActivity(Intent.createChooser(i, "Share via : "));
                                    } catch (ActivityNotFoundException ex) {
                                        Toast.makeText(context, "Sorry we can not share this video right now, please try later", Toast.LENGTH_SHORT).show();
                                    }
                                } else if (value.equals(Constant.VALUE_DOWNLOAD)) {
                                    try {
                                        startActivity(Intent.createChooser(i, "Share via : "));
                                    } catch (ActivityNotFoundException ex) {
                                        Toast.makeText(context, "Sorry we can not share this video right now, please try later", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                Toast.makeText(context, "Sorry we can not share this video right now, please try later", Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false)
                    .show();
            // 0 is stored in downloadId by the caller, so the receiver ignores later
            // completions of any earlier download.
            return 0;
        } else {
            // Kept in the field because downloadReceiver queries the same manager when the
            // download finishes.
            downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // The request may run over Wi-Fi or mobile data, since both flags are OR-ed together,
            // but not while roaming.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false)
                    .setTitle(getResources().getString(R.string.app_name))
                    .setDescription(title)
                    .setDestinationInExternalPublicDir("/" + Constant.folder_name, title + ".mp4");
            // enqueue returns at once with the new id. The transfer continues in the system
            // service, and its end arrives as the broadcast handled by downloadReceiver.
            downloadReference = downloadManager.enqueue(request);
            Toast.makeText(context, "Download is in progress", Toast.LENGTH_SHORT).show();
            return downloadReference;
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
