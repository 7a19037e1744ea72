/*
 * Lists the videos of one folder with search, share, delete and details actions. onCreate reads
 * the folder path, and setupViews fills videoList through VideoScanner and gives that same list to
 * VideoAdapter, which adds ad items to it. The adapter calls back into showOptionsSheet and
 * openPlayer. A delete removes the entry from videoList and re-runs the current search so the rows
 * update. Leaving by back or Up returns RESULT_OK with an IS_DELETED flag.
 */
package garvira.mediaplayer.hdvideoplayer.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import garvira.mediaplayer.hdvideoplayer.Activity.Model.VideoItem;
import garvira.mediaplayer.hdvideoplayer.Activity.Utility.MediaUtils;
import garvira.mediaplayer.hdvideoplayer.Activity.Utility.VideoScanner;
import garvira.mediaplayer.hdvideoplayer.R;

public class VideoListActivity extends AppCompatActivity {
    VideoAdapter adapter = null;
    RecyclerView recyclerView;
    String directoryPath;
    TextView titleView;
    ImageView backButton;
    public SearchView searchView;
    /**
     * Index into videoList of the item whose options sheet was opened last; -1 means none yet, and
     * the share and delete handlers check for it before reading the list.
     */
    int selectedPosition = -1;
    /**
     * Set by the first successful delete and never cleared, then sent back as IS_DELETED when the
     * activity finishes.
     */
    boolean isDeleted = false;
    /**
     * Shared by reference with the adapter, so the ad items its constructor inserts and the
     * removals made here are seen on both sides.
     */
    ArrayList<VideoItem> videoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View decor = this.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= 23 && decor != null) {
            // On API 23 and up, this flag asks for dark status bar icons; older versions lack the
            // flag, so the call is guarded.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_video_list);
        // With no extras, directoryPath stays null and goes as is to the scanner and the title.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            directoryPath = extras.getString("directory_path");
        }
        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.backpress);
        setupViews();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setText(directoryPath);
    }

    private void setupViews() {
        recyclerView = findViewById(R.id.rvVideoList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // This one-column grid manager replaces the linear manager set just above, so rows appear
        // in a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The scan must fill videoList before the adapter is built, because the constructor places
        // ad items only across the list's current size.
        new VideoScanner().scanVideos(this, videoList, directoryPath);
        adapter = new VideoAdapter(this, videoList);
        recyclerView.setAdapter(adapter);

        searchView = findViewById(R.id.serachview);
        // Clearing focus and hiding the keyboard opens the screen on the list rather than on an
        // active search field.
        searchView.clearFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                adapter.getFilter().filter(s);
                return true;

            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Each keystroke re-runs the filter, as a submit does, so the list narrows while
                // the user types.
                adapter.getFilter().filter(s);
                return true;
            }

        });
    }

    @Override
    protected void onResume() {
        // Rebinding every row re-runs the last-played colour check, which reads the stored
        // preferences on each bind.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    /**
     * selectedPosition is an index into videoList, the adapter's unfiltered list. The option button
     * hands over its item's index there, with a search text or without one.
     */
    public void showOptionsSheet(int position, ImageView optionButton) {
        selectedPosition = position;
        // The sheet, its three options and their listeners are built anew on every call; an option
        // view that is not found is left unwired.
        View sheetView = getLayoutInflater().inflate(R.layout.bottomsheet_video_option, null);
        final BottomSheetDialog bottomSheet = new BottomSheetDialog(this);
        bottomSheet.setContentView(sheetView);
        TextView videoShare = bottomSheet.findViewById(R.id.videoOption_Share);
        TextView videoDelete = bottomSheet.findViewById(R.id.videoOption_Delete);
        TextView videoDetails = bottomSheet.findViewById(R.id.videoOption_Details);
        if (videoShare != null) {
            videoShare.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (selectedPosition > -1) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        File file = new File(videoList.get(selectedPosition).getPath());
                        Uri path;
                        // From API 24 a file URI may not be shared with another app, so a content
                        // URI is built through the FileProvider with this authority. Older
                        // versions pass the file URI directly.
                        if (Build.VERSION.SDK_INT >= 24) {
                            path = FileProvider.getUriForFile(
                                VideoListActivity.this,
                                "garvira.mediaplayer.hdvideoplayer.provider",
                                file
                            );
                        } else {
                            path = Uri.fromFile(file);
                        }
                        intent.setType("video/*");
                        intent.putExtra(Intent.EXTRA_STREAM, path);
                        // Grants the receiving app read permission on the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The chooser lets the user pick the receiving app rather than using a
                        // default one.
                        startActivity(Intent.createChooser(intent, "Share video using"));
                    }
                    bottomSheet.dismiss();
                }
            });
        }
        if (videoDelete != null) {
            videoDelete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (selectedPosition > -1) {
                        try {
                            final Dialog dialog = new Dialog(VideoListActivity.this);
                            // The dialog has no title bar. With cancel turned off, only the two
                            // buttons can close the dialog.
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setCancelable(false);
                            dialog.setContentView(R.layout.dialog_confirmdelete);
                            TextView buttonCancel = dialog.findViewById(R.id.cancel);
                            TextView buttonOk = dialog.findViewById(R.id.ok);
                            buttonCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            buttonOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The confirm dialog closes first, and the delete then runs on
                                    // the main thread inside this click.
                                    dialog.dismiss();
                                    try {
                                        // The file is deleted before its entry is removed from the
                                        // list, and the entry stays when the file does. Both read
                                        // selectedPosition, which must still point at the same
                                        // item. Any exception is logged and leaves the list
                                        // unchanged.
                                        boolean deleted = MediaUtils.deleteMediaFile(VideoListActivity.this, new File(videoList.get(selectedPosition).getPath()));
                                        Log.e("Constraints", "onClick: " + deleted);
                                        if (deleted) {
                                            // The entry leaves the unfiltered list. Filtering
                                            // again with the current query rebuilds the visible
                                            // list from that list, and publishResults calls
                                            // notifyDataSetChanged.
                                            videoList.remove(selectedPosition);
                                            adapter.getFilter().filter(searchView.getQuery());
                                            isDeleted = true;
                                        }
                                    } catch (Exception e) {
                                        Log.e("Constraints", "onClick: " + e.getMessage());
                                    }

                                }
                            });
                            dialog.show();
                        } catch (Exception e) {
                            Log.e("Constraints", "onClick: " + e.getMessage());
                        }
                    }
                    bottomSheet.dismiss();
                }
            });
        }
        if (videoDetails != null) {
            videoDetails.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    bottomSheet.dismiss();
                    // The sheet closes before the details dialog opens, and the dialog reads the
                    // index that was stored when the sheet opened.
                    showDetailsDialog(selectedPosition);
                }
            });
        }

        bottomSheet.show();
    }

    private void showDetailsDialog(int selectedPosition) {
        final Dialog dialog = new Dialog(VideoListActivity.this);
        // A transparent window, so the dialog layout draws its own background.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_detail);
        TextView date = dialog.findViewById(R.id.textdate);
        TextView name = dialog.findViewById(R.id.textname);
        TextView path = dialog.findViewById(R.id.textpath);
        TextView duration = dialog.findViewById(R.id.textduration);
        TextView ok = dialog.findViewById(R.id.ok);
        // The value from getDateTaken is parsed straight into milliseconds for the calendar. A
        // non-numeric value throws NumberFormatException here.
        String createdDate = VideoListActivity.formatDate(Long.parseLong(videoList.get(selectedPosition).getDateTaken()), "dd/MM/yyyy");
        date.setText("Created on : " + createdDate);

        name.setText("Name : " + videoList.get(selectedPosition).getName());

        path.setText("Path : " + videoList.get(selectedPosition).getPath());

        // The size is parsed as a byte count and formatted by formatFileSize, then shown in the
        // view with the duration id.
        duration.setText("Size : " + VideoListActivity.formatFileSize(Long.parseLong(videoList.get(selectedPosition).getSize())));

        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public static String formatDate(long time, String dateStringFormat) {
        // Uses the device's default locale and time zone; with dd/MM/yyyy a millisecond timestamp
        // becomes day, month and a four-digit year.
        SimpleDateFormat dateFormat = new SimpleDateFormat(dateStringFormat);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return dateFormat.format(cal.getTime());
    }

    public static String formatFileSize(long size) {
        // A zero or negative size prints as a bare 0 with no unit.
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // digitGroups is the power of 1024 that fits. For 1536 bytes, log10(1536)/log10(1024) ≈
        // 1.06, truncated to 1, so 1536 / 1024 = 1.5 gives 1.5 KB. Any size below 1024 gives 0 and
        // the unit B.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        // The pattern groups thousands and keeps at most one decimal digit, dropping a trailing
        // zero: 2048 bytes prints as 2 KB.
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    public void openPlayer(String path, ArrayList<VideoItem> arrayList, int position) {
        // The list is handed over through a static setter rather than the intent. The player gets
        // the video rows alone, and the position of the tapped one among them.
        ArrayList<VideoItem> videos = new ArrayList<>();
        for (VideoItem item : arrayList) {
            if (item.getViewType() == 1) {
                videos.add(item);
            }
        }
        VideoPlayActivity.setVideoList(videos);
        Intent intent = new Intent(this, VideoPlayActivity.class);
        intent.putExtra("video_path", path);
        // position indexes the visible list with its ads. In [ad, v1, v2], tapping position 2
        // picks v2, which is at index 1 in videos.
        intent.putExtra("position", videos.indexOf(arrayList.get(position)));
        intent.putExtra("folderName", directoryPath);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id != android.R.id.home) {
            if (id == R.id.menu_refreshlist) {
                // A refresh runs setupViews again: a new scan into videoList, a new adapter and
                // new search listeners.
                setupViews();
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("IS_DELETED", isDeleted);
            // The Up button returns the same deletion flag as the back button.
            setResult(RESULT_OK, intent);finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK carries IS_DELETED whether or not anything was deleted, and replaces the
        // default back behaviour.
        Intent intent = new Intent();
        intent.putExtra("IS_DELETED", isDeleted);
        setResult(RESULT_OK, intent);
        finish();

    }
}
