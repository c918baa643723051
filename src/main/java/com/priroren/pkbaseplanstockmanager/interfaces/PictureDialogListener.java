package com.priroren.pkbaseplanstockmanager.interfaces;

/**
 * Tells the picked picture as a String: a content URI from the gallery or a file path from the
 * camera.
 */
public interface PictureDialogListener {
    void onPictureResume(String imagePath);
}
