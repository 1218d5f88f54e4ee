/*
 * Wraps one private SharedPreferences file whose name comes from a string resource.
 */
package com.soldevik.appcleaner.statussaver.classes;

import android.content.Context;
import android.content.SharedPreferences;

import com.soldevik.statussaver.whatsapcleaner.manager.R;

public class PreferenceStore {

    private SharedPreferences preferences;

    public PreferenceStore(Context context) {
        // The file is opened when the store is built; MODE_PRIVATE keeps it readable only by this
        // app.
        this.preferences = context.getSharedPreferences(context.getString(R.string.permission_preference), Context.MODE_PRIVATE);
    }
}
