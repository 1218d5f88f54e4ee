/*
 * Holds one status category: Gson fills it from JSON through the SerializedName keys, and Android
 * passes it between components as a Parcelable. writeToParcel writes the five strings and then the
 * status list in a fixed order, and Category(Parcel) reads them back in that same order. Adding or
 * reordering a field therefore means changing both methods together. The status list travels
 * through writeList and readList, which use StatusItem's own Parcelable code for each entry.
 */
package com.soldevik.appcleaner.statuses.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Category implements Parcelable {

    @Expose
   @SerializedName("id")
    private String id;
   
    @Expose
   @SerializedName("catg_main_name")
    private String name;
  
    @Expose
   @SerializedName("catg_type")
    private String type;

    @Expose
   @SerializedName("bg")
    private String background;

    @Expose
   @SerializedName("country")
    private String country;

    /**
     * Stays null when the JSON has no "statuses" key, which CategoryAdapter rejects at bind time.
     */
    @Expose
   @SerializedName("statuses")
    private ArrayList<StatusItem> statuses = null;
    /**
     * Used by the Android runtime to rebuild Category objects from a Parcel, including as elements
     * of lists and arrays.
     */
    public final static Creator<Category> CREATOR = new Creator<Category>() {

        @Override
        @SuppressWarnings({
                "unchecked"
        })
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return (new Category[size]);
        }

    } ;

    /**
     * readValue with the String class loader returns each string or null, matching writeValue,
     * which accepts null fields.
     */
    protected Category(Parcel in) {
        this.id = ((String) in.readValue((String.class.getClassLoader())));
        this.name = ((String) in.readValue((String.class.getClassLoader())));
        this.type = ((String) in.readValue((String.class.getClassLoader())));
        this.background = ((String) in.readValue((String.class.getClassLoader())));
        this.country = ((String) in.readValue((String.class.getClassLoader())));
        // readList fills the given list, so it must exist first
        this.statuses = new ArrayList<>();
        // A null list written by writeToParcel comes back here as an empty list, not as null.
        in.readList(this.statuses, (StatusItem.class.getClassLoader()));
    }

    public Category() {
    }

    /**
     * Stores the given status list reference directly.
     */
    public Category(String id, String name, String type, String background, String country, ArrayList<StatusItem> statuses) {
        super();
        this.id = id;
        this.name = name;
        this.type = type;
        this.background = background;
        this.country = country;
        this.statuses = statuses;
    }

    public String  getBackground() {
        return background;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the internal list itself, so a caller that changes it changes this category.
     */
    public ArrayList<StatusItem> getStatuses() {
        return statuses;
    }

    @Override
    public int describeContents() {
        return  0;
    }

    /**
     * The order id, name, type, background, country, statuses must match the reads in
     * Category(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(id);
    dest.writeValue(name);
    dest.writeValue(type);
    dest.writeValue(background);
    dest.writeValue(country);
    dest.writeList((statuses));
    }
}
