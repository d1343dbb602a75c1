// Stand-in for com.lcw.library.imagepicker.ImagePicker (image picker library, not served by any registry).
package com.lcw.library.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.lcw.library.imagepicker.utils.ImageLoader;

import java.util.ArrayList;

/**
 * Starts the picker screen ({@link ImagePickerActivity}, which must be in the manifest):
 * <pre>
 * ImagePicker.getInstance().setTitle(t).showCamera(b).showImage(b).showVideo(b).setMaxCount(n)
 *         .setSingleType(b).setImagePaths(alreadyChosen).setImageLoader(loader)
 *         .start(activity, requestCode);
 * </pre>
 * The screen answers requestCode with RESULT_OK and the chosen paths as an ArrayList&lt;String&gt; in
 * {@link #EXTRA_SELECT_IMAGES}, or RESULT_CANCELED when left with Back. The settings go to the
 * screen in its Intent; the ImageLoader, which is code, stays here for the screen to use.
 */
public class ImagePicker {

    public static final String EXTRA_SELECT_IMAGES = "selectItems";

    private static final ImagePicker INSTANCE = new ImagePicker();

    private String title;
    private boolean showCamera;
    private boolean showImage = true;
    private boolean showVideo;
    private int maxCount = 1;
    private boolean singleType;
    private ArrayList<String> imagePaths;
    private ImageLoader imageLoader;

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public ImagePicker setTitle(String title) {
        this.title = title;
        return this;
    }

    /** Offer a button that takes a new photo with the camera app (when one is installed). */
    public ImagePicker showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    /** List image files (jpg, jpeg, png). */
    public ImagePicker showImage(boolean showImage) {
        this.showImage = showImage;
        return this;
    }

    /** List video files (mp4, 3gp, webm, mkv). */
    public ImagePicker showVideo(boolean showVideo) {
        this.showVideo = showVideo;
        return this;
    }

    public ImagePicker setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /** Images and videos may not be chosen together. */
    public ImagePicker setSingleType(boolean singleType) {
        this.singleType = singleType;
        return this;
    }

    /** Paths chosen before; the screen shows them ticked. */
    public ImagePicker setImagePaths(ArrayList<String> imagePaths) {
        this.imagePaths = imagePaths;
        return this;
    }

    public ImagePicker setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra(ImagePickerActivity.EXTRA_TITLE, title);
        intent.putExtra(ImagePickerActivity.EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(ImagePickerActivity.EXTRA_SHOW_IMAGE, showImage);
        intent.putExtra(ImagePickerActivity.EXTRA_SHOW_VIDEO, showVideo);
        intent.putExtra(ImagePickerActivity.EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(ImagePickerActivity.EXTRA_SINGLE_TYPE, singleType);
        intent.putStringArrayListExtra(ImagePickerActivity.EXTRA_CHOSEN,
                imagePaths == null ? new ArrayList<String>() : new ArrayList<>(imagePaths));
        activity.startActivityForResult(intent, requestCode);
    }
}
