/*
 * Three item-click callbacks with a position; the first takes a Uri, the other two a String path.
 */
package com.soldevik.appcleaner.statussaver.adverising;

import android.net.Uri;

public interface OnClickListener {
    void secondItemClick(String path, int position);
    void thirdItemClick(String path, int position);
    void firstItemClick(Uri path, int position);
}
