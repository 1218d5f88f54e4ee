/*
 * Shows status categories from a web API as a three-column grid and opens a category's statuses on
 * tap. onCreate prepares the request queue, the shared category list and the grid. It then calls
 * fetchCategories, which queues one GET. The success callback parses each category, using
 * parseStatusList for its statuses, appends it to the list, and then attaches a CategoryAdapter.
 * The activity is the adapter's click listener, and both taps and back presses navigate through
 * the InterstitialAds helper.
 */
package com.soldevik.appcleaner.statuses;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import com.facebook.ads.AdSize;
import com.soldevik.appcleaner.statuses.adapter.CategoryAdapter;
import com.soldevik.appcleaner.statuses.model.Category;
import com.soldevik.appcleaner.statuses.model.StatusItem;
import com.soldevik.appcleaner.statussaver.activity.MainViewActivity;
import com.soldevik.appcleaner.statussaver.adverising.Ads_Constent;
import com.soldevik.appcleaner.statussaver.adverising.BannerAds;
import com.soldevik.appcleaner.statussaver.adverising.InterstitialAds;
import com.soldevik.statussaver.whatsapcleaner.manager.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class statusesActivity extends AppCompatActivity implements CategoryAdapter.OnStatusClickListener {

    private RequestQueue requestQueue;

    private ArrayList<Category> categories;

    private RecyclerView recyclerView;

    private CategoryAdapter adapter;

    /**
     * Depends on onCreate having set requestQueue, categories and recyclerView. The adapter is set
     * only after the whole response parses; on a network error the grid stays empty.
     */
    private final void fetchCategories() {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "http://statuses.example/Apps/Apis/status_Api.php", null, new Response.Listener<JSONObject>() {
            @Override
            public final void onResponse(JSONObject response) {
                try {
                    Log.d("jsonResponse", response.toString());
                    // A missing key here or below throws JSONException to the catch. That ends the
                    // loop and skips the adapter, while categories already appended stay in the
                    // list.
                    JSONArray categoryArray = response.getJSONArray("categories");
                    Log.d("listsize", categoryArray.toString());
                    int i = 0;
                    int j = categoryArray.length();
                    while (i < j) {
                        JSONObject categoryJson = categoryArray.getJSONObject(i);
                        String id = categoryJson.getString("id");
                        String catg_main_name = categoryJson.getString("catg_main_name");
                        String catg_type = categoryJson.getString("catg_type");
                        String bg = categoryJson.getString("bg");
                        String country = categoryJson.getString("country");
                        // The result is discarded; the call only makes a statuses value that is
                        // not a JSON array throw here.
                        categoryJson.getJSONArray("statuses");
                        // getString on an array yields its JSON text, which parseStatusList parses
                        // again.
                        String statusesJson = categoryJson.getString("statuses");
                        ArrayList<StatusItem> statuses = parseStatusList(statusesJson);
                        Category category = new Category(id, catg_main_name, catg_type, bg, country, statuses);
                        categories.add(category);
                        Log.d("listsize", "" + categories.size());
                        ++i;
                    }
                    // The activity serves as both context and click listener; the adapter gets the
                    // same list that getCategories returns.
                    adapter = new CategoryAdapter(statusesActivity.this, categories, statusesActivity.this);
                    recyclerView.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, ErrorListener.INSTANCE);
        requestQueue.add(request);
    }

    // Parses the statuses of one category; stops at the first malformed entry.
    private final ArrayList<StatusItem> parseStatusList(String json) throws JSONException {
        ArrayList<StatusItem> statusItems = new ArrayList<>();
        // Null or empty text gives an empty list. Text that is not a JSON array throws from the
        // constructor, outside the inner try, back to the caller.
        if (json != null) {
            if(json.length() > 0) {
                JSONArray statusArray = new JSONArray(json);
                if (statusArray.length() > 0) {
                    int i = 0;
                    int j = statusArray.length();
                    while (i < j) {
                        // An entry that is not an object, or that lacks one of the four keys, ends
                        // parsing: with three entries where the second has no defLike, only the
                        // first is returned.
                        try {
                            JSONObject statusJson = statusArray.getJSONObject(i);
                            StatusItem statusItem = new StatusItem(statusJson.getString("status_id"), statusJson.getString("Status"), statusJson.getString("defLike"), statusJson.getString("defDownload"));
                            statusItems.add(statusItem);
                        } catch (JSONException e) {
                            System.out.print(e.getMessage());
                            return statusItems;
                        }
                        ++i;
                        Log.d("looping", "  " + i);
                    }
                }
            }
        }

        return statusItems;
    }

    @Override
    public void onStatusClick(int pos, String name, ArrayList<StatusItem> statuses) {
        Log.d("ffffffff", "   " + statuses);

        // The statuses go along as the stickerList extra, an ArrayList put as a Serializable. The
        // screen is started through the interstitial helper with the statusViewBack settings.
        Intent intent = new Intent(statusesActivity.this, statusDetails.class).putExtra("stickerList", statuses);

        InterstitialAds.Companion.startActivityMadiation(statusesActivity.this, intent, Ads_Constent.statusViewBack, "statusViewBack", true);
    }

    public final ArrayList<Category> getCategories() {
        return this.categories;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; back goes to MainViewActivity through the same helper
        // and settings as a tap.
        Intent intent = new Intent(statusesActivity.this, MainViewActivity.class);

        InterstitialAds.Companion.startActivityMadiation(statusesActivity.this, intent, Ads_Constent.statusViewBack, "statusViewBack", true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statuses);

        requestQueue = Volley.newRequestQueue(this);
        // The list and grid must exist before fetchCategories, since its callback appends to
        // categories and sets recyclerView's adapter.
        categories = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(this,3);
        recyclerView.setLayoutManager(layoutManager);
        fetchCategories();

        RelativeLayout rel = findViewById(R.id.banner);
        BannerAds.Companion.loadFbBannerAd(statusesActivity.this,rel, AdSize.BANNER_HEIGHT_50,Ads_Constent.fb_banner,Ads_Constent.banner_config_statuses);
        InterstitialAds.Companion.loadInterstitialAd(statusesActivity.this,Ads_Constent.admob_Interstitlial_other,Ads_Constent.fb_interstatil_Other);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each creation starts its own queue, so its dispatcher threads end with the screen.
        requestQueue.stop();
    }
}
