/*
 * Shows the device's videos grouped by folder, and is the screen the splash opens. onCreate calls
 * initViews, which wires the search box and more button and calls populateFolders; that method
 * fills videos through VideoScanner, keeps one VideoItem per distinct bucket name, counts each
 * bucket's videos with a MediaStore query and drops empty buckets before handing the list to a
 * FolderListAdapter. Search text goes to that adapter's filter. openVideoList starts
 * VideoListActivity with request 1000, and a result flagged IS_DELETED reruns populateFolders.
 * Back shows the rating dialog until the rated preference has been saved as true.
 */
package garvira.mediaplayer.hdvideoplayer.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import garvira.mediaplayer.hdvideoplayer.Activity.Model.VideoItem;
import garvira.mediaplayer.hdvideoplayer.Activity.Utility.ChannelNotifier;
import garvira.mediaplayer.hdvideoplayer.Activity.Utility.PreferenceHelper;
import garvira.mediaplayer.hdvideoplayer.Activity.Utility.VideoScanner;
import garvira.mediaplayer.hdvideoplayer.Adapter.FolderListAdapter;
import garvira.mediaplayer.hdvideoplayer.R;

public class FolderListActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = FolderListActivity.class.getSimpleName();
    /**
     * Null until populateFolders builds one; a failed or skipped build leaves the previous value,
     * so each reader in this class checks for null.
     */
    public FolderListAdapter folderAdapter;
    private ImageView moreButton;
    private LinearLayout noVideoLayout;
    private RecyclerView folderRecyclerView;

    TextView userNameView;

        private ArrayList<VideoItem> videos = new ArrayList<>();
        /**
         * One entry per bucket name that still has videos, holding the name, its video count and
         * view type 1.
         */
        private ArrayList<VideoItem> folders = new ArrayList<>();

        public SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (Build.VERSION.SDK_INT >= 26) {
            new ChannelNotifier(this).createChannels();
        }

        initViews();
    }

    /**
     * Also run by the refresh menu item; each call looks the views up again, sets a new layout
     * manager, replaces the listeners and rescans the videos.
     */
    private void initViews() {
        searchView=(SearchView)findViewById(R.id.serachview);
        // Clearing focus and hiding the soft keyboard make the screen start with the keyboard
        // closed.
        searchView.clearFocus();
        InputMethodManager in = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        if (in != null) {
            in.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        }
        moreButton = (ImageView) findViewById(R.id.more);
        userNameView =(TextView)findViewById(R.id.tv_user);

        folderRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_localvideo);
        noVideoLayout = (LinearLayout) findViewById(R.id.novideo_layout);
        folderRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        populateFolders();

        moreButton.setOnClickListener(this);
        // The user name label is hidden while the search box is expanded and shown again when it
        // closes.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userNameView.setVisibility(View.GONE);
            }

        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                userNameView.setVisibility(View.VISIBLE);

                // Returning false leaves SearchView's own close handling in place, which clears
                // the text and collapses the box.
                return false;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // No adapter exists when no videos were found
                if (FolderListActivity.this.folderAdapter != null) {
                    FolderListActivity.this.folderAdapter.getFilter().filter(query);
                }
                return true;
            }

            // Filters on every text change as well as on submit, so the list follows the query as
            // it is typed.
            @Override
            public boolean onQueryTextChange(String newText) {
                if (FolderListActivity.this.folderAdapter != null) {
                    FolderListActivity.this.folderAdapter.getFilter().filter(newText);
                }
                return true;
            }
        });

    }

    /**
     * Worked example: scanned videos in buckets Camera, Movies, Camera give folders Camera and
     * Movies; if the Movies query then returns no rows, only Camera reaches the adapter.
     */
    private void populateFolders() {
        this.videos = new ArrayList<>();
            this.folders = new ArrayList<>();
        new VideoScanner().loadVideos(this, this.videos);
            if (this.videos.size() > 0) {
                for (int i = 0; i < this.videos.size(); i++) {
                    int j = 0;
                    // Linear search by bucket name; j reaches folders.size() only when no folder
                    // matches, which is the cue to add one.
                    while (j < this.folders.size() && !this.folders.get(j).getFolderName().equals(this.videos.get(i).getBucketName())) {
                        j++;
                    }
                    if (j == this.folders.size()) {
                        VideoItem folderItem = new VideoItem();
                        folderItem.setFolderName(this.videos.get(i).getBucketName());
                        this.folders.add(folderItem);
                    }
                }
                for (int i = 0; i < this.folders.size(); i++) {
                    // Selects videos whose bucket_display_name equals this folder's name, newest
                    // first; the row count becomes the folder's video count.
                    Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "title", "_data", "bucket_display_name", "datetaken", "duration", "resolution", "_size"}, "bucket_display_name =?", new String[]{this.folders.get(i).getFolderName()}, "datetaken DESC");
                    // A null cursor skips the folder: it stays in the list with no count set.
                    if (cursor != null) {
                        VideoItem folder = folders.get(i);
                        folder.setVideoCount(cursor.getCount());
                        folder.setViewType(1);
                        if (cursor.getCount() <= 0) {
                            // Removing at i shifts later folders down one place, so i steps
                            // back to check the folder that moved into it.
                            folders.remove(i);
                            i--;
                        } else {
                            folders.set(i, folder);
                        }
                        cursor.close();
                    }
                }
                this.noVideoLayout.setVisibility(View.GONE);
                this.folderRecyclerView.setVisibility(View.VISIBLE);
                // If the adapter constructor throws, folderAdapter keeps its earlier value and
                // only a log line records the failure.
                try {
                    this.folderAdapter = new FolderListAdapter(this, this.folders);
                    this.folderRecyclerView.setAdapter(this.folderAdapter);
                } catch (Exception e) {
                    Log.e(TAG, "populateFolders: " + e.getMessage());
                }
            } else {
                // Shown only when the scan found no videos at all.
                this.noVideoLayout.setVisibility(View.VISIBLE);
                this.folderRecyclerView.setVisibility(View.GONE);
            }
        }

    @Override
    protected void onResume() {
        // Rebinds the existing rows on each return to this screen; it does not rescan the videos.
        if (this.folderAdapter != null) {
            this.folderAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    /**
     * The path travels as the directory_path extra, and request code 1000 ties the result back to
     * onActivityResult.
     */
    public void openVideoList(String directoryPath) {
        Intent videoListIntent = new Intent(this, VideoListActivity.class);
        videoListIntent.putExtra("directory_path", directoryPath);
        startActivityForResult(videoListIntent, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for request 1000 with RESULT_OK and an IS_DELETED flag; a missing data
        // intent or extras throws, and the catch swallows it so nothing reloads.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            try {
                if (data.getExtras().getBoolean("IS_DELETED")) {
                    populateFolders();
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Uses the same menu resource as the more button's popup.
        getMenuInflater().inflate(R.menu.menu_, menu);
        return true;
    }

    @Override
    public void onClick(View view) {
        // Only the more button is registered with this listener, in initViews.
        if (view.getId() == R.id.more) {
            PopupMenu popup = new PopupMenu(this, this.moreButton);
            getMenuInflater().inflate(R.menu.menu_, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.menu_refreshlist:
                            FolderListActivity.this.initViews();
                            break;
                        case R.id.privacy_policy:
                            FolderListActivity.this.startActivity(new Intent(FolderListActivity.this, PrivacyPolicyActivity.class));
                            break;
                        case R.id.rate:
                            FolderListActivity.this.showRatingDialog(FolderListActivity.this);
                            break;
                        case R.id.share:
                            FolderListActivity.this.shareApp();
                            break;
                    }
                    // Every item, matched or not, is reported as handled.
                    return true;
                }
            });
            popup.show();
        }
    }

    public void shareApp() {
        // The share text embeds the app name and a store link built from this package name.
        String shareBody = "Download the " + getResources().getString(R.string.app_name) + " http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + " App from google play store and enjoy. ";
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(shareIntent, "Share " + getResources().getString(R.string.app_name)));
    }

    /**
     * Used for both back presses and the rate item. The no_thanks view cancels the dialog and
     * finishes the activity passed in, closing the screen; rate_us saves rated as true and opens
     * the store page, leaving the screen open, so the next back press finishes directly.
     */
    public void showRatingDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity, R.style.NewDialog);
        // The no-title feature has to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window, so only the dialog layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.rating_dialog);
        dialog.findViewById(R.id.no_thanks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                activity.finish();
            }
        });
        dialog.findViewById(R.id.rate_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceHelper.saveBoolean(FolderListActivity.this, "rated", true);
                dialog.cancel();
                String url = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(url));
                activity.startActivity(browserIntent);
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Checked on every back press; until it reads true, back opens the dialog instead of
        // leaving.
        boolean rated = PreferenceHelper.getBoolean(this, "rated");
        if (!rated) {
            showRatingDialog(this);
        } else {
            finish();
        }
    }
}
