/*
 * Shows a two-column grid of statuses received through the launching intent and handles the
 * adapter's per-item callbacks for liking, downloading, sharing, setting as a WhatsApp status and
 * opening a preview. The list goes into StatusAdapter, which calls back into this activity through
 * StatusListener. The activity then writes likes to StatusDatabase, sends GET counters through a
 * Volley queue and downloads files with PRDownloader. Downloads land in one folder on external
 * storage, and sharing, setting a status and fileExists all read files from that same folder by
 * name. onCreate must run first, because it builds the queue, database, adapter and download path
 * that every callback uses.
 */
package com.soldevik.appcleaner.statuses

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.webkit.URLUtil
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.downloader.Error
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.facebook.ads.AdSize
import com.soldevik.appcleaner.statuses.adapter.StatusAdapter
import com.soldevik.appcleaner.statuses.model.StatusItem
import com.soldevik.appcleaner.statuses.notes.StatusDatabase
import com.soldevik.appcleaner.statussaver.activity.GalleryPreview
import com.soldevik.appcleaner.statussaver.adverising.Ads_Constent
import com.soldevik.appcleaner.statussaver.adverising.BannerAds
import com.soldevik.appcleaner.statussaver.adverising.InterstitialAds
import com.soldevik.statussaver.whatsapcleaner.manager.R
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import kotlin.math.abs

/**
 * Acts as the StatusListener for its own adapter, so every item action in the grid ends up in one
 * of the on* methods below.
 */
class statusDetails : AppCompatActivity(), StatusAdapter.StatusListener {
    private lateinit var statuses: ArrayList<StatusItem>
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: StatusAdapter
    /**
     * Not private, and the same instance is handed to the adapter, so likes recorded here and the
     * adapter's view of them share one store.
     */
    lateinit var database: StatusDatabase
    private lateinit var requestQueue: RequestQueue


