/*
 * Shows one row per local image File from the array passed to the constructor, loading each
 * through Glide with rounded corners and a cross-fade. Each bind wires the row's image, share and
 * add-to controls to the DownloadedStatusListener, passing the row position and the file's
 * absolute path, so the caller handles every action on a file. The array is kept as passed and
 * never changed here, and a null array counts as no rows.
 */
package com.soldevik.appcleaner.statuses.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.soldevik.statussaver.whatsapcleaner.manager.R;

import java.io.File;

public final class DownloadedStatusAdapter extends RecyclerView.Adapter<DownloadedStatusAdapter.DownloadedViewHolder> {

    /**
     * Receives every click from every row; it is set once in the constructor and used without a
     * null check, so callers must pass a non-null listener or the first click throws.
     */
    private DownloadedStatusAdapter.DownloadedStatusListener statusInterface;
    private Context context;
    /**
     * Indexed directly by adapter position; when null, getItemCount reports zero rows, so
     * onBindViewHolder is never reached with a null array.
     */
    private final File[] files;


    public DownloadedStatusAdapter(
            Context context, File[] files, DownloadedStatusListener statusInterface) {
        this.context = context;
        this.files=files;
        this.statusInterface = statusInterface;
    }

    @Override
    @SuppressLint({"RecyclerView"})
    public void onBindViewHolder(
            DownloadedStatusAdapter.DownloadedViewHolder viewHolder, final int position) {
        Log.d("categoriesnew",String.valueOf(files));
        // position is always below files.length because RecyclerView binds only positions under
        // getItemCount.
        final File file = files[position];
        // The radius is read in pixels from the dimension resource on each bind, so it scales with
        // screen density; for example 8dp on a density-2.0 screen gives 16 px.
        final int radius = this.context.getResources().getDimensionPixelSize(R.dimen.corner_radius);
        // The loading drawable is used both while the file decodes and when decoding fails, so a
        // missing or unreadable file still leaves an image in the row rather than an empty view.
        RequestBuilder<Drawable> requestBuilder =
                Glide.with(this.context)
                        .load(file.getAbsolutePath())
                        .transform(new RoundedCorners(radius))
                        .placeholder(R.drawable.loading).error(R.drawable.loading);
        DrawableTransitionOptions transitionOptions =
                DrawableTransitionOptions.withCrossFade();
        // The cross-fade has to be set before into(), because into() starts the request.
        requestBuilder.transition(transitionOptions);
        requestBuilder.into(viewHolder.getCategoryImage());


            // Listeners are replaced on every bind because holders are recycled; each captures
            // this bind's position and file, so a click reports the row as it was when last bound,
            // which is what the RecyclerView lint suppression allows.
            viewHolder.getCategoryImage().setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    DownloadedStatusAdapter.this.statusInterface.onOpen(position, file.getAbsolutePath());
                }
            });

        // The share icon and the share label call onShare with identical arguments.
        viewHolder.getShareImage().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {

                DownloadedStatusAdapter.this.statusInterface.onShare(position, file.getAbsolutePath());
            }
        });

        viewHolder.getShareText().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {

                DownloadedStatusAdapter.this.statusInterface.onShare(position, file.getAbsolutePath());
            }
        });


        // The add-to icon and label likewise both call onAddTo with the same position and path.
        viewHolder.getAddToImage().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                DownloadedStatusAdapter.this.statusInterface.onAddTo(position, file.getAbsolutePath());
            }
        });

        viewHolder.getAddToText().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                DownloadedStatusAdapter.this.statusInterface.onAddTo(position, file.getAbsolutePath());
            }
        });


    }

    @Override
    public DownloadedStatusAdapter.DownloadedViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still applies the item layout's own layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.downloaded_status_item, viewGroup, false);


        return new DownloadedStatusAdapter.DownloadedViewHolder(view);
    }

    @Override
    public int getItemCount() {
        try {
            if (files == null) {
                return 0;
            } else {
                return files.length;
            }
        } catch (NullPointerException e) {
            return 0;
        }
    }

    /**
     * Looks up the row's child views once, when the holder is created, so each later bind reuses
     * the references instead of searching the view tree.
     */
    public final class DownloadedViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout categoryLayout;
        private ImageView categoryImage;
        private LinearLayout shareLayout;
        private ImageView shareImage;
        private TextView shareText;
        private ImageView addToImage;
        private TextView addToText;

        public final ImageView getCategoryImage() {
            return this.categoryImage;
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
         * findViewById returns null for any id absent from downloaded_status_item, and binding
         * would then throw when it sets a listener on such a view.
         */
        public DownloadedViewHolder(View itemView) {
            super(itemView);
            this.categoryLayout = itemView.findViewById(R.id.llcatg);
            this.categoryImage = itemView.findViewById(R.id.imgcatg);
            this.shareLayout = itemView.findViewById(R.id.llshare);
            this.shareImage = itemView.findViewById(R.id.imgshare);
            this.shareText = itemView.findViewById(R.id.tvshare);
            this.addToImage = itemView.findViewById(R.id.imgAddto);
            this.addToText = itemView.findViewById(R.id.tvAddto);
        }
    }

    /**
     * Implemented by the owning screen; every callback gets the row position and the file's
     * absolute path.
     */
    public interface DownloadedStatusListener {
        void onOpen(int position, String path);

        void onShare(int position, String path);

        void onAddTo(int position, String path);
    }
}
