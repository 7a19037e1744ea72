/*
 * Displays a folder's videos in a RecyclerView from one VideoItem list in which view type 1 is a
 * video and 2 is an ad slot. The constructor inserts the ad items into the caller's list itself.
 * originalList and filteredList start out as that same list object. Binding reads filteredList,
 * while the Filter searches originalList by name and swaps filteredList on the main thread. Taps
 * call back into VideoListActivity to open the player or the options sheet.
 */
package garvira.mediaplayer.hdvideoplayer.Activity;

import android.annotation.SuppressLint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import garvira.mediaplayer.hdvideoplayer.Activity.Model.VideoItem;
import garvira.mediaplayer.hdvideoplayer.Activity.Utility.PreferenceHelper;
import garvira.mediaplayer.hdvideoplayer.R;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * The unfiltered list, shared by reference with the activity's videoList with the ad items
     * included; the filter and the option button's index lookup both read it.
     */
    private ArrayList<VideoItem> originalList = new ArrayList<>();
    /**
     * What the RecyclerView shows: originalList itself until a non-empty search replaces it with a
     * new list of matches.
     */
    private ArrayList<VideoItem> filteredList = new ArrayList<>();
    private VideoListActivity activity;
    /**
     * Next index in the shared list that receives an ad item; it starts at 0 and moves forward by
     * 8 after each insert.
     */
    private int nextAdPosition = 0;

    VideoAdapter(VideoListActivity videoActivity, ArrayList<VideoItem> arrayList) {
        this.originalList = arrayList;
        this.filteredList = arrayList;
        this.activity = videoActivity;
        // Insert an ad item at every 8th position of the shared list
        for (int i = 0; i < this.filteredList.size(); i++) {
            // Each insert grows the list, so the loop runs past the original size. With 10 videos,
            // an ad goes in at 0 (size 11) and another at 8 (size 12), and 16 is never reached.
            // With an empty list no ad is added.
            if (i == nextAdPosition) {
                VideoItem videoItem = new VideoItem();
                videoItem.setViewType(2);
                this.filteredList.add(nextAdPosition, videoItem);
                nextAdPosition += 8;
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View v;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The cases follow VideoItem.getViewType: 1 inflates a video row, 2 the ad wrapper, and
        // any other value returns a null holder.
        switch (viewType) {
            case 1:
                v = inflater.inflate(R.layout.list_item_video_listing, parent, false);
                viewHolder = new VideoViewHolder(v);
                break;
            case 2:

                v = inflater.inflate(R.layout.adwrapper, parent, false);
                viewHolder = new AdViewHolder(v);
                break;
            default:
                viewHolder = null;
                break;
        }
        return viewHolder;
    }

    public static class AdViewHolder extends RecyclerView.ViewHolder {
        AdViewHolder(View itemView) {
            super(itemView);

        }
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView optionButton;
        RelativeLayout itemLayout;
        ImageView thumbnailView;
        TextView durationView;
        TextView nameView;
        VideoViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvVideoListingName);
            optionButton = itemView.findViewById(R.id.idIvVideoOption);
            itemLayout = itemView.findViewById(R.id.llVideoList);
            thumbnailView = itemView.findViewById(R.id.tvVideoListingThumbnail);
            durationView = itemView.findViewById(R.id.tvVideoDuration);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (holder.getItemViewType() == 1) {
            final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            // The last-played colour needs both the stored name and the stored bucket to match, so
            // a video with the same name in another folder stays black.
            if (PreferenceHelper.getString(activity, "last_played_video").equals(filteredList.get(position).getName())
                    && PreferenceHelper.getString(activity, "last_bucket").equals(filteredList.get(position).getBucketName())) {

                videoViewHolder.nameView.setTextColor(ContextCompat.getColor(this.activity, R.color.lastplay));
            } else {
                videoViewHolder.nameView.setTextColor(ContextCompat.getColor(this.activity, R.color.black));
            }


            // The duration string is read as milliseconds; a missing or non-numeric value falls
            // back to 0 and shows 00:00.
            int durInMillis=0;
            try{
                durInMillis =Integer.parseInt(filteredList.get(position).getDuration());
            }catch (Exception e){
                durInMillis=0;
            }

            // Minutes are not capped at 59: 125000 ms gives 2 minutes and 125 - 120 = 5 seconds,
            // so 02:05, while 3700000 ms gives 61:40.
            String videoDuration = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(durInMillis), TimeUnit.MILLISECONDS.toSeconds(durInMillis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durInMillis)));
            videoViewHolder.nameView.setText(filteredList.get(position).getName());
            videoViewHolder.durationView.setText(videoDuration);
            videoViewHolder.optionButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The click handler looks up the bound position in the current filteredList at
                    // click time, then converts it to the item's index in the unfiltered list,
                    // which the activity's share and delete code reads.
                    activity.showOptionsSheet(originalList.indexOf(filteredList.get(position)), videoViewHolder.optionButton);
                }
            });

            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.video_placeholder);
            options.centerCrop();
            Glide.with(activity).load(filteredList.get(position).getPath()).apply(options).into(videoViewHolder.thumbnailView);
            videoViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Passes the whole visible list with its ads and the bound position;
                    // openPlayer drops the ad items and recomputes the index.
                    activity.openPlayer(filteredList.get(position).getPath(), filteredList, position);
                }
            });
        }
    }

    public int getItemViewType(int position) {
        return filteredList.get(position).getViewType();
    }

    public int getItemCount() {
        return filteredList.size();
    }

    public Filter getFilter() {
        return new Filter() {
            // An empty query returns originalList itself, not a copy. Any other query is a
            // case-insensitive substring test on each name.
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<VideoItem> results;
                if (charString.isEmpty()) {
                    results = originalList;
                } else {
                    ArrayList<VideoItem> matches = new ArrayList<>();
                    for (VideoItem videoItem : originalList) {
                        try {
                            // An item whose name check throws, such as one with a null name, is
                            // logged and left out instead of ending the search.
                            if (videoItem.getName().toLowerCase().contains(charString.toLowerCase())) {
                                matches.add(videoItem);
                            }

                        } catch (Exception e) {
                            Log.e("ContentValues", "performFiltering: " + e.getMessage());
                        }

                    }
                    results = matches;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }


            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The filter runs on a worker thread but results are published on the main thread,
                // so the list the UI reads changes only here, together with the notification.
                filteredList = (ArrayList<VideoItem>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
