package com.codekidlabs.storagechooser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Replacement for the storage chooser: a list dialog that walks the folders of the external
 * storage and tells the listener the absolute path of the chosen folder (type "dir") or file
 * (type "file").
 */
public class StorageChooser {

    /** Told the chosen path. */
    public interface OnSelectListener {
        void onSelect(String path);
    }

    private final Activity activity;
    private final boolean memoryBar;
    private final boolean customPath;
    private final boolean files;
    private OnSelectListener listener;

    private StorageChooser(Builder builder) {
        activity = builder.activity;
        memoryBar = builder.memoryBar;
        customPath = builder.customPath;
        files = "file".equals(builder.type);
    }

    /** Read when a path is chosen, so it may be set after show(). */
    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        show(Environment.getExternalStorageDirectory());
    }

    /**
     * Lists the sub-folders, and for "file" the files, of a folder; with a custom path allowed,
     * choosing a folder or ".." goes into it. For "dir", the Select button chooses the folder shown.
     */
    private void show(final File folder) {
        final List<File> entries = new ArrayList<>();
        if (customPath && !folder.equals(Environment.getExternalStorageDirectory())) {
            entries.add(folder.getParentFile());
        }
        File[] children = folder.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                if (!child.isHidden() && (files || child.isDirectory()) && (customPath || child.isFile())) {
                    entries.add(child);
                }
            }
        }
        String[] names = new String[entries.size()];
        for (int i = 0; i < names.length; i++) {
            File entry = entries.get(i);
            names[i] = entry.equals(folder.getParentFile()) ? ".." : entry.isDirectory() ? entry.getName() + "/" : entry.getName();
        }
        String title = folder.getAbsolutePath();
        if (memoryBar) {
            title += " (" + folder.getFreeSpace() / (1024 * 1024) + " MB free)";
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        File entry = entries.get(which);
                        if (entry.isDirectory()) {
                            show(entry);
                        } else {
                            listener.onSelect(entry.getAbsolutePath());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null);
        if (!files) {
            dialog.setPositiveButton("Select", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    listener.onSelect(folder.getAbsolutePath());
                }
            });
        }
        dialog.show();
    }

    /** Collects the chooser's settings. */
    public static class Builder {

        private Activity activity;
        private boolean memoryBar;
        private boolean customPath;
        private String type;

        public Builder withActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        /** The dialog is shown on the activity, so the manager isn't needed. */
        public Builder withFragmentManager(FragmentManager fragmentManager) {
            return this;
        }

        /** Shows the free space of the folder in the title. */
        public Builder withMemoryBar(boolean memoryBar) {
            this.memoryBar = memoryBar;
            return this;
        }

        /** Lets the user move into other folders than the storage root. */
        public Builder allowCustomPath(boolean customPath) {
            this.customPath = customPath;
            return this;
        }

        /** "dir" to choose a folder, "file" to choose a file. */
        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public StorageChooser build() {
            return new StorageChooser(this);
        }
    }
}
