/*
 * Shows one image full screen, loading it with Glide from the "path" string extra of the starting
 * intent. The title bar is removed and the fullscreen flag set before setContentView, because
 * window features must be requested before any content is added.
 */
package com.soldevik.appcleaner.statussaver.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.soldevik.statussaver.whatsapcleaner.manager.R;

public class GalleryPreview extends AppCompatActivity {

    ImageView previewImage;
    String imagePath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.gallery_preview);

        imagePath = getIntent().getStringExtra("path");
        // The starting intent must carry a "path" extra, since Log.d does not accept a null
        // message.
        Log.d("statusimag", imagePath);

        previewImage= findViewById(R.id.GalleryPreviewImg);

        // The sb2 drawable serves as the placeholder while the image loads and as the image shown
        // when loading fails.
        RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(GalleryPreview.this).load(imagePath).placeholder(R.drawable.sb2).error(R.drawable.sb2);
        drawableRequestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        drawableRequestBuilder.into(previewImage);
    }
}
