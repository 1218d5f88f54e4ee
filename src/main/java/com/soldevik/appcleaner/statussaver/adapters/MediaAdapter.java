/*
 * Binds a list of StatusFile items to RecyclerView cards whose layout depends on one type fixed at
 * construction: 1 for images, 2 for videos, and 3, 4 and 6 for file cards. onCreateViewHolder
 * inflates the layout for that type, and onBindViewHolder casts the holder to the matching class,
 * fills it from the item and wires its listeners. Taps and long presses turn the item's file name
 * into a FileProvider content URI and hand it to another activity. Checkbox changes write the
 * item's selected flag into the shared list and pass that whole list to the SelectionListener.
 */
package com.soldevik.appcleaner.statussaver.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.soldevik.appcleaner.statussaver.activity.GalleryPreview;
import com.soldevik.appcleaner.statussaver.classes.StatusFile;
import com.soldevik.statussaver.whatsapcleaner.manager.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Optional; checkbox changes are reported only when this is non-null.
     */
    private SelectionListener listener;
    /**
     * Fixed row type for the whole adapter, read by getItemViewType, so one adapter never mixes
     * layouts.
     */
    private int viewType;
    /**
     * Used for inflating layouts, Glide requests, looking up the FileProvider authority and
     * starting activities.
     */
    private Context context;
    /**
     * Held by reference, so the selection flags set here are seen by whoever passed the list in,
     * and this same list object is what the listener receives.
     */
    private ArrayList<StatusFile> items;

    public MediaAdapter(int viewType, Context context, ArrayList<StatusFile> statusFiles, SelectionListener selectionListener) {
        this.viewType = viewType;
        this.context = context;
        this.items = statusFiles;
        this.listener = selectionListener;
    }

    // Lower-case extension of a URL, ignoring the query string and anything after an encoded character or slash.
    private String getFileExtension(String url) {
        if (url.indexOf("?") > -1) {
            url = url.substring(0, url.indexOf("?"));
        }
        if (url.lastIndexOf(".") == -1) {
            return null;
        } else {
            // The last dot anywhere counts, so "v1.2/file" yields "2/file", which the slash cut
            // below reduces to "2".
            String ext = url.substring(url.lastIndexOf(".") + 1);
            if (ext.indexOf("%") > -1) {
                ext = ext.substring(0, ext.indexOf("%"));
            }
            if (ext.indexOf("/") > -1) {
                ext = ext.substring(0, ext.indexOf("/"));
            }
            return ext.toLowerCase();

        }
    }

    @Override
    public int getItemCount() {
        // Reports the list's size as it is now, so callers that add or remove items must notify
        // the adapter themselves.
        return items.size();
    }

    // All items share the adapter's type; unknown types are shown as images.
    @Override
    public int getItemViewType(int position) {
        // Type 5 and any other unknown value fall to 1, so such an adapter shows image cards.
        switch (viewType) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 6:
                return 6;
            default:
                return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The branch is chosen from the same type that onCreateViewHolder used, so each cast below
        // matches the holder built for it: ImageViewHolder for 1, VideoViewHolder for 2, and
        // DocumentViewHolder for 3, 4 and 6.
        if (getItemViewType(position) == 1) {
            final ImageViewHolder ivh = (ImageViewHolder) viewHolder;
            final StatusFile statusFile = items.get(position);

            // Glide loads the picture from the item's file name. The bundled placeholder shows as
            // a thumbnail until the picture arrives, and the result cross-fades in.
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(statusFile.getFileName());
            requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
            requestBuilder.thumbnail(Glide.with(context).load(R.drawable.img));
            requestBuilder.into(ivh.image);
            // A long press opens the file in any outside app that can view it.
            ivh.image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The file name is parsed as a URI and turned back into a string, and that
                    // string becomes the File path.
                    File file = new File(String.valueOf(Uri.parse(statusFile.getFileName())));
                    Uri path = null;
                    try {
                        // The authority passed to FileProvider is the app's package name, so the
                        // provider declared under that name must cover this file's folder. A
                        // NullPointerException here leaves path null, and the press then does
                        // nothing more.
                        path = FileProvider.getUriForFile(context, context.getApplicationContext()
                                .getPackageName(), file);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    MimeTypeMap map = MimeTypeMap.getSingleton();
                    if (path != null) {

                        String mime = "*/*";
                        if (map.hasExtension(MimeTypeMap.getFileExtensionFromUrl(path.toString()))) {
                            mime = map.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path.toString()));
                        }

                        try {
                            Log.e("Mime", mime);
                            intent.setDataAndType(
                                    path,
                                    mime);
                            // Without this flag the receiving app could not read the content URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, R.string.couldnot_find_app, Toast.LENGTH_SHORT).show();
                        }

                    }
                    // Returning true consumes the long press, so the click listener below does not
                    // also fire.
                    return true;
                }
            });
            // A tap opens the in-app GalleryPreview and passes the file's absolute path under the
            // "path" extra.
            ivh.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File file = new File(String.valueOf(Uri.parse(statusFile.getFileName())));

                    try {
                        Intent intent = new Intent(context, GalleryPreview.class);
                        intent.putExtra("path", file.getAbsolutePath());
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
            // The item is looked up by the holder's current adapter position rather than the bound
            // position, so it still hits the right row after items move. The listener is installed
            // before the box is set below, so setChecked may fire it for this item; it then writes
            // the same value back and notifies the listener.
            ivh.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    items.get(ivh.getAdapterPosition()).setSelected(isChecked);
                    if (listener != null)
                        listener.onSelectionChanged(buttonView, items);
                }
            });

            // Sets the box from the item on every bind, since a recycled holder keeps the previous
            // row's check state.
            if (statusFile.isSelected())
                ivh.checkBox.setChecked(true);
            else
                ivh.checkBox.setChecked(false);

        } else if (getItemViewType(position) == 2) {
            final VideoViewHolder vvh = (VideoViewHolder) viewHolder;
            final StatusFile statusFile = items.get(position);
            // getWidth() is read as a color resource id for the play badge's fill and border, and
            // getHeight() as its image resource id.
            vvh.playButton.setCircleBackgroundColor(ContextCompat.getColor(vvh.playButton.getContext(), statusFile.getWidth()));
            vvh.playButton.setBorderColor(ContextCompat.getColor(vvh.playButton.getContext(), statusFile.getWidth()));
            vvh.playButton.setImageResource(statusFile.getHeight());

            // Same Glide load as the image cards, with the video placeholder as the thumbnail.
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(statusFile.getFileName());
            requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
            requestBuilder.thumbnail(Glide.with(context).load(R.drawable.video));
            requestBuilder.into(vvh.image);
            vvh.image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    File file = new File(String.valueOf(Uri.parse(statusFile.getFileName())));
                    Uri path = null;
                    try {
                        path = FileProvider.getUriForFile(context, context.getApplicationContext()
                                .getPackageName(), file);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    MimeTypeMap map = MimeTypeMap.getSingleton();
                    if (path != null) {

                        String mime = "*/*";
                        if (map.hasExtension(MimeTypeMap.getFileExtensionFromUrl(path.toString()))) {
                            mime = map.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path.toString()));
                        }

                        try {
                            Log.e("Mime", mime);
                            intent.setDataAndType(
                                    path,
                                    mime);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, R.string.couldnot_find_app, Toast.LENGTH_SHORT).show();
                        }

                    }
                    return true;
                }
            });
            vvh.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File file = new File(String.valueOf(Uri.parse(statusFile.getFileName())));

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(FileProvider.getUriForFile(context, context.getApplicationContext()
                            .getPackageName(), file), "video/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(context, e.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Selection handling is the same as on image cards, including the listener firing from
            // setChecked during the bind.
            vvh.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    items.get(vvh.getAdapterPosition()).setSelected(isChecked);
                    if (listener != null)
                        listener.onSelectionChanged(buttonView, items);
                }
            });

            if (statusFile.isSelected())
                vvh.checkBox.setChecked(true);
            else
                vvh.checkBox.setChecked(false);

        } else if (getItemViewType(position) == 3) {
            final DocumentViewHolder dvh = (DocumentViewHolder) viewHolder;
            final StatusFile statusFile = items.get(position);
            // On file cards the title comes from getFilePath(), the second line from getMimeType()
            // as text, the extension label from getThumbnailPath(), and the icon from getHeight()
            // as a drawable resource.
            dvh.title.setText(statusFile.getFilePath());
            dvh.data.setText(String.valueOf(statusFile.getMimeType()));
            dvh.extension.setText(statusFile.getThumbnailPath());
            dvh.thumbnail.setImageResource(statusFile.getHeight());
            dvh.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    items.get(dvh.getAdapterPosition()).setSelected(isChecked);
                    if (listener != null)
                        listener.onSelectionChanged(buttonView, items);
                }
            });

            if (statusFile.isSelected())
                dvh.checkBox.setChecked(true);
            else
                dvh.checkBox.setChecked(false);

            dvh.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File file;
                    file = new File(String.valueOf(Uri.parse(statusFile.getFileName())));

                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(FileProvider.getUriForFile(context, context.getApplicationContext()
                                .getPackageName(), new File(statusFile.getFileName())), "audio/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (getItemViewType(position) == 6) {
            final DocumentViewHolder dvh = (DocumentViewHolder) viewHolder;
            final StatusFile statusFile = items.get(position);
            dvh.title.setText(statusFile.getFilePath());
            dvh.data.setText(String.valueOf(statusFile.getMimeType()));
            dvh.extension.setText(statusFile.getThumbnailPath());
            dvh.thumbnail.setImageResource(statusFile.getHeight());
            dvh.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    items.get(dvh.getAdapterPosition()).setSelected(isChecked);
                    if (listener != null)
                        listener.onSelectionChanged(buttonView, items);
                }
            });

            if (statusFile.isSelected())
                dvh.checkBox.setChecked(true);
            else
                dvh.checkBox.setChecked(false);

            dvh.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(FileProvider.getUriForFile(context, context.getApplicationContext()
                                .getPackageName(), new File(statusFile.getFileName())), "audio/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (getItemViewType(position) == 4) {
            // Type 4 binds like the audio cards, but its cards open files by their guessed
            // document type.
            final DocumentViewHolder dvh = (DocumentViewHolder) viewHolder;
            final StatusFile statusFile = items.get(position);
            dvh.title.setText(statusFile.getFilePath());
            dvh.data.setText(String.valueOf(statusFile.getMimeType()));
            dvh.extension.setText(statusFile.getThumbnailPath());
            dvh.thumbnail.setImageResource(statusFile.getHeight());
            dvh.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    items.get(dvh.getAdapterPosition()).setSelected(isChecked);
                    if (listener != null)
                        listener.onSelectionChanged(buttonView, items);
                }
            });

            if (statusFile.isSelected())
                dvh.checkBox.setChecked(true);
            else
                dvh.checkBox.setChecked(false);

            dvh.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These ten MIME types are passed through as they are; the check below
                    // compares the guess against each entry by index.
                    String[] docMimeTypes = {"application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                            "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument" +
                            ".presentationml.presentation",
                            "application/vnd.ms-excel", "application/vnd" +
                            ".openxmlformats-officedocument.spreadsheetml.sheet", "text/plain", "application/pdf", "application/zip",
                            "application/vnd" +
                                    ".android.package-archive"};
                    File file = new File(String.valueOf(Uri.parse(statusFile.getFileName())));
                    MimeTypeMap map = MimeTypeMap.getSingleton();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String mimeType = URLConnection.guessContentTypeFromName(file.getName());
                    Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext()
                            .getPackageName(), file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (docMimeTypes[0].equals(mimeType) || docMimeTypes[1].equals(mimeType) || docMimeTypes[2].equals(mimeType) || docMimeTypes[3].equals(mimeType) ||
                            docMimeTypes[4].equals(mimeType) || docMimeTypes[5].equals(mimeType)
                            || docMimeTypes[6].equals(mimeType) || docMimeTypes[7].equals(mimeType) || docMimeTypes[8].equals(mimeType) ||
                            docMimeTypes[9].equals(mimeType)) {
                        intent.setDataAndType(uri, mimeType);
                    } else {
                        // Any other type is offered to every app, as the long press does.
                        intent.setDataAndType(uri, "*/*");
                    }
                    // Logs the guessed type next to the extension that getFileExtension takes from
                    // the file name.
                    Log.d("asdfg", mimeType + " " + getFileExtension(statusFile.getFileName()));
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // Shown only when no installed app accepts the intent.
                        Toast.makeText(context, R.string.no_handler, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1 and 2 get their own layouts. Type 6 and every other value, including 3 and 4,
        // share doc_content and DocumentViewHolder, which is what the casts in onBindViewHolder
        // expect.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.image_content, parent, false);
            return new ImageViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.videos_content, parent, false);
            return new VideoViewHolder(view);
        } else if (viewType == 6) {
            View view = LayoutInflater.from(context).inflate(R.layout.doc_content, parent, false);
            return new DocumentViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.doc_content, parent, false);
            return new DocumentViewHolder(view);
        }
    }

    public interface SelectionListener {
        /**
         * Called after every checkbox change with the full item list, so the receiver scans the
         * list for selected items rather than being told which row changed.
         */
        void onSelectionChanged(View buttonView, List<StatusFile> fileList);
    }

    /**
     * Holds the picture, its card and the selection box from image_content.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        CardView cardView;
        CheckBox checkBox;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            cardView = itemView.findViewById(R.id.recycler_view);
            checkBox = itemView.findViewById(R.id.checkbox);
        }
    }

    /**
     * Adds the round play badge, whose colors and icon are set from the item during binding.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        CircleImageView playButton;
        CardView cardView;
        CheckBox checkBox;

        public VideoViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            cardView = itemView.findViewById(R.id.recycler_view);
            checkBox = itemView.findViewById(R.id.checkbox);
            playButton = itemView.findViewById(R.id.play);
        }
    }

    /**
     * Shared by types 3, 4 and 6: title, data and extension are text lines, and thumbnail shows
     * the icon resource from getHeight().
     */
    public class DocumentViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        CheckBox checkBox;
        TextView title, data, extension;
        ImageView thumbnail;

        public DocumentViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            data = itemView.findViewById(R.id.data);
            cardView = itemView.findViewById(R.id.recycler_view);
            checkBox = itemView.findViewById(R.id.checkbox);
            thumbnail = itemView.findViewById(R.id.image);
            extension = itemView.findViewById(R.id.extension);
        }
    }
}
