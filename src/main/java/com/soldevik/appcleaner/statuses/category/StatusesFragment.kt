/*
 * Shows a two-column grid of image files saved in a status folder under external storage, and lets
 * each file be opened, shared, or sent to one app after an ad. onCreateView creates the request
 * queue, statusList and the grid, then calls loadCategories. That method sends a Volley GET whose
 * listener parses categories into statusList through parseStatusItems and then builds the adapter
 * from the folder's files, filtered by ImageFileFilter. The adapter calls back into onOpen,
 * onShare and onAddTo with a file path. onDestroyView cancels pending requests and stops the
 * queue.
 */
package com.soldevik.appcleaner.statuses.category

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.soldevik.appcleaner.statuses.adapter.DownloadedStatusAdapter
import com.soldevik.appcleaner.statuses.model.Category
import com.soldevik.appcleaner.statuses.model.StatusItem
import com.soldevik.appcleaner.statussaver.activity.GalleryPreview
import com.soldevik.appcleaner.statussaver.adverising.AdMobNative
import com.soldevik.appcleaner.statussaver.adverising.Ads_Constent
import com.soldevik.appcleaner.statussaver.adverising.InterstitialAds
import com.soldevik.statussaver.whatsapcleaner.manager.R
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.FilenameFilter

class StatusesFragment : Fragment(), DownloadedStatusAdapter.DownloadedStatusListener {
    private var adapter: DownloadedStatusAdapter? = null
    private var nativeContainer: FrameLayout? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Set only when the folder exists; otherwise it keeps its earlier value, which is null on
     * first load, and that value is what the adapter gets.
     */
    var downloadedFiles: Array<File>? = null

    /**
     * Created in onCreateView before loadCategories runs, so the listener's add and the non-null
     * size log can rely on it.
     */
    var statusList: ArrayList<Category>? = null
        private set

    private var requestQueue: RequestQueue? = null
    /**
     * clearCache empties this map in onDestroyView; while it is null, that call does nothing.
     */
    private var cache: HashMap<Any, Any>? = null

    /**
     * Sends the category request; both the success and error paths end in the same listener, which
     * always tries to rebuild the grid from disk.
     */
    private fun loadCategories() {

        val listener =
            object : Response.Listener<JSONObject> {
                override fun onResponse(response: JSONObject?) {

                    try {
                        // A null response, which the error listener passes in, or an empty object
                        // skips parsing but still falls through to the adapter setup.
                        if (response != null && response.length() > 0) {

                            // optJSONArray gives null when the key is absent, so the adapter setup
                            // below still runs.
                            if (response.optJSONArray("categories") != null) {
                                val categoriesArray: JSONArray = response
                                    .getJSONArray("categories")
                                Log.d("listsize", categoriesArray.toString())
                                for (i in 0 until categoriesArray.length()) {
                                    // Each category has its own try, so a missing key such as "bg"
                                    // makes getString throw, drops only that category and moves on
                                    // to the next index.
                                    try {
                                        val jObj: JSONObject = categoriesArray.getJSONObject(i)
                                        val id = jObj.getString("id").toString()
                                        val name = jObj.getString("catg_main_name").toString()
                                        val packageName = jObj.getString("catg_type").toString()
                                        val bgURL = jObj.getString("bg").toString()
                                        val location = jObj.getString("country").toString()
                                        // The statuses array is turned back into text here and
                                        // parsed again inside parseStatusItems.
                                        val statusesArray =
                                            jObj.getJSONArray("statuses").toString()

                                        val statuses = parseStatusItems(statusesArray)
                                        val category =
                                            Category(
                                                id, name, packageName, bgURL,
                                                location, statuses
                                            )
                                        statusList?.add(category)

                                    } catch (ex: Exception) {
                                        ex.printStackTrace()
                                    }
                                    // Logged for every index, skipped ones included; with three
                                    // categories where one fails, the last log shows 2.
                                    Log.d("listsize", "" + statusList!!.size)
                                }
                            }
                        }


                        // This runs after every response, even one with no categories, and after a
                        // failed request. The adapter is built from saved files on disk, not from
                        // statusList.
                        val dl_folder = Environment.getExternalStorageDirectory().toString()+"/WA Status Saver/downloaded status/"
                        val directory = File(dl_folder.toString())
                        if (directory.exists()) {
                            // listFiles returns null if the path is not a readable directory;
                            // otherwise it keeps only names that pass ImageFileFilter.
                            val list: Array<File>? = directory.listFiles(ImageFileFilter)
                            downloadedFiles = list
                        }
                        Log.d("SavedImages", downloadedFiles.toString())
                        // A new adapter replaces any earlier one each time the listener runs.
                        adapter = DownloadedStatusAdapter(
                            context as Activity,
                            downloadedFiles,this@StatusesFragment
                        )
                        // recyclerView is assigned in onCreateView before the request is sent.
                        recyclerView!!.adapter = adapter


                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    } catch (e: TypeCastException) {
                        e.printStackTrace()
                    } catch (e: IllegalAccessException) {
                        e.printStackTrace()
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    } catch (e: IndexOutOfBoundsException) {
                        e.printStackTrace()
                    }
                }


            }
        // Method 0 is Volley's GET, and the request has no body.
        val jsObjRequest = JsonObjectRequest(0, "http://statuses.example/Apps/Apis/status_Api.php", null,
            listener, object : Response.ErrorListener {
                // A failed request is logged, and the grid still shows the saved files.
                override fun onErrorResponse(error: VolleyError) {
                    error.printStackTrace()
                    // Reusing the success listener with null sends control straight to the
                    // disk-file adapter setup.
                    listener.onResponse(null)
                }
            }
        )
        // requestQueue is created in onCreateView, so this must not run before it.
        requestQueue!!.add(jsObjRequest)
    }

