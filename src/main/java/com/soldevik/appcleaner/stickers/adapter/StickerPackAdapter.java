/*
 * Fills a grid of sticker pack cells, each showing the pack name and its tray image loaded from
 * the remote upload folder. Tapping a cell starts StickerDetailsActivity with the pack as the
 * "stickerpack" extra and "details" set to true. A pack whose sticker list is null gets an
 * invisible cell and no new click listener.
 */
package com.soldevik.appcleaner.stickers.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.soldevik.appcleaner.stickers.Sticker;
import com.soldevik.appcleaner.stickers.StickerPack;
import com.soldevik.appcleaner.stickers.activity.StickerDetailsActivity;
import com.soldevik.appcleaner.statussaver.StatusSaverViewIds;
import com.soldevik.statussaver.whatsapcleaner.manager.R;

import java.util.ArrayList;
import java.util.List;

public final class StickerPackAdapter extends RecyclerView.Adapter<StickerPackAdapter.StickerPackViewHolder> {
    private final ArrayList<StickerPack> stickerPacks;
    private Context context;

    public StickerPackAdapter(Context context, ArrayList<StickerPack> stickerPacks) {
        super();
        this.context = context;
        this.stickerPacks = stickerPacks;
    }

    @Override
    public void onBindViewHolder(StickerPackAdapter.StickerPackViewHolder viewHolder, int position) {
        // Whether the pack has a sticker list decides whether the cell is shown at all.
        List<Sticker> stickers = stickerPacks.get(position).getStickers();
        final StickerPack stickerPack = stickerPacks.get(position);
        if (stickers != null) {
            // A recycled holder may have been hidden for a pack without stickers.
            viewHolder.getRootView().setVisibility(View.VISIBLE);
            viewHolder.getTextView().setText(stickerPack.name);
            Log.d("tryimage", stickerPack.trayImageFile);
            // The tray file name is appended as given, without the underscore-to-space change
            // StickerCategoryAdapter applies.
            Glide.with(context)
                    .load("http://sticker-server.example/Apps/uploads_try/" + stickerPack.trayImageFile)
                    .placeholder(R.drawable.loadingblack).error(R.drawable.loadingblack)
                    .into(viewHolder.getImageView());
            // A fresh listener is set on every visible bind, replacing one left by the holder's
            // previous pack.
            viewHolder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // stickerPack is captured at bind time, so the click opens the pack that was
                    // bound, not one looked up again by position.
                    Intent intent = new Intent(context, StickerDetailsActivity.class).putExtra("stickerpack", stickerPack)
                            .putExtra("details", true);
                    // The detail screen scales up from the tapped cell's position and size.
                    context.startActivity(intent,
                            ActivityOptionsCompat.makeScaleUpAnimation(v, (int) v.getX(), (int) v.getY(), v.getWidth(), v.getHeight()).toBundle());
                }
            });
        } else {
            // The view still takes up its space in the layout.
            viewHolder.getRootView().setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public StickerPackAdapter.StickerPackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.child_recycler, parent, false);
        return new StickerPackAdapter.StickerPackViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return stickerPacks.size();
    }

    public final class StickerPackViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final ImageView imageView;
        private final TextView textView;

        public final View getRootView() {
            return rootView;
        }

        public final ImageView getImageView() {
            return imageView;
        }

        public final TextView getTextView() {
            return textView;
        }

        public StickerPackViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            // The child view ids come from StatusSaverViewIds rather than from R.
            this.imageView = itemView.findViewById(StatusSaverViewIds.child_imageView);
            this.textView = itemView.findViewById(StatusSaverViewIds.child_textView);
        }
    }
}
