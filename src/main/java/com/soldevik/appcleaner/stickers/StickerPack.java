/*
 * Carries a pack through a Parcel in a fixed order. writeToParcel writes identifier, name and tray
 * file, then the sticker list through writeTypedList. The private Parcel constructor, reached only
 * through CREATOR, reads them back in the same order, using Sticker.CREATOR for each list element.
 * Other code reads and writes the public fields directly.
 */
package com.soldevik.appcleaner.stickers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A sticker pack: its identifier, name, tray image file and stickers. Parcelable, so it travels
 * inside a StickerCategory and in intents.
 */
public final class StickerPack implements Parcelable {
    public String identifier;
    public String name;
    public String trayImageFile;
    public ArrayList<Sticker> stickers;
    public static final Parcelable.Creator<StickerPack> CREATOR = new Parcelable.Creator<StickerPack>() {
        @Override
        public StickerPack createFromParcel(Parcel in) {
            return new StickerPack(in);
        }

        @Override
        public StickerPack[] newArray(int size) {
            return new StickerPack[size];
        }
    };

    // The read order must match writeToParcel.
    private StickerPack(Parcel in) {
        identifier = in.readString();
        name = in.readString();
        trayImageFile = in.readString();
        // createTypedArrayList returns null when writeTypedList was given null, so stickers can
        // come back null.
        stickers = in.createTypedArrayList(Sticker.CREATOR);
    }

    /**
     * Returns the field itself, not a copy, so a caller's changes reach the pack.
     */
    public ArrayList<Sticker> getStickers() {
        return stickers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeString(trayImageFile);
        dest.writeTypedList(stickers);
    }
}
