// Stand-in for com.lcw.library.imagepicker.utils.ImageLoader (image picker library, not served by any registry).
package com.lcw.library.imagepicker.utils;

import android.widget.ImageView;

/**
 * How the picker shows images, supplied by the app: a list thumbnail, a full preview, and
 * dropping cached images when the picker closes.
 */
public interface ImageLoader {

    void loadImage(ImageView imageView, String imagePath);

    void loadPreImage(ImageView imageView, String imagePath);

    void clearMemoryCache();
}
