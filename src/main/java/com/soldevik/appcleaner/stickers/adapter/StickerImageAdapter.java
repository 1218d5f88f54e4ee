/*
 * Shows a grid of sticker images, one cell per path string. Each bind first loads a remote PNG
 * version of the sticker into the cell. Depending on the path's extension, it may then start a
 * second load into the same ImageView: a .jpg path is parsed as a Uri and decoded at 512×512, and
 * a path ending in neither .jpg nor .png is read from local storage through readBytes and decoded
 * by Glide from bytes. Glide clears an ImageView's earlier request when a new one targets it, so
 * in those two cases the local image replaces the remote one.
 */
package com.soldevik.appcleaner.stickers.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.soldevik.statussaver.whatsapcleaner.manager.R;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class StickerImageAdapter extends RecyclerView.Adapter<StickerImageAdapter.ImageViewHolder> {
    private final ArrayList<String> imagePaths;
    private final Context context;

    public StickerImageAdapter(ArrayList<String> imagePaths, Context context, String identifier, String imageFileName) {
        super();
        this.imagePaths = imagePaths;
        this.context = context;
    }

    /**
     * Copies the whole stream into memory in chunks of up to 1024 bytes until read returns -1; a
     * 2500-byte file, for example, is typically read as 1024, 1024 and 452 bytes. The caller owns
     * the stream and closes it.
     */
    public final byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (true) {
            int read = inputStream.read(buffer);
            if (read == -1) {
                break;

            }
            byteBuffer.write(buffer, 0, read);
        }
        return byteBuffer.toByteArray();
    }

    @Override
    public void onBindViewHolder(ImageViewHolder viewHolder, int position) {
        final String path = imagePaths.get(position);

        Log.d("stickersdata", "sticker_name=" + path);
        RequestBuilder<Drawable> remoteRequest = Glide.with(context)
                .load("http://sticker-server.example/Apps/upload_sticker/" + path.replace(".webp", ".png"));
        remoteRequest.placeholder(R.drawable.loadingblack)
                .error(R.drawable.loadingblack).into(viewHolder.getImageView());

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.sticker_error)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .fitCenter().dontAnimate();
        Log.d("adapter2", "onBindViewHolder: " + path);
        try {
            Log.d("adapter2", "onBindViewHolder: " + path);

            // Chooses a second, local load by extension; the remote request above has already been
            // started for every path.
            if (path.endsWith(".jpg")) {
                RequestBuilder<Bitmap> request = Glide.with(context)
                        .asBitmap()
                        .placeholder(R.drawable.loadingblack).error(R.drawable.loadingblack);
                request.load(Uri.parse(path));
                // override makes Glide decode to 512 by 512 pixels instead of the image's full
                // size.
                request.apply(new RequestOptions().override(512, 512)).into(viewHolder.getImageView());
            } else {
                // A .png path gets no second load and shows only the remote image.
                if (!path.endsWith(".png")) {
                    // try-with-resources closes the file even when readBytes throws; a missing
                    // file raises an IOException caught below.
                    try (FileInputStream input = new FileInputStream(path)) {
                        Glide.with(context)
                                .asBitmap()
                                .placeholder(R.drawable.loadingblack).error(R.drawable.loadingblack)
                                .load(readBytes(input))
                                .into(viewHolder.getImageView());
                    }
                }

            }
        } catch (IOException e) {
            // The failure is only printed, and the cell keeps whatever the remote request shows.
            e.printStackTrace();

        }
    }

    @Override
    public StickerImageAdapter.ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_image,
                viewGroup,
                false);
        return new ImageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    public final class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.sticker_image);
        }

        public final ImageView getImageView() {
            return imageView;
        }
    }
}
