package com.prilevo.security.imgyzm.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lcw.library.imagepicker.utils.ImageLoader;
import com.prilevo.security.application.SecurityApplication;

import java.io.File;

/**
 * 图片选择器的图片加载：用 Glide 显示本地图片
 */
public class GlideLoader implements ImageLoader {

    /**
     * 列表缩略图，裁剪填满
     */
    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        Glide.with(imageView.getContext()).load(new File(imagePath)).centerCrop().into(imageView);
    }

    /**
     * 大图预览，完整显示
     */
    @Override
    public void loadPreImage(ImageView imageView, String imagePath) {
        Glide.with(imageView.getContext()).load(new File(imagePath)).fitCenter().into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        Glide.get(SecurityApplication.mApplication).clearMemory();
    }
}
