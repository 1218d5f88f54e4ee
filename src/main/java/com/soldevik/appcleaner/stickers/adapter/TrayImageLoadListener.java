/*
 * Receives tray bitmaps fetched by StickerCategoryAdapter and redraws each one, centred and
 * unscaled, onto a fixed 96×96 canvas. It then hands that copy, with the pack's tray file name and
 * identifier, to StickersPacksActivity.saveTrayImage. Both callbacks return false, so Glide still
 * delivers the result or the failure to the request's target as usual.
 */
package com.soldevik.appcleaner.stickers.adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.soldevik.appcleaner.stickers.StickerPack;
import com.soldevik.appcleaner.stickers.activity.StickersPacksActivity;

public final class TrayImageLoadListener implements RequestListener<Bitmap> {
    final StickerPack stickerPack;

    TrayImageLoadListener(StickerPack stickerPack) {
        this.stickerPack = stickerPack;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource,
            boolean isFirstResource) {
        // The source is not scaled: an image larger than 96 pixels is cropped to its middle, and a
        // smaller one sits in the centre.
        int trayImageDimension = 96;
        final Bitmap bitmap = Bitmap.createBitmap(trayImageDimension, trayImageDimension, Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        Canvas canvas = new Canvas(bitmap);
        // Any part the source does not cover stays clear.
        canvas.drawColor(Color.TRANSPARENT);
        // centre the loaded image on the tray-sized canvas
        matrix.postTranslate((float) (canvas.getWidth() / 2) - (float) resource.getWidth() / 2.0F,
                (float) (canvas.getHeight() / 2) - (float) resource.getHeight() / 2.0F);
        canvas.drawBitmap(resource, matrix, null);
        StickersPacksActivity.Companion.saveTrayImage(bitmap, stickerPack.trayImageFile, stickerPack.identifier);
        // Returning false lets Glide go on to pass the original bitmap to the request's target.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target<Bitmap> target, boolean isFirstResource) {
        // On failure nothing is saved for this pack.
        return false;
    }
}
