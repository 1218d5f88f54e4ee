package com.soldevik.appcleaner.statussaver.classes;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    /**
     * Set after a first-column item. A middle column's insets follow its own position, not this
     * flag, so they are the same whichever item was measured before.
     */
    private boolean skipNext = false;
    private int spacing;

    /**
     * A spanCount of 0 makes getItemOffsets divide by zero.
     */
    public GridSpacingDecoration(int spacing, int spanCount) {
         this.spacing = spacing;
        this.spanCount = spanCount;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // difference between an evenly split column width and the width left for each item after spacing
        int drawableWidth = parent.getWidth() / spanCount - (int) ((parent.getWidth() - (float) spacing * (spanCount - 1)) / spanCount);
        int position = ((RecyclerView.LayoutParams) (view.getLayoutParams())).getViewAdapterPosition();

        // Example: width 1000, spacing 10, three spans gives 333 - 326 = 7 for drawableWidth. The
        // first row gets no top gap.
        if (position < spanCount) {
            outRect.top = 0;
        } else {
            outRect.top = spacing;
        }
        if (position % spanCount == 0) {
            outRect.left = 0;
            outRect.right = drawableWidth;

            skipNext = true;
        } else if ((position + 1) % spanCount == 0) {
            skipNext = false;
            outRect.right = 0;
            outRect.left = drawableWidth;
        } else {
            if (position % spanCount == 1) {

                skipNext = false;
                outRect.left = spacing - drawableWidth;

                // With three spans the item after the first column is also next to last, so it
                // takes the reduced inset on both sides.
                if ((position + 2) % spanCount == 0) {
                    outRect.right = spacing - drawableWidth;
                } else {
                    outRect.right = spacing / 2;
                }
            } else if ((position + 2) % spanCount == 0) {
                skipNext = false;
                outRect.left = spacing / 2;
                outRect.right = spacing - drawableWidth;
            } else {
                skipNext = false;

                outRect.left = (spacing / 2);
                outRect.right = (spacing / 2);
            }
        }
        outRect.bottom = 0;
    }
}
