/*
 * Shows a three-column grid of status categories fetched as JSON over HTTP, and opens a details
 * screen for the statuses of a tapped category. onCreateView creates the request queue, resets the
 * item list, sets up the grid and calls loadCategories. That method's response listener parses
 * each category, using parseStatusList for its statuses, and only then creates the adapter, so the
 * grid has no adapter until a response arrives. A tap comes back through onStatusClick, which
 * passes the category's statuses to the interstitial helper. onDestroyView cancels pending
 * requests and stops the queue, so onCreateView must run again before another load.
 */
package com.soldevik.appcleaner.statuses.category

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.soldevik.appcleaner.statuses.adapter.CategoryAdapter
import com.soldevik.appcleaner.statuses.model.Category
import com.soldevik.appcleaner.statuses.model.StatusItem
import com.soldevik.appcleaner.statuses.statusDetails
import com.soldevik.appcleaner.statussaver.adverising.AdMobNative
import com.soldevik.appcleaner.statussaver.adverising.Ads_Constent
import com.soldevik.appcleaner.statussaver.adverising.InterstitialAds
import com.soldevik.statussaver.whatsapcleaner.manager.R
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class CategoryFragment : Fragment(), CategoryAdapter.OnStatusClickListener {

    /**
     * Created in onCreateView and dereferenced with !! in loadCategories, so loadCategories must
     * not run before onCreateView.
     */
    private var requestQueue: RequestQueue? = null
    /**
     * Grows by one per parsed category and is reset in each onCreateView, so a rebuilt view does
     * not show duplicate entries.
     */
    private var items: ArrayList<Category> = ArrayList()
    private lateinit var adapter: CategoryAdapter
    private lateinit var recyclerView: RecyclerView
    private var cache: HashMap<Any, Any>? = null
    private var adContainer: FrameLayout? = null


    // Fetches the status categories and shows them in the grid
    private fun loadCategories() {
        // Method 0 is Volley's GET, and the null body means no JSON is sent.
        val stringRequest = JsonObjectRequest(
            0, "http://api.example/Apps/Apis/status_Api.php", null,
            Response.Listener<JSONObject> { response ->
                try {
                    if (response != null) {
                        // An empty object skips parsing but still falls through to set an empty
                        // adapter below.
                        if (response.length() > 0) {
                            var listArr = response.getJSONArray("categories")
                            Log.d("listsize", listArr.toString())
                            for (j in 0 until listArr.length()) {

                                // The try covers one item at a time, so a category with a missing
                                // key or a bad statuses array is skipped and the remaining ones
                                // still load.
                                try {
                                    val obj = listArr.getJSONObject(j)
                                    var id = obj.getString("id").toString()
                                    var nameStr =
                                        obj.getString("catg_main_name").toString()
                                    var categoriesStr =
                                        obj.getString("catg_type").toString()
                                    var bgStr =
                                        obj.getString("bg").toString()
                                    var countryStr =
                                        obj.getString("country").toString()
                                    var statusesStr =
                                        obj.getJSONArray("statuses").toString()

                                    var statusArr = parseStatusList(statusesStr)

                                    var cat = Category(
                                        id, nameStr, categoriesStr,
                                        bgStr, countryStr, statusArr
                                    )
                                    items.add(cat)

                                    Log.d("listsize", items.size.toString() + "")
                                } catch (e: Exception) {
                                    e.printStackTrace()

                                }

                            }

                        }
                    }
                    // Built after the loop, so all parsed categories appear together. If
                    // getJSONArray("categories") throws, this line is skipped and the grid stays
                    // without an adapter.
                    adapter = CategoryAdapter(context as Activity, items, this)
                    recyclerView.adapter = adapter
                } catch (e: JSONException) {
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

            },
            CategoryErrorListener()
        )

        requestQueue!!.add(stringRequest)
    }

    /**
     * Returns statuses in array order, and an empty string gives an empty list. Text that is not a
     * JSON array throws to the caller. If an element lacks one of the four keys, parsing stops
     * there and keeps the earlier elements. For example, if elements 0 and 1 are valid and element
     * 2 has no defLike, the list holds 2 items and element 3 is never read.
     */
    private fun parseStatusList(listStr: String): ArrayList<StatusItem> {
        var statusList: ArrayList<StatusItem> = ArrayList()
        if (listStr.length > 0) {
            var obj = JSONArray(listStr)
            if (obj.length() > 0) {
                for (i in 0 until obj.length()) {
                    try {
                        val jobj = obj.getJSONObject(i)
                        statusList.add(
                            StatusItem(
                                jobj.getString("status_id"),
                                jobj.getString("Status"),
                                jobj.getString("defLike"),
                                jobj.getString("defDownload")

                            )
                        )
                        Log.d("looping", "  " + (i + 1))
                    } catch (e: JSONException) {
                        print(e.message)
                        break
                    }
                }

            }

        }
        return statusList
    }

    /**
     * Only arrayList is used: it goes into the intent under the stickerList key. The intent is
     * handed to the interstitial helper instead of being started directly.
     */
    override fun onStatusClick(id: Int, string: String, arrayList: ArrayList<StatusItem>) {
        Log.d("ffffffff", "   " + arrayList)
        InterstitialAds.startActivityMadiation(
            context as Activity, Intent(
                context as Activity, statusDetails::class.java
            ).putExtra("stickerList", arrayList),
            Ads_Constent.statusViewBack,
            "statusViewBack",
            true
        )
    }


    /**
     * Declared inner so it can read the fragment's context for the toast.
     */
    inner class CategoryErrorListener : Response.ErrorListener {
        override fun onErrorResponse(error: VolleyError?) {
            error!!.printStackTrace()
            // Tells the user why the grid stays empty.
            Toast.makeText(context, R.string.load_failed, Toast.LENGTH_LONG).show()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching, because the fragment manager attaches the returned view.
        val view = inflater.inflate(R.layout.activity_statuses, container, false)
        requestQueue = Volley.newRequestQueue(context)
        items = ArrayList()

        recyclerView = view.findViewById(R.id.recyclerView)
        // Three columns per row.
        var gridLayoutManager = GridLayoutManager(context, 3)
        recyclerView.setLayoutManager(gridLayoutManager)
        // Called after the layout manager is set and the list is reset. The request is
        // asynchronous, and its listener relies only on recyclerView and items.
        loadCategories()
        adContainer = view.findViewById(R.id.native_container)
        AdMobNative.loadAdMobNative(
            context as Activity,
            adContainer!!,
            true, false, Ads_Constent.native_statuses, Ads_Constent.fb_native_Other, Ads_Constent.native_admob_other
        )

        // Loaded here, before any tap can reach onStatusClick.
        InterstitialAds.loadInterstitialAd(context as Activity, Ads_Constent.admob_Interstitlial_other, Ads_Constent.fb_interstatil_Other)

        return view

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A response that comes after the view is gone is dropped, and the queue's threads end.
        requestQueue?.cancelAll(RequestQueue.RequestFilter { true })
        // A stopped queue is not restarted; the next onCreateView creates a new one.
        requestQueue?.stop()
        clearCache()
    }

    /**
     * Empties the cache map if one exists; while cache is null it does nothing.
     */
    fun clearCache() {
        if (cache != null) {
            cache!!.clear()
        }

    }

}
