/*
 * Shared Volley error callback for the category fetch; a failed request only has its error's stack
 * trace printed.
 */
package com.soldevik.appcleaner.statuses;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ErrorListener implements Response.ErrorListener {
    public static final ErrorListener INSTANCE = new ErrorListener();

    ErrorListener() {
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
