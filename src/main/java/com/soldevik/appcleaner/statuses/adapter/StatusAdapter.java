/*
 * Binds StatusItem rows, deciding for each row whether the status already exists as a downloaded
 * file and loading its thumbnail from that local copy or from the status's own address. Like state
 * comes from StatusDatabase: a row shows the liked icon and carries the "Liked" tag when any
 * LikeRecord's note equals the status id, and like clicks report that tag back. Like and download
 * counts are parsed from the item's strings and displayed through
 * statusDetails.Companion.formatCount. Open, download, like, share and add-to actions all go to
 * the StatusListener, and the adapter writes nothing to the list or the database.
 */
package com.soldevik.appcleaner.statuses.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.soldevik.appcleaner.statuses.model.StatusItem;
import com.soldevik.appcleaner.statuses.notes.LikeRecord;
import com.soldevik.appcleaner.statuses.notes.StatusDatabase;
import com.soldevik.appcleaner.statuses.statusDetails;
import com.soldevik.statussaver.whatsapcleaner.manager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public final class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusViewHolder> {

    /**
     * Overwritten on every bind with the URI of the row just bound, so at any moment it holds
     * whichever row was bound last, not a particular visible row.
     */
    public Uri imageUri;
    private StatusAdapter.StatusListener statusInterface;
    /**
     * getLikes() is called twice per bind, once for the log line and once for the like loop, and
     * the loop walks the whole returned list each time.
     */
    private final StatusDatabase statusDb;
    private Context context;
    /**
     * Indexed by position and read for its size by getItemCount, so it must not be null.
     */
    private ArrayList<StatusItem> categories;

    public StatusAdapter(
        Context context, ArrayList<StatusItem> categories, StatusListener statusInterface, StatusDatabase db) {
        this.context = context;
        this.categories = categories;
        this.statusInterface = statusInterface;
        this.statusDb = db;
    }

    @Override
    @SuppressLint({"RecyclerView"})
    public void onBindViewHolder(final StatusViewHolder viewHolder, final int position) {
        Log.d("categoriesnew",categories.toString());
        final StatusItem status = this.categories.get(position);
        final int radius = this.context.getResources().getDimensionPixelSize(R.dimen.corner_radius);
        // With null content-disposition and MIME type, URLUtil derives the name from the last path
        // segment of the address, e.g. an address ending in /media/abc.jpg gives abc.jpg. This one
        // name drives the existence check, the local path and the share and add-to callbacks.
        final String filename = URLUtil.guessFileName(status.getStatus(), null, null);
        Log.d("databasedata", statusDb.getLikes().toString());

        // The like state is reset to unliked before the loop because holders are recycled; without
        // the reset, a row could keep the liked icon of the status it showed before.
        viewHolder.getLikeImage2().setTag("No Liked");
        viewHolder.getLikeImage().setTag("No Liked");
        viewHolder.getLikeImage2().setImageResource(R.drawable.ic_like);
        viewHolder.getLikeImage().setImageResource(R.drawable.ic_like);
        // The loop does not stop at the first match, so duplicate records for the same id simply
        // set the same liked state again.
        for(LikeRecord like : this.statusDb.getLikes()) {

            // Objects.equals compares a null note or null id without throwing, and treats two
            // nulls as a match.
            if (Objects.equals(like.getNote(), status.getStatusId())) {
                viewHolder.getLikeImage2().setTag("Liked");
                viewHolder.getLikeImage().setTag("Liked");
                viewHolder.getLikeImage2().setImageResource(R.drawable.ic_liked);
                viewHolder.getLikeImage().setImageResource(R.drawable.ic_liked);

            }
        }
        String logMessage;
        // Already downloaded statuses are loaded from the local copy instead of the URL
        if (statusDetails.Companion.fileExists(filename)) {
            String storagePath = Environment.getExternalStorageDirectory().toString();
            // The path is the external storage root plus a fixed folder and the name checked
            // above.
            File file = new File(storagePath + "/WA Status Saver/downloaded status/" + filename);
            this.imageUri = Uri.fromFile(file);
            // A downloaded status swaps the download controls for share.
            viewHolder.getDownloadLayout().setVisibility(View.GONE);
            viewHolder.getShareLayout().setVisibility(View.VISIBLE);
            logMessage = "Image load form internal " + this.imageUri;
        } else {
            // Visibility is set in both branches so a recycled row never keeps the other state's
            // controls.
            viewHolder.getDownloadLayout().setVisibility(View.VISIBLE);
            viewHolder.getShareLayout().setVisibility(View.GONE);
            // When the status is not saved yet, the thumbnail is fetched straight from the status
            // address.
            this.imageUri = Uri.parse(status.getStatus());
            logMessage = "Image load form url";
        }

        Log.d("imageuri", logMessage);
        // override(100, 100) decodes the thumbnail at 100 by 100 pixels whatever the source size;
        // the loading drawable covers both the wait and any failed load.
        RequestBuilder<Drawable> requestBuilder =
                Glide.with(this.context).load(this.imageUri)
                        .transform(new RoundedCorners(radius))
                        .apply(new RequestOptions().override(100, 100).placeholder(R.drawable.loading).error(R.drawable.loading));
        DrawableTransitionOptions transitionOptions =
                DrawableTransitionOptions.withCrossFade();
        requestBuilder.transition(transitionOptions);
        requestBuilder.into(viewHolder.getCategoryImage());
        // Integer.parseInt throws NumberFormatException if the like string is empty or not a whole
        // number, so items must carry numeric counts; the one formatted string fills both like
        // labels.
        String likeCount = statusDetails.Companion.formatCount(Integer.parseInt(status.getLike()));

        viewHolder.getLikeText().setText(likeCount);
        viewHolder.getLikeText2().setText(likeCount);
        // The download count is parsed the same way and has the same numeric requirement.
        viewHolder.getDownloadText().setText(statusDetails.Companion.formatCount(Integer.parseInt(status.getDownload())));

            // Open passes the original status address even when a local copy exists.
            viewHolder.getCategoryImage().setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    StatusAdapter.this.statusInterface.onOpen(position, status.getStatus());
                }
            });

        // The download icon and its label both report the unformatted download count and the
        // status id along with the address.
        viewHolder.getDownloadImage().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {

                 StatusAdapter.this.statusInterface.onDownload(position, status.getStatus(), status.getDownload(), status.getStatusId());
            }
        });

        // All four like controls read the tag from likeImage; bind sets both images' tags
        // together, so it always matches likeImage2's tag, and the listener gets it as likeTag
        // next to the raw like count.
        viewHolder.getLikeImage().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // After a bind the tag is always "Liked" or "No Liked", so toString() has a value
                // to work on.
                Object tag = viewHolder.getLikeImage().getTag();

                 StatusAdapter.this.statusInterface.onLike(position, status.getStatusId(), tag.toString(), status.getLike());
            }
        });
        viewHolder.getLikeText().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                Object tag = viewHolder.getLikeImage().getTag();

                 StatusAdapter.this.statusInterface.onLike(position, status.getStatusId(), tag.toString(), status.getLike());
            }
        });
        viewHolder.getDownloadText().setOnClickListener(new View.OnClickListener() {
            public final void onClick( View it) {
                StatusAdapter.this.statusInterface.onDownload(position, status.getStatus(), status.getDownload(), status.getStatusId());
            }
        });

        viewHolder.getLikeImage2().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                Object tag = viewHolder.getLikeImage().getTag();

                 StatusAdapter.this.statusInterface.onLike(position, status.getStatusId(), tag.toString(), status.getLike());
            }
        });
        viewHolder.getLikeText2().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                Object tag = viewHolder.getLikeImage().getTag();

                 StatusAdapter.this.statusInterface.onLike(position, status.getStatusId(), tag.toString(), status.getLike());
            }
        });

        // Share and add-to pass only the guessed file name, not a path; these controls sit in the
        // share layout, which bind shows only for statuses found as downloaded files.
        viewHolder.getShareImage().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {

                 StatusAdapter.this.statusInterface.onShare(position, filename);
            }
        });

        viewHolder.getShareText().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {

                StatusAdapter.this.statusInterface.onShare(position, filename);
            }
        });


        viewHolder.getAddToImage().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                 StatusAdapter.this.statusInterface.onAddTo(position, filename);
            }
        });

        viewHolder.getAddToText().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                 StatusAdapter.this.statusInterface.onAddTo(position, filename);
            }
        });


    }

    @Override
    public StatusViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row; the parent supplies the
        // item layout's params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.statusitem, viewGroup, false);


        return new StatusViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    /**
     * Caches every child view of statusitem at creation; the two like icon and label pairs are
     * kept in step by binding, which sets them identically.
     */
    public final class StatusViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout categoryLayout;
        private ImageView categoryImage;
        private LinearLayout downloadLayout;
        private LinearLayout shareLayout;
        private ImageView downloadImage;
        private TextView downloadText;
        private ImageView likeImage;
        private TextView likeText;
        private ImageView likeImage2;
        private TextView likeText2;
        private ImageView shareImage;
        private TextView shareText;
        private ImageView addToImage;
        private TextView addToText;

        public final ImageView getCategoryImage() {
            return this.categoryImage;
        }

        public final LinearLayout getDownloadLayout() {
            return this.downloadLayout;
        }

        public final LinearLayout getShareLayout() {
            return this.shareLayout;
        }

        public final ImageView getDownloadImage() {
            return this.downloadImage;
        }

        public final TextView getDownloadText() {
            return this.downloadText;
        }

        public final ImageView getLikeImage() {
            return this.likeImage;
        }

        public final TextView getLikeText() {
            return this.likeText;
        }

        public final ImageView getLikeImage2() {
            return this.likeImage2;
        }

        public final TextView getLikeText2() {
            return this.likeText2;
        }

        public final ImageView getShareImage() {
            return this.shareImage;
        }


        public final TextView getShareText() {
            return this.shareText;
        }

        public final ImageView getAddToImage() {
            return this.addToImage;
        }

        public final TextView getAddToText() {
            return this.addToText;
        }

        /**
         * A missing id in statusitem leaves its field null, and binding then throws when it
         * touches that view.
         */
        public StatusViewHolder(View itemView) {
            super(itemView);
            this.categoryLayout = itemView.findViewById(R.id.llcatg);
            this.categoryImage = itemView.findViewById(R.id.imgcatg);
            this.downloadLayout = itemView.findViewById(R.id.lldownload);
            this.shareLayout = itemView.findViewById(R.id.llshare);
            this.downloadImage = itemView.findViewById(R.id.imgDownload);
            this.downloadText = itemView.findViewById(R.id.tvDownload);
            this.likeImage = itemView.findViewById(R.id.imgLike);
            this.likeText = itemView.findViewById(R.id.tvLike);
            this.likeImage2 = itemView.findViewById(R.id.imgLike2);
            this.likeText2 = itemView.findViewById(R.id.tvLike2);
            this.shareImage = itemView.findViewById(R.id.imgshare);
            this.shareText = itemView.findViewById(R.id.tvshare);
            this.addToImage = itemView.findViewById(R.id.imgAddto);
            this.addToText = itemView.findViewById(R.id.tvAddto);
        }
    }

    /**
     * Count arguments are passed unformatted, exactly as the StatusItem stores them.
     */
    public interface StatusListener {
        void onOpen(int position, String status);

        void onShare(int position, String fileName);

        void onDownload(int position, String status, String defDownload, String statusId);

        void onLike(int position, String statusId, String likeTag, String defLike);

        void onAddTo(int position, String fileName);
    }
}
