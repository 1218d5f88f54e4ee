/*
 * Reads the pack from the "stickerpack" extra and hands its sticker file names to a four-column
 * StickerImageAdapter, along with the pack's identifier and tray file. The extra must be present;
 * the !! throws otherwise. The category extra is kept only to build the way back. onBackPressed
 * starts StickersPacksActivity through startActivityMadiation instead of calling the default back
 * handling.
 */
package com.soldevik.appcleaner.stickers.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.soldevik.appcleaner.statussaver.adverising.Ads_Constent
import com.soldevik.appcleaner.statussaver.adverising.InterstitialAds
import com.soldevik.appcleaner.stickers.StickerCategory
import com.soldevik.appcleaner.stickers.StickerPack
import com.soldevik.appcleaner.stickers.adapter.StickerImageAdapter
import com.soldevik.statussaver.whatsapcleaner.manager.R

/**
 * Shows one pack's name and its stickers. "details" is true when it was opened from the category
 * list, false or absent when opened from the packs of the "stickerpack2" category.
 */
class StickerDetailsActivity : AppCompatActivity() {
    private var category: StickerCategory? = null
    private var fromCategoryList = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sticker_details)
        val pack = intent.getParcelableExtra<StickerPack>("stickerpack")!!
        fromCategoryList = intent.getBooleanExtra("details", false)
        category = intent.getParcelableExtra("stickerpack2")
        findViewById<TextView>(R.id.pack_name).text = pack.name
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(this, 4)
        // map yields a read-only List, and wrapping it in ArrayList gives the type the adapter
        // takes.
        val paths = ArrayList(pack.stickers.map { it.imageFileName })
        recyclerView.adapter = StickerImageAdapter(paths, this, pack.identifier, pack.trayImageFile)
        InterstitialAds.loadInterstitialAd(this, Ads_Constent.admob_Interstitlial_other, Ads_Constent.fb_interstatil_Other)
    }

    override fun onBackPressed() {
        val intent = Intent(this, StickersPacksActivity::class.java)
        // Opened from a category's packs, the category goes back as "Catg_pack", so
        // StickersPacksActivity lists those packs again; otherwise it opens without the extra and
        // lists every category.
        if (!fromCategoryList && category != null) intent.putExtra("Catg_pack", category)
        // super.onBackPressed is not called, so leaving goes only through this new intent.
        InterstitialAds.startActivityMadiation(this, intent, Ads_Constent.stickerdetails, "stickerdetails", true)
    }
}