    /**
     * Empty until the end of onCreate. downloadFile relies on it, which is safe only because
     * adapter callbacks cannot fire before the adapter exists.
     */
    private var downloadPath: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_status_details)

        // Retrieve status list from intent
        statuses = intent.getSerializableExtra("stickerList") as ArrayList<StatusItem>

        // The extra is cast without a check, so an intent that lacks "stickerList" makes the cast
        // throw before any view is set up.
        recyclerView = findViewById(R.id.recyclerView)
        database = StatusDatabase(this)
        requestQueue = Volley.newRequestQueue(this)
        Log.d("categorystatuses",statuses.toString())
        Log.d("categorystatuses",statuses.toString())

        val banner_admob = findViewById<RelativeLayout>(R.id.banner)
        BannerAds.loadFbBannerAd(
            this,
            banner_admob,
            AdSize.BANNER_HEIGHT_50, Ads_Constent.fb_banner, Ads_Constent.banner_config_statuses
        )
        InterstitialAds.loadInterstitialAd(
            this,
            Ads_Constent.admob_Interstitlial_other, Ads_Constent.fb_interstatil_Other
        )

        val gridLayoutManager = GridLayoutManager(this, 2)
        recyclerView.layoutManager = gridLayoutManager

        // The activity is passed both as context and as listener, so item taps come back to this
        // class.
        adapter = StatusAdapter(this, statuses, this, database)
        recyclerView.adapter = adapter
        // PRDownloader must be initialised before downloadFile calls PRDownloader.download.
        PRDownloader.initialize(this)

        downloadPath = Environment.getExternalStorageDirectory()
            .toString() + "/WA Status Saver" + "/downloaded status/"
    }

    /**
     * A tag of "Liked" means the item was already liked, so only a toast is shown. Any other tag
     * records the like in the local database first and then on the server, and the log line below
     * runs in both cases.
     */
    override fun onLike(position: Int, id: String, tag: String, likes: String) {
        if (tag == "Liked") {
            Toast.makeText(
                this,
                getString(R.string.already_Like),
                Toast.LENGTH_LONG
            ).show()
        } else {
            database.addLike(id)
            recordLike(id)
            adapter.notifyDataSetChanged()
        }

        Log.d("fileid= ",id)

    }

    /**
     * Expects fileName to have been downloaded into the status folder already. The FileProvider
     * authority is the package name, and setPackage narrows the chooser to WhatsApp.
     */
    override fun onAddTo(position: Int, fileName: String) {
        val filelocation =
            Environment.getExternalStorageDirectory().toString() + "/WA Status Saver" + "/downloaded status/"
        val media = File(filelocation + fileName)
        val send = Intent(Intent.ACTION_SEND)
        val uri = FileProvider.getUriForFile(this, packageName, media)
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        send.type = "image/*"
        send.setPackage("com.whatsapp")
        send.putExtra(Intent.EXTRA_STREAM, uri)
        // The chooser is launched through the ad helper with the statusViewBack config rather than
        // by startActivity directly.
        InterstitialAds.startActivityMadiation(
            this, Intent.createChooser(
                send,
                getString(R.string.set_status)
            ), Ads_Constent.statusViewBack, "statusViewBack", false
        )
    }

    /**
     * The download counter is sent and the start toast is shown at once, without waiting for the
     * download to finish or fail.
     */
    override fun onDownload(position: Int, url: String, downloads: String, id: String) {
        downloadFile(url)
        recordDownload(id)
        Toast.makeText(
            this, getString(R.string.download_start),
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Same file lookup as onAddTo, but with no target package, so any app that accepts images can
     * receive it.
     */
    override fun onShare(position: Int, fileName: String) {
        val filelocation =
            Environment.getExternalStorageDirectory().toString() + "/WA Status Saver" + "/downloaded status/"
        val media = File(filelocation + fileName)
        val send = Intent(Intent.ACTION_SEND)
        val uri = FileProvider.getUriForFile(this, packageName, media)
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        send.type = "image/*"
        send.putExtra(Intent.EXTRA_STREAM, uri)
        startActivity(Intent.createChooser(send, getString(R.string.share_image)))
    }

    override fun onOpen(position: Int, imagePath: String) {

        startActivity(
            Intent(
                this,
                GalleryPreview::class.java
            ).putExtra("path", imagePath)
        )
    }

    /**
     * The saved name comes from the URL, so two different URLs that guess the same name land in
     * the same file in downloadPath.
     */
    private fun downloadFile(imageUrl: String) {
        val filename = URLUtil.guessFileName(imageUrl, null, null)
        val dest = File(downloadPath, filename)

        PRDownloader.download(imageUrl, downloadPath, filename).build()
            .start(object : OnDownloadListener {
                override fun onDownloadComplete() {
                    Toast.makeText(
                        this@statusDetails,
                        getString(R.string.downlaod_complete),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    // Redraws the grid once the file exists on disk, so items can reflect that
                    // they are now downloaded.
                    adapter.notifyDataSetChanged()

                }

                override fun onError(error: Error?) {
                    Toast.makeText(
                        this@statusDetails, getString(R.string.downLoad_Failed),
                        Toast.LENGTH_SHORT
                    ).show()
                }

            })

    }

    /**
     * The id is inserted into the query string as is. A successful response finishes this screen
     * and relaunches it with the same intent, so the grid reloads with the new like.
     */
    private fun recordLike(id: String) {
        val account_published = "http://statusapi.example/Apps/Apis/statusLikesAdd.php?id=$id"
        var stringRequest: JsonObjectRequest = JsonObjectRequest(
            Request.Method.GET,
            account_published,
            null,
            Response.Listener { response: JSONObject? ->
                try {
                    Log.d("jsonResponse2", "" + response.toString())
                    // finish comes before startActivity, and onDestroy then stops this instance's
                    // queue.
                    finish()
                    startActivity(getIntent())
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error: VolleyError ->
                error.printStackTrace()
            }
        )
        requestQueue.add(stringRequest)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each creation, one after every like too, starts its own queue, so its dispatcher
        // threads end with the screen.
        requestQueue.stop()
    }

    /**
     * super is not called, so back never simply pops this screen. Instead it opens tabActivity
     * through the ad helper with the stickerdetails config.
     */
    override fun onBackPressed() {
        InterstitialAds.startActivityMadiation(
            this,
            Intent(this, tabActivity::class.java), Ads_Constent.stickerdetails, "stickerdetails", true
        )

    }

    /**
     * Unlike recordLike, a response is only logged and the screen stays as it is.
     */
    private fun recordDownload(id: String) {
        val account_published = "http://statusapi.example/Apps/Apis/downloads_add.php?id=$id"
        var stringRequest: JsonObjectRequest = JsonObjectRequest(
            Request.Method.GET,
            account_published,
            null,
            Response.Listener { response: JSONObject? ->
                try {

                    Log.d("jsonResponse", "" + response.toString())
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error: VolleyError ->
                error.printStackTrace()
            }
        )
        requestQueue.add(stringRequest)
    }

    companion object {

        /**
         * Builds the same directory string as downloadPath, so it answers whether downloadFile has
         * already saved a file of this name.
         */
        fun fileExists(fileName: String): Boolean {
            val myDir: String =
                Environment.getExternalStorageDirectory().toString() + "/WA Status Saver/downloaded status/" + fileName
            val file = File(myDir)
            return file.exists()
        }

        // Shortens a count to "m"/"k" form once it exceeds the threshold
        fun formatCount(count: Int): String {
            // Integer division comes first, so the quotient must reach 2. For example, 2,500,000
            // gives "2m", but 1,500,000 gives 1 here and falls through to the next branch as
            // "1500k".
            if (abs(count / 1000000) > 1) {
                return (count / 1000000).toString() + "m"
            } else if (abs(count / 1000) > 1) {
                // Likewise 2,000 gives "2k", while 1,999 divides to 1 and is returned unchanged as
                // "1999". Negative counts take the same branches through abs.
                return (count / 1000).toString() + "k"
            } else {
                return count.toString()
            }
        }
    }


}
