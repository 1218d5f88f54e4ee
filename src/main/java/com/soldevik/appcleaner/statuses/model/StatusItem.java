/*
 * Holds one status entry, with its id, text and default like and download values, all as strings.
 * Gson reads it from JSON, and Android passes it as a Parcelable. writeToParcel and the Parcel
 * constructor handle the four fields in the same order, so both must change together.
 */
package com.soldevik.appcleaner.statuses.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusItem implements Parcelable {
    @Expose
   @SerializedName("status_id")
    private String statusId;
    /**
     * The JSON key is a capitalised "Status"; a lowercase key in the input leaves this field null.
     */
    @Expose
   @SerializedName("Status")
    private String status;
    @Expose
   @SerializedName("defLike")
    private String like;
    @Expose
   @SerializedName("defDownload")
    private String download;
    /**
     * Lets Parcel.readList in Category rebuild each StatusItem of a category's status list.
     */
    public final static Creator<StatusItem> CREATOR = new Creator<StatusItem>() {
        @Override
        @SuppressWarnings({
                "unchecked"
        })
        public StatusItem createFromParcel(Parcel in) {
            return new StatusItem(in);
        }

        @Override
        public StatusItem[] newArray(int size) {
            return (new StatusItem[size]);
        }
    } ;
    /**
     * Any of these can be null, because writeValue accepts null fields.
     */
    protected StatusItem(Parcel in) {
        this.statusId = ((String) in.readValue((String.class.getClassLoader())));
        this.status = ((String) in.readValue((String.class.getClassLoader())));
        this.like = ((String) in.readValue((String.class.getClassLoader())));
        this.download = ((String) in.readValue((String.class.getClassLoader())));
    }
    public StatusItem() {
    }
    public StatusItem(String statusId, String status, String like, String download) {
        super();
        this.statusId = statusId;
        this.status = status;
        this.like = like;
        this.download = download;
    }
    public String  getDownload() {
        return download;
    }
    public String getLike() {
        return like;
    }
    public String getStatus() {
        return status;
    }
    public String getStatusId() {
        return statusId;
    }
    @Override
    public int describeContents() {
        return  0;
    }
    /**
     * The order statusId, status, like, download must match the Parcel constructor above.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(statusId);
    dest.writeValue(status);
    dest.writeValue(like);
    dest.writeValue(download);
    }
}
