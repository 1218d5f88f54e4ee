package com.soldevik.appcleaner.statussaver.adverising;

import android.net.Uri;

public interface OnClickListener {
    void secondItemClick(String str, int i);
    void thirdItemClick(String str, int i);
    /**
     * This one passes a Uri, while the other two callbacks pass a String.
     */
    void firstItemClick(Uri uri, int i);
}
