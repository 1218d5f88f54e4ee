/*
 * A parcelable holder for one sticker's image file name. writeToParcel writes that single string,
 * and CREATOR reads it back into the constructor. StickerPack relies on this pair to restore its
 * typed sticker list.
 */
package com.soldevik.appcleaner.stickers;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One sticker of a pack, named by its image file.
 */
public final class Sticker implements Parcelable {
    public String imageFileName;
    public static final Parcelable.Creator<Sticker> CREATOR = new Parcelable.Creator<Sticker>() {
        @Override
        public Sticker createFromParcel(Parcel in) {
            // Reads exactly the one string writeToParcel wrote; readString returns null when null
            // was written, so a null name survives the round trip.
            return new Sticker(in.readString());
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };

    public Sticker(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageFileName);
    }
}
