/*
 * Binds a list of Category models to RecyclerView rows, each showing a rounded background image
 * loaded with Glide and the category name. onCreateViewHolder inflates the row layout and caches
 * its three views in CategoryViewHolder, then onBindViewHolder fills them for one position and
 * sets the row click. A click passes the bound position, an empty name and that category's status
 * list to the OnStatusClickListener given at construction. The adapter keeps the caller's list
 * object, so later changes to it appear only after the RecyclerView is notified.
 */
package com.soldevik.appcleaner.statuses.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.soldevik.appcleaner.statuses.model.Category;
import com.soldevik.appcleaner.statuses.model.StatusItem;
import com.soldevik.statussaver.whatsapcleaner.manager.R;

import java.util.ArrayList;

public final class CategoryAdapter
  extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>
{
  private Context context;
  /**
   * Read by position in onBindViewHolder and sized by getItemCount; this is the same list object
   * the constructor received.
   */
  private ArrayList<Category> categories;
  private OnStatusClickListener statusInterface;
  
  public CategoryAdapter(Context context, ArrayList<Category> categories, CategoryAdapter.OnStatusClickListener statusInterface)
  {
    this.context = context;
    this.categories = categories;
    this.statusInterface = statusInterface;
  }
  
  @Override
  @SuppressLint({"RecyclerView"})
  public void onBindViewHolder(CategoryAdapter.CategoryViewHolder viewHolder, final int position)
  {
    // The position comes from RecyclerView and is within 0 to size minus 1.
    Category category = categories.get(position);
    // The radius comes from a dimension resource in pixels, so the rounding scales with screen
    // density.
    int cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.corner_radius);
    Log.d("imageuri", "Image load form internetss " + category.getBackground());
    // Glide loads whatever string getBackground returns; if that load fails, the loading drawable
    // is shown in its place.
    RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(category.getBackground()).transform(new RoundedCorners(cornerRadius)).error(R.drawable.loading);
    // The cross-fade has to be set before into(), which starts the request.
    requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
    requestBuilder.into(viewHolder.getImage());
    viewHolder.getTitle().setText(category.getName());
    // A category without a status list stops binding here, before a click listener is attached
    // that would hand a null list to the callback.
    if (category.getStatuses() == null) {
      throw new NullPointerException();
    }
    Log.d("Categoriesss", "category" + category.getName());
    Log.d("Categoriesss", "category" + category.getType());
    // Each bind replaces the listener on the reused row, so a click reports the category bound
    // last. The captured position is the one at bind time and can go stale if items move without a
    // rebind.
    viewHolder.getLayout().setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        statusInterface.onStatusClick(position, "", category.getStatuses());
      }
    });
  }
  
  @Override
  public CategoryAdapter.CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
  {
    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.status_catg_rv, viewGroup, false);
    return new CategoryViewHolder(view);
  }

  @Override
  public int getItemCount() {
    return categories.size();
  }

  /**
   * Receives row clicks; this adapter always passes an empty string as the name.
   */
  public interface OnStatusClickListener
  {
    void onStatusClick(int pos, String name, ArrayList<StatusItem> statuses);
  }

  /**
   * Looks up the row's container, image and title by id once, so binding does not search the view
   * tree again.
   */
  public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    private LinearLayout layout;
    private ImageView image;
    private TextView title;

    public CategoryViewHolder(View itemView) {
      super(itemView);
      this.layout = itemView.findViewById(R.id.llcatg);
      this.image = itemView.findViewById(R.id.imgcatg);
      this.title = itemView.findViewById(R.id.tvcatg);
    }

    public final ImageView getImage() {
      return image;
    }

    public final LinearLayout getLayout() {
      return layout;
    }

    public final TextView getTitle() {
      return title;
    }
  }
}
