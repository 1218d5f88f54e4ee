/*
 * Holds a category name with its list of sticker packs and carries both through a Parcel, for
 * example as an Intent extra. writeToParcel writes the name and then the typed pack list, and the
 * Parcel constructor reads them back in that same order, so the two must change together.
 */
package com.soldevik.appcleaner.stickers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class StickerCategory implements Parcelable {
    public String name;
    public static final Parcelable.Creator<StickerCategory> CREATOR = new Parcelable.Creator<StickerCategory>() {
        @Override
        public StickerCategory createFromParcel(Parcel in) {
            return new StickerCategory(in);
        }

        @Override
        public StickerCategory[] newArray(int size) {
            return new StickerCategory[size];
        }
    };
    private ArrayList<StickerPack> packs;

    protected StickerCategory(Parcel in) {
        // String.valueOf turns a null name read from the parcel into the text "null" instead of
        // leaving the field null.
        name = String.valueOf(in.readString());
        packs = in.createTypedArrayList(StickerPack.CREATOR);
    }

    /**
     * Leaves packs null until setPacks is called.
     */
    public StickerCategory(String categoryname) {
        super();
        name = categoryname;
    }

    public final ArrayList<StickerPack> getPacks() {
        return packs;
    }

    public final void setPacks(ArrayList<StickerPack> packs) {
        this.packs = packs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeTypedList(packs);
    }
}
