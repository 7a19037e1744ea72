/*
 * Shows video folders in a RecyclerView with ad placeholder rows mixed in. The constructor inserts
 * the placeholders, and each item's view type chooses a folder row or an empty ad wrapper. Folder
 * rows are highlighted when they match the last_bucket preference and pass taps to the activity.
 * The filter matches names against items on a worker thread and swaps filteredItems on the main
 * thread.
 */
package garvira.mediaplayer.hdvideoplayer.Adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import garvira.mediaplayer.hdvideoplayer.Activity.FolderListActivity;
import garvira.mediaplayer.hdvideoplayer.Activity.Model.VideoItem;
import garvira.mediaplayer.hdvideoplayer.Activity.Utility.PreferenceHelper;
import garvira.mediaplayer.hdvideoplayer.R;

public class FolderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Host activity, used as the Context for preferences and colours and as the target of folder
     * taps.
     */
    FolderListActivity activity;
    /**
     * Source list the filter searches; an empty query shows it whole.
     */
    ArrayList<VideoItem> items = new ArrayList<>();
    /**
     * List the adapter currently shows and indexes by position; publishResults replaces it.
     */
    ArrayList<VideoItem> filteredItems = new ArrayList<>();
    /**
     * Index that receives the next ad placeholder in the constructor, moved forward by 10 after
     * each insert.
     */
    int nextAdPosition = 0;

    public FolderListAdapter(FolderListActivity activity, ArrayList<VideoItem> items) {
        this.activity = activity;
        this.items = items;
        // Both fields now point to the same list object, so placeholders inserted below land in
        // items too and reappear when the query is empty.
        this.filteredItems = items;
        // Insert an ad placeholder every 10 positions
        for (int index = 0; index < filteredItems.size(); index++) {
            // The loop bound rereads size, so inserts extend it: with 15 folders, placeholders go
            // in at 0 and 10, the list ends at 17 entries, and index 20 is never reached; an empty
            // list gets no placeholder.
            if (index == nextAdPosition) {
                VideoItem adItem = new VideoItem();
                adItem.setViewType(2);
                filteredItems.add(nextAdPosition, adItem);
                nextAdPosition = nextAdPosition + 10;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        // View types other than 1 and 2 leave holder null.
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.list_item_directory, parent, false);
                holder = new FolderViewHolder(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.adwrapper, parent, false);
                holder = new AdViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Ad rows stay as inflated; only folder rows get data.
        if (holder.getItemViewType() == 1) {
            FolderListAdapter.FolderViewHolder folderViewHolder = (FolderListAdapter.FolderViewHolder) holder;
            // An unset last_bucket reads as "0", so no folder is highlighted unless one is named
            // "0".
            if (PreferenceHelper.getString(activity, "last_bucket").equals(filteredItems.get(position).getFolderName())) {
                folderViewHolder.folderName.setTextColor(ContextCompat.getColor(activity, R.color.lastplay));
                folderViewHolder.videoCount.setTextColor(ContextCompat.getColor(activity, R.color.lastplay));
            } else {
                folderViewHolder.folderName.setTextColor(ContextCompat.getColor(activity, R.color.black));
                folderViewHolder.videoCount.setTextColor(ContextCompat.getColor(activity, R.color.black));
            }
            folderViewHolder.folderName.setText(filteredItems.get(position).getFolderName());
            folderViewHolder.videoCount.setText(filteredItems.get(position).getVideoCount() + "  videos");
            // The listener reads filteredItems at tap time, using the position given at this bind.
            folderViewHolder.mainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.openVideoList(filteredItems.get(position).getFolderName());
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The stored type selects the layout in onCreateViewHolder: 1 is a folder row, 2 an ad
        // wrapper.
        return filteredItems.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Matching lowercases both sides, so "Cam" finds a folder named "camera".
                String charString = constraint.toString();
                ArrayList<VideoItem> results;
                // An empty query returns the unfiltered list itself rather than a copy.
                if (charString.isEmpty()) {
                    results = items;
                } else {
                    ArrayList<VideoItem> filteredList = new ArrayList<>();
                    for (VideoItem folderItem : items) {
                        // A failure while matching one item is logged and skips only that item.
                        try {
                            if (folderItem.getFolderName().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(folderItem);
                            }
                        } catch (Exception e) {
                            Log.e("ContentValues", "performFiltering: " + e.getMessage());
                        }
                    }
                    results = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Results are published on the main thread, then the whole list is redrawn; the
                // filter's worker thread leaves filteredItems alone, so the count never changes
                // before this notification.
                filteredItems = (ArrayList<VideoItem>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up the name, count and clickable container once per inflated row, so binding only sets
     * text, colours and the listener.
     */
    public static class FolderViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout mainView;
        TextView folderName, videoCount;

        public FolderViewHolder(View itemView) {
            super(itemView);
            folderName = (TextView) itemView.findViewById(R.id.tvDirectoryName);
            videoCount = (TextView) itemView.findViewById(R.id.tvDirectoryTotalVideo);
            mainView = (RelativeLayout) itemView.findViewById(R.id.main_view);
        }
    }

    public static class AdViewHolder extends RecyclerView.ViewHolder {

        public AdViewHolder(View itemView) {
            super(itemView);
        }
    }

}
