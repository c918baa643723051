/*
 * Lets the user take a photo or pick one from the gallery, first asking through TedPermission for
 * storage and camera access. The two click handlers set the fromCamera and fromGallery flags, and
 * the permission callback reads them to choose which intent to launch. onActivityResult clears
 * both flags, then stores the result in the shared controller and notifies the listener. A camera
 * result becomes a JPEG file written to external storage, while a gallery result is kept as its
 * content URI string.
 */
package com.priroren.pkbaseplanstockmanager.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.interfaces.PictureDialogListener;
import com.priroren.pkbaseplanstockmanager.utility.ParentController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Gets an image from the camera or the gallery. The result goes to
 * ParentController.controller.setItemsImage1Uri and to the listener's onPictureResume.
 */
public class PictureDialog extends DialogFragment {
    ImageButton layout_camera, layout_gallery;
    /**
     * Request codes that tell onActivityResult whether a result came from the camera or from the
     * gallery.
     */
    final int REQUEST_CODE_IMAGE_CAPTURE = 0x1001;
    private static int RESULT_LOAD_IMG = 1;
    /**
     * Optional listener. It may stay null, and every call to it is guarded.
     */
    PictureDialogListener pictureDialogResumeListner;
    public PictureDialogListener getpictureDialogResumeListner() {
        return pictureDialogResumeListner;
    }

    public void setpictureDialogResumeListner(PictureDialogListener pictureDialogResumeListner) {
        this.pictureDialogResumeListner = pictureDialogResumeListner;
    }

    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.picture_dialog);
        layout_camera = (ImageButton) dialog.findViewById(R.id.layout_camera);
        layout_gallery = (ImageButton) dialog.findViewById(R.id.layout_gallery);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        layout_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags must be set before the permission check, because the grant callback
                // may fire later and reads them to decide what to open.
                fromCamera = true;
                fromGallery = false;
                takePicture();
            }
        });
        layout_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromCamera = false;
                fromGallery = true;
                callLocalerPermission();
            }
        });
        return dialog;
    }
    /**
     * Goes through the same permission check as the gallery button. Which intent opens afterwards
     * depends only on the flags set beforehand.
     */
    public void takePicture(){
        try{
            callLocalerPermission();
        }catch (Exception e){
            Log.i("Helloo...",e.getLocalizedMessage());
        }
    }

    private void callLocalerPermission() {
        // All three permissions are requested for both sources, so even a gallery pick needs
        // camera permission before it opens.
        new TedPermission(getActivity())
                .setPermissionListener(permissionlistenerLocaller)
                .setDeniedMessage("If you reject permission,you can not use this service\n\n Please turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA )
                .check();

    }
    /**
     * At most one flag is true after a click. onActivityResult resets both, so a later grant with
     * no new click opens nothing.
     */
    boolean fromCamera=false,fromGallery=false;
    /**
     * If permission is denied, nothing happens, the dialog stays open and no image is stored.
     * Exceptions from launching an intent are only logged.
     */
    PermissionListener permissionlistenerLocaller = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            try{
                if(fromCamera){
                    cameraIntent();
                }else if(fromGallery){
                    openGallery();
                }
            }catch (Exception e){
                Log.i("Helloo...",e.getLocalizedMessage());
            }
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {

        }
    };

    public void openGallery(){
        Intent i = new Intent(
                Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Starts the picker from the fragment, so the result comes back to this fragment's
        // onActivityResult with the same request code.
        startActivityForResult(i, RESULT_LOAD_IMG);
    }
    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // No output URI is put on the intent, so the camera returns only the bitmap in the "data"
        // extra, which onCaptureImageResult reads.
        intent.putExtra("android.intent.extras.CAMERA_FACING",0);
        startActivityForResult(intent, REQUEST_CODE_IMAGE_CAPTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared before the result is checked, so a cancelled pick also leaves both flags false.
        fromCamera=false;
        fromGallery=false;
        // A cancelled capture leaves the dialog open and stores nothing.
        if (REQUEST_CODE_IMAGE_CAPTURE == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                onCaptureImageResult(data);
            }
        }
        // A gallery pick stores the content URI string, while a camera capture stores a file
        // path, so readers of the image URI get either form.
        if (requestCode == RESULT_LOAD_IMG&& resultCode == Activity.RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            ParentController.controller.setItemsImage1Uri(String.valueOf(selectedImage));
            if(pictureDialogResumeListner!=null) {
                pictureDialogResumeListner.onPictureResume(String.valueOf(selectedImage));
            }
            dismiss();

        }
    }
    private void onCaptureImageResult(Intent data) {
        // This is the small bitmap the camera app returns in the "data" extra, not a
        // full-resolution file.
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Compresses at quality 90 into memory first, so the file is written in one call below.
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        // The name is the current time in milliseconds, for example "1700000000000.jpg", so
        // repeated captures get separate files in the external storage root.
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");

        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            try {
                fo.write(bytes.toByteArray());
            } finally {
                // Closing in finally releases the stream even when the write throws. The exception
                // then goes to the catch blocks below.
                fo.close();
            }
            // Stores a plain file path, not a content URI, in the same slot a gallery pick uses.
            ParentController.controller.setItemsImage1Uri(destination.getPath());
            if(pictureDialogResumeListner!=null){
                pictureDialogResumeListner.onPictureResume(destination.getPath());
            }
            dismiss();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
