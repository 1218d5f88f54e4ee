/*
 * One screen in two modes, chosen by the "Catg_pack" extra, plus static helpers shared with the
 * provider. categories loads the catalogue from the stickers.json asset once, guarded by
 * Ads_Constent.gotSnapShot, and caches it in Ads_Constent. The save helpers write pack images
 * under stickersDirPath, one folder per identifier, and StickerContentProvider opens those files
 * from the same place. Back always leads to MainViewActivity through the interstitial helper.
 */
package com.soldevik.appcleaner.stickers.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.soldevik.appcleaner.statussaver.activity.MainViewActivity
import com.soldevik.appcleaner.statussaver.adverising.Ads_Constent
import com.soldevik.appcleaner.statussaver.adverising.InterstitialAds
import com.soldevik.appcleaner.stickers.StickerCategory
import com.soldevik.appcleaner.stickers.adapter.StickerCategoryAdapter
import com.soldevik.appcleaner.stickers.adapter.StickerPackAdapter2
import com.soldevik.statussaver.whatsapcleaner.manager.R
import java.io.File
import java.io.FileOutputStream

/**
 * Lists every sticker category, or, with a "Catg_pack" extra, the packs of that one category.
 */
class StickersPacksActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stickers_packs)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // No extra lists all categories from the cached catalogue; a category lists its packs with
        // StickerPackAdapter2.
        val category = intent.getParcelableExtra<StickerCategory>("Catg_pack")
        recyclerView.adapter = if (category == null) StickerCategoryAdapter(this, categories(this))
        else StickerPackAdapter2(this, category.packs, category)
        InterstitialAds.loadInterstitialAd(this, Ads_Constent.admob_Interstitlial_other, Ads_Constent.fb_interstatil_Other)
    }

    override fun onBackPressed() {
        InterstitialAds.startActivityMadiation(
            this, Intent(this, MainViewActivity::class.java), Ads_Constent.stickersViewBack, "stickersViewBack", true
        )
    }

    companion object {
        /** The catalogue, read once from the app's assets into Ads_Constent.categoriesNew. */
        fun categories(context: Context): ArrayList<StickerCategory> {
            if (!Ads_Constent.gotSnapShot) {
                // use closes the reader even when Gson throws; gotSnapShot then stays false, so
                // the next call reads the asset again.
                context.assets.open("stickers.json").reader().use {
                    Ads_Constent.categoriesNew = Gson().fromJson(it, object : TypeToken<ArrayList<StickerCategory>>() {}.type)
                }
                // Set only after a successful parse, so the cache is marked filled only once it
                // holds a value.
                Ads_Constent.gotSnapShot = true
            }
            // Returns the cached list itself, so every caller, the provider included, shares and
            // can change the same list.
            return Ads_Constent.categoriesNew!!
        }

        /** The folder the packs are saved in, one subfolder per pack identifier. */
        fun stickersDirPath(): String =
            Environment.getExternalStorageDirectory().toString() + "/WA Status Saver/Stickers"

        /**
         * Tray images are saved as PNG and stickers as WEBP; the provider's getType picks
         * image/png only by a .png suffix, so a file's name should match its format.
         */
        fun saveTrayImage(bitmap: Bitmap, trayImageFile: String, identifier: String) =
            save(bitmap, Bitmap.CompressFormat.PNG, identifier, trayImageFile)

        fun saveStickerImage(bitmap: Bitmap, imageFileName: String, identifier: String) =
            save(bitmap, Bitmap.CompressFormat.WEBP, identifier, imageFileName)

        /**
         * The path is stickersDirPath/identifier/fileName, e.g. pack "abc" and "01.webp" give
         * .../Stickers/abc/01.webp.
         */
        private fun save(bitmap: Bitmap, format: Bitmap.CompressFormat, identifier: String, fileName: String) {
            val file = File(stickersDirPath() + "/" + identifier, fileName)
            // Creates the pack folder on first save; mkdirs returns false for a folder that
            // already exists, and the result is not checked.
            file.parentFile!!.mkdirs()
            // Quality 100; PNG is lossless and ignores the quality value, and use closes the
            // stream even when compress throws.
            FileOutputStream(file).use { bitmap.compress(format, 100, it) }
        }
    }
}
