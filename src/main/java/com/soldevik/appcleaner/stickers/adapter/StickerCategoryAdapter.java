/*
 * Shows one row per StickerCategory. Each row holds a banner ad, a nested four-column grid of that
 * category's packs run by StickerPackAdapter, and a "more" view that opens StickersPacksActivity
 * with the row's category. While binding, the adapter also fetches each pack's tray image as a
 * bitmap through Glide and hands it to TrayImageLoadListener, which saves a 96-pixel copy. Every
 * nested grid shares one RecycledViewPool, so pack cells can be reused across rows.
 */
package com.soldevik.appcleaner.stickers.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.facebook.ads.AdSize;
import com.soldevik.appcleaner.statussaver.adverising.Ads_Constent;
import com.soldevik.appcleaner.statussaver.adverising.BannerAds;
import com.soldevik.appcleaner.stickers.StickerCategory;
import com.soldevik.appcleaner.stickers.StickerPack;
import com.soldevik.appcleaner.stickers.activity.StickersPacksActivity;
import com.soldevik.statussaver.whatsapcleaner.manager.R;

import java.util.ArrayList;

public final class StickerCategoryAdapter extends RecyclerView.Adapter<StickerCategoryAdapter.CategoryViewHolder> {
    /**
     * Overwritten on every bind with the bound category's packs, so it holds the list of the most
     * recently bound row; the tray-image loop in the same bind reads it.
     */
    private ArrayList<StickerPack> stickerPacks;
    /**
     * A single pool handed to every row's nested grid, so pack cells scrolled out of one row can
     * be reused in another.
     */
    private final RecyclerView.RecycledViewPool viewPool;
    private ArrayList<StickerCategory> categories;
    private Context context;

    public final ArrayList<StickerCategory> getCategories() {
        return categories;
    }

    public final Context getContext() {
        return context;
    }

    public StickerCategoryAdapter(Context context, ArrayList<StickerCategory> categories) {
        super();
        this.viewPool = new RecyclerView.RecycledViewPool();
        this.stickerPacks = new ArrayList<>();
        this.context = context;
        this.categories = categories;
    }

    @Override
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(CategoryViewHolder viewHolder, final int position) {
        // Requests a 50dp-high banner into the row's banner container on every bind, including
        // rebinds of recycled rows.
        BannerAds.Companion.loadFbBannerAd(this.context, viewHolder.getBannerLayout(), AdSize.BANNER_HEIGHT_50,
                Ads_Constent.fb_banner, Ads_Constent.banner_config_stickkers);
        StickerCategory category = this.categories.get(position);
        ArrayList<StickerPack> packs = category.getPacks();

        this.stickerPacks = packs;
        Log.d("Categoriesss", "category" + category.getPacks());
        Log.d("Categoriesss", "category" + category.name);
        Context context = viewHolder.getPacksView()
                .getContext();
        // Four pack cells per grid row; for example, nine packs lay out as rows of 4, 4 and 1.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        RecyclerView packsView = viewHolder.getPacksView();
        packsView.setLayoutManager(layoutManager);
        Context packsContext = packsView.getContext();
        packs = category.getPacks();

        // A new pack adapter is built on each bind, so a recycled row never keeps the previous
        // category's packs.
        StickerPackAdapter packAdapter = new StickerPackAdapter(packsContext, packs);
        packsView.setAdapter(packAdapter);
        // Set after the adapter so this grid draws its pack cells from the pool shared with the
        // other rows.
        packsView.setRecycledViewPool(this.viewPool);

        // Starts one bitmap request per pack in this category on every bind; each result goes only
        // to a TrayImageLoadListener tied to that pack.
        for (final StickerPack pack : this.stickerPacks) {
            Log.d("trayimg", "" + pack.identifier);
            RequestBuilder<Bitmap> request = Glide.with(this.context).asBitmap()
                    .placeholder(R.drawable.loadingblack).error(R.drawable.loadingblack);
            // Underscores in the tray file name become spaces in the requested name, so
            // "my_tray.png" is fetched as "my tray.png".
            request.load("http://sticker-server.example/Apps/uploads_try/" + pack.trayImageFile.replace("_", " "));
            request.listener(new TrayImageLoadListener(pack));
            // submit runs the load without a view target, so the bitmap reaches only the listener
            // and is never shown in this row.
            request.submit();
        }

        // A fresh listener replaces the old one on every bind, so a recycled row never keeps a
        // click handler from its previous category.
        viewHolder.getMoreView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Context launchContext = getContext();
                // The position is read at click time, not taken from the bind, so a row that has
                // moved since binding still opens the category it now shows.
                int clickedPosition = viewHolder.getAdapterPosition();
                // A row being removed or rebound has no position and opens nothing.
                if (clickedPosition == RecyclerView.NO_POSITION) return;
                Intent intent = new Intent(getContext(), StickersPacksActivity.class)
                        .putExtra("Catg_pack", getCategories().get(clickedPosition))
                        .putExtra("details", false);
                // The scale-up animation grows from the clicked view's position and size, with x
                // and y taken relative to its parent.
                Bundle options = ActivityOptionsCompat.makeScaleUpAnimation(v, (int) v.getX(), (int) v.getY(), v.getWidth(), v.getHeight()).toBundle();
                launchContext.startActivity(intent, options);
            }
        });
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated without attaching to the parent; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_sticker, viewGroup, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    /**
     * Looks up the row's views once at creation so each bind reuses them instead of searching the
     * layout again.
     */
    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView packsView;
        private RelativeLayout bannerLayout;

        public final RecyclerView getPacksView() {
            return this.packsView;
        }

        public final RelativeLayout getBannerLayout() {
            return this.bannerLayout;
        }

        public final TextView getMoreView() {
            return this.moreView;
        }

        private TextView moreView;
        private CardView cardView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            this.packsView = itemView.findViewById(R.id.rv_packs);
            this.bannerLayout = itemView.findViewById(R.id.banner);
            this.moreView = itemView.findViewById(R.id.more);
            this.cardView = itemView.findViewById(R.id.card_view);
        }
    }
}