    /**
     * Returns an empty list for a null or empty string; otherwise it keeps items in array order
     * until the first bad one.
     */
    private fun parseStatusItems(jsonString: String?): ArrayList<StatusItem> {
        val list = ArrayList<StatusItem>()

        if (jsonString != null && jsonString.isNotEmpty()) {
            // A malformed string makes this constructor throw an uncaught JSONException, which the
            // caller's per-category catch turns into a dropped category.
            val array = JSONArray(jsonString)
            if (array.length() > 0) {
                var i: Int = 0
                // i only advances after an item is added, and any caught error breaks the loop;
                // five items with the third missing "defLike" give a list of two.
                while (i < array.length()) {
                    try {
                        val obj = array.getJSONObject(i)
                        val statusId = obj.getString("status_id").toString()
                        val text = obj.getString("Status").toString()
                        val timeAgo = obj.getString("defLike").toString()
                        val image = obj.getString("defDownload").toString()

                        // Fields are passed by position, so "defLike" fills the third argument and
                        // "defDownload" the fourth.
                        val statusItem = StatusItem(statusId, text, timeAgo, image)
                        list.add(statusItem)

                        i++
                        Log.d("looping", "  " + i)

                    } catch (e: JSONException) {
                        print(e.message)
                        break
                    } catch (ex: ActivityNotFoundException) {
                        ex.printStackTrace()
                        break
                    } catch (ex: NullPointerException) {
                        ex.printStackTrace()
                        break
                    }
                }
            }
        }
        return list
    }

    fun clearCache() {
        cache?.clear()
    }

    /**
     * Builds an image send intent for the file at link, limited to one target package, wraps it in
     * a chooser and launches it through InterstitialAds with the statusViewBack ad key.
     */
    override fun onAddTo(feedId: Int, link: String) {
        val dl_folder = Environment.getExternalStorageDirectory().toString()
        val imagepath = File(dl_folder + "/WA Status Saver/downloaded status/" + link)
        val whatsappIntent = Intent(Intent.ACTION_SEND)
        // link is the file's path; the stream is its content URI, which the receiver may read.
        val uri = FileProvider.getUriForFile(requireContext(), requireContext().packageName, File(link))
        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        whatsappIntent.type = "image/*"
        whatsappIntent.setPackage("com.whatsapp")
        whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri)

        InterstitialAds.startActivityMadiation(
            context as Activity,
            Intent.createChooser(whatsappIntent, getString(R.string.set_status)),
            Ads_Constent.statusViewBack,
            "statusViewBack",
            false
        )
    }

    /**
     * Opens GalleryPreview with the file path in the "path" extra.
     */
    override fun onOpen(feedId: Int, link: String) {
        startActivity(
            Intent(context as Activity, GalleryPreview::class.java).putExtra(
                "path",
                link
            )
        )
    }

    /**
     * Same send intent as onAddTo, but any app may receive it, and the chooser starts directly
     * without the ad step.
     */
    override fun onShare(feedId: Int, link: String) {
        val dl_folder = Environment.getExternalStorageDirectory().toString()
        val imagepath = File(dl_folder + "/WA Status Saver/downloaded status/" + link)
        val whatsappIntent = Intent(Intent.ACTION_SEND)
        val uri = FileProvider.getUriForFile(requireContext(), requireContext().packageName, File(link))
        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        whatsappIntent.type = "image/*"
        whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri)

        startActivity(
            Intent.createChooser(
                whatsappIntent, getString(R.string.share_image)
            )
        )
    }

    /**
     * Order matters: the queue and statusList must exist before loadCategories, and recyclerView
     * must be found first because the later response sets its adapter.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.activity_statuses, container, false)
        requestQueue = Volley.newRequestQueue(context)
        statusList = ArrayList()
        // Set up the RecyclerView
        recyclerView = view.findViewById(R.id.recyclerView)
        val layoutManager = GridLayoutManager(context, 2)
        recyclerView!!.layoutManager = layoutManager
        // The request is asynchronous, so the grid starts empty and gets its adapter when the
        // listener runs after this method has returned.
        loadCategories()
        recyclerView!!.layoutManager = layoutManager




        // Native ad
        nativeContainer = view.findViewById(R.id.native_container)
        // Fills the native container with an ad using the statuses and "other" ad keys.
        AdMobNative.loadAdMobNative(
            context as Activity,
            nativeContainer!!,
            true,
            false,
            Ads_Constent.native_statuses,
            Ads_Constent.fb_native_Other,
            Ads_Constent.native_admob_other
        )


        // Preloads the interstitial so it can be shown when onAddTo launches its chooser.
        InterstitialAds.loadInterstitialAd(
            context as Activity,
            Ads_Constent.admob_Interstitlial_other,
            Ads_Constent.fb_interstatil_Other
        )


        return view;
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A response that comes after the view is gone is dropped, and the queue's threads end.
        requestQueue?.cancelAll(RequestQueue.RequestFilter { true })
        requestQueue?.stop()
        clearCache()
    }

    /**
     * The match is case-sensitive and checks only the name's end, so "PHOTO.JPG" and ".webp" files
     * are left out.
     */
    object ImageFileFilter : FilenameFilter {
        override fun accept(dir: File, name: String): Boolean {
            return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
        }
    }
}
