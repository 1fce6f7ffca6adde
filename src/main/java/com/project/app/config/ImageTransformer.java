/*
 * Post-processes loaded images by type: avatar-typed URLs are redrawn through AvatarImage with
 * argument 200, and all other bitmaps pass through unchanged.
 */
package com.project.app.config;

import android.graphics.Bitmap;

import engine.android.framework.app.image.ImageManager;
import engine.android.util.image.AsyncImageLoader;
import engine.android.util.image.AvatarImage;

/**
 * 图片转换器
 * 
 */
public class ImageTransformer implements ImageManager.Transformer {

	public static final int TYPE_AVATAR = 1;

	@Override
	public Bitmap transform(AsyncImageLoader.ImageUrl imageUrl, Bitmap bitmap) {
		int type = imageUrl.getType();
		if (type != TYPE_AVATAR) return bitmap;
		return new AvatarImage(bitmap, 200).get();
	}

	public static AsyncImageLoader.ImageUrl getAvatarUrl(String avatar_url) {
		// The literal 1 equals TYPE_AVATAR, which is what makes transform treat this URL as an
		// avatar.
		return new AsyncImageLoader.ImageUrl(1, avatar_url, "0");
	}
}
