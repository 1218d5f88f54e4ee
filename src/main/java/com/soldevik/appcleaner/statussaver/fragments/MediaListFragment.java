/*
 * A fragment configured only through its arguments. newInstance stores a type and a folder path,
 * viewType maps the type to MediaAdapter's view type, and loadFiles lists the folder into the
 * files list that the adapter holds by reference. Selection changes come back through
 * onSelectionChanged, which shows or hides the delete button. Confirming the dialog deletes the
 * checked files and reloads from disk. loadFiles uses adapter and deleteButton, so it only works
 * after onCreateView has set them.
 */
package com.soldevik.appcleaner.statussaver.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldevik.appcleaner.statussaver.adapters.MediaAdapter;
import com.soldevik.appcleaner.statussaver.classes.StatusFile;
import com.soldevik.statussaver.whatsapcleaner.manager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the files of one media folder, newest first, and deletes the checked ones after a
 * confirm. The delete control shows while any file is checked.
 */
public class MediaListFragment extends Fragment implements MediaAdapter.SelectionListener {
    /**
     * The adapter is given this very list, so clearing and refilling it and then calling
     * notifyDataSetChanged is how the screen updates; the field is never reassigned.
     */
    private final ArrayList<StatusFile> files = new ArrayList<>();
    private MediaAdapter adapter;
    private Button deleteButton;

    /**
     * Kept in the argument Bundle rather than in fields, so the type and path survive the fragment
     * being recreated by the system.
     */
    public static MediaListFragment newInstance(String type, String folderPath) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("path", folderPath);
        MediaListFragment fragment = new MediaListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // MediaAdapter's view types: 1 image grid, 2 video grid, 3 audio, 4 documents, 6 voice notes.
    private int viewType() {
        // A missing "type" gives null, and a switch on a null String throws NullPointerException;
        // any unknown type falls to the image grid, 1.
        switch (requireArguments().getString("type")) {
            case "video":
            // GIFs share the video grid.
            case "gif":
                return 2;
            case "audio":
                return 3;
            case "document":
                return 4;
            case "status":
                return 6;
            default:
                return 1;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_list, container, false);
        int viewType = viewType();
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // View types 1 and 2 get a three-column grid, all others a single-column list.
        recyclerView.setLayoutManager(viewType <= 2 ? new GridLayoutManager(getContext(), 3) : new LinearLayoutManager(getContext()));
        adapter = new MediaAdapter(viewType, getContext(), files, this);
        recyclerView.setAdapter(adapter);
        deleteButton = view.findViewById(R.id.fab);
        deleteButton.setOnClickListener(v -> new AlertDialog.Builder(getContext())
                .setTitle(R.string.delete)
                .setMessage(R.string.want_to_delete)
                .setPositiveButton(R.string.yes, (dialog, which) -> deleteSelected())
                .setNegativeButton(R.string.cancel, null)
                .show());
        // Runs last because it touches adapter and deleteButton, both set just above.
        loadFiles();
        return view;
    }

    private void loadFiles() {
        files.clear();
        // The isFile filter skips subfolders, so a category's Sent folder is not mixed in;
        // listFiles gives null for a missing or unreadable folder, which leaves the list empty.
        File[] found = new File(requireArguments().getString("path")).listFiles(File::isFile);
        if (found != null) {
            // Comparing b to a puts the newest first; Long.compare avoids the overflow that
            // subtracting two timestamps could cause.
            Arrays.sort(found, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            int viewType = viewType();
            for (File file : found) {
                files.add(toStatusFile(file, viewType));
            }
        }
        adapter.notifyDataSetChanged();
        // Hidden after every load, including the reload after a delete, until onSelectionChanged
        // reports a checked file.
        deleteButton.setVisibility(View.GONE);
    }

    // Fills the fields the way MediaAdapter reads them for each view type.
    private StatusFile toStatusFile(File file, int viewType) {
        StatusFile statusFile = new StatusFile();
        statusFile.setFileName(file.getAbsolutePath());
        statusFile.setSize(file.length());
        statusFile.setModifiedTime(file.lastModified());
        // For the video grid, the width and height fields carry resource ids, a color and the play
        // icon, rather than sizes.
        if (viewType == 2) {
            statusFile.setWidth(R.color.colorPrimaryDark);
            statusFile.setHeight(R.drawable.ic_play);
        } else if (viewType != 1) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            statusFile.setFilePath(name);
            statusFile.setMimeType(Formatter.formatShortFileSize(getContext(), file.length()));
            statusFile.setThumbnailPath(dot < 0 ? "" : name.substring(dot + 1).toUpperCase());
            // Only documents, type 4, get the document icon; audio and voice notes both get the
            // audio icon.
            statusFile.setHeight(viewType == 4 ? R.drawable.ic_document : R.drawable.ic_audio);
        }
        return statusFile;
    }

    /**
     * delete()'s result is not checked; a file that could not be removed simply appears again
     * after the reload.
     */
    private void deleteSelected() {
        for (StatusFile statusFile : files) {
            if (statusFile.isSelected()) {
                new File(statusFile.getFileName()).delete();
            }
        }
        loadFiles();
    }

    @Override
    public void onSelectionChanged(View buttonView, List<StatusFile> fileList) {
        boolean any = false;
        for (StatusFile statusFile : fileList) {
            // Recomputed over the whole list on every change rather than counted up and down, so
            // one missed event cannot leave the button in the wrong state.
            any |= statusFile.isSelected();
        }
        deleteButton.setVisibility(any ? View.VISIBLE : View.GONE);
    }
}
