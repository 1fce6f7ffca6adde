/*
 * Gets a picture from the camera or the gallery, can pass it through the system crop activity, and
 * hands the result to PhotoCallback as a PhotoInfo. takePhoto and pickPhoto store the crop
 * settings and target file in fields and start an activity for result. onActivityResult then picks
 * up the reply by request code. Camera and gallery replies go through capture, which may start the
 * crop request, while the crop reply goes straight to the callback. PhotoInfo decodes from its Uri
 * only when asked, subsampling to the requested limits.
 */
package engine.android.framework.ui.presenter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import engine.android.core.BaseFragment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 拍照或从相册选取图片（可裁剪），结果交给{@link PhotoCallback}
 */
public class PhotoPresenter extends BaseFragment.Presenter<BaseFragment> {

    public interface PhotoCallback {

        void onPhotoCapture(PhotoInfo photo);
    }

    /**
     * 裁剪设置（正方形）
     */
    public static class CropAttribute {

        boolean saveToFile;

        /**
         * 裁剪结果保存为文件，否则只返回图片数据
         */
        public CropAttribute saveToFile() {
            saveToFile = true;
            return this;
        }
    }

    /**
     * 获取到的图片：文件、Uri或图片数据
     */
    public static class PhotoInfo {

        /**
         * Each construction sets either uri, together with file when the image is a local file, or
         * only bitmap when the image data came back inline.
         */
        private final Uri uri;

        private final File file;

        private final Bitmap bitmap;

        PhotoInfo(Uri uri, File file, Bitmap bitmap) {
            this.uri = uri;
            this.file = file;
            this.bitmap = bitmap;
        }

        /**
         * @return 图片文件，只有图片数据或相册Uri时为null
         */
        public File getPhotoFile() {
            return file;
        }

        /**
         * 解码图片，尺寸按2的幂缩小到不超过最大宽高
         *
         * @param exact 再按比例精确缩放到最大宽高以内
         * @return 无法读取时为null
         */
        public Bitmap getPhoto(ContentResolver resolver, int maxWidth, int maxHeight, boolean exact) {
            // Inline bitmap data skips decoding and is only scaled when exact is set.
            Bitmap photo = bitmap;
            if (photo == null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the image size into outWidth and outHeight without
                // allocating pixels.
                options.inJustDecodeBounds = true;
                decode(resolver, options);
                options.inJustDecodeBounds = false;
                options.inSampleSize = 1;
                // Doubles the sample size while halving once more would still meet the limit on at
                // least one side. For a 4000x3000 image with limits 1000x1000 it goes 1, 2, 4 and
                // stops at 4, decoding about 1000x750. The loop ends only when both halved sides
                // fall below their limits, so both limits need to be above zero.
                while (options.outWidth / (options.inSampleSize * 2) >= maxWidth
                    || options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
                    options.inSampleSize *= 2;
                }

                photo = decode(resolver, options);
            }

            // Scales by the smaller ratio to keep the aspect ratio. For 1000x750 with limits
            // 800x800 the scale is 0.8, giving 800x600, and each side stays at least 1 pixel.
            if (exact && photo != null && (photo.getWidth() > maxWidth || photo.getHeight() > maxHeight)) {
                float scale = Math.min((float) maxWidth / photo.getWidth(), (float) maxHeight / photo.getHeight());
                photo = Bitmap.createScaledBitmap(photo,
                        Math.max(1, Math.round(photo.getWidth() * scale)),
                        Math.max(1, Math.round(photo.getHeight() * scale)), true);
            }

            return photo;
        }

        private Bitmap decode(ContentResolver resolver, BitmapFactory.Options options) {
            // Each call opens a new stream because the bounds pass used up the first one; without
            // a Uri nothing can be read.
            if (uri == null) return null;
            try {
                InputStream in = resolver.openInputStream(uri);
                try {
                    return BitmapFactory.decodeStream(in, null, options);
                } finally {
                    if (in != null) in.close();
                }
            } catch (IOException e) {
                // Unreadable or missing content, including a file that is not found, gives null.
                return null;
            }
        }
    }

    /**
     * The request codes tell the three results apart in onActivityResult.
     */
    private static final int REQUEST_TAKE_PHOTO = 0x7101;
    private static final int REQUEST_PICK_PHOTO = 0x7102;
    private static final int REQUEST_CROP_PHOTO = 0x7103;

    /**
     * Square crop output size in pixels, passed as both outputX and outputY.
     */
    private static final int CROP_SIZE = 300;

    private final PhotoCallback callback;

    /**
     * crop, photoFile and cropFile hold each request's settings until its result arrives in
     * onActivityResult.
     */
    private CropAttribute crop;

    private File photoFile;

    private File cropFile;

    public PhotoPresenter(PhotoCallback callback) {
        this.callback = callback;
    }

    /**
     * 拍照
     *
     * @param saveToFile 照片保存为文件（原图），否则只有缩略图数据
     * @param crop 裁剪设置，null为不裁剪
     */
    public void takePhoto(boolean saveToFile, CropAttribute crop) {
        this.crop = crop;
        // With EXTRA_OUTPUT the camera writes the full image to this file; without it the result
        // Intent carries only a small bitmap under "data".
        photoFile = saveToFile ? newFile() : null;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (photoFile != null) intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        getCallbacks().startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /**
     * 从相册选取
     *
     * @param crop 裁剪设置，null为不裁剪
     */
    public void pickPhoto(CropAttribute crop) {
        this.crop = crop;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        getCallbacks().startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed requests end here, so the callback is not called at all.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                if (photoFile != null) {
                    capture(new PhotoInfo(Uri.fromFile(photoFile), photoFile, null));
                } else if (data != null) {
                    // A thumbnail-only result has no Uri, so capture hands it to the callback
                    // uncropped.
                    capture(new PhotoInfo(null, null, (Bitmap) data.getParcelableExtra("data")));
                }

                break;
            case REQUEST_PICK_PHOTO:
                if (data != null && data.getData() != null) {
                    capture(new PhotoInfo(data.getData(), null, null));
                }

                break;
            case REQUEST_CROP_PHOTO:
                if (cropFile != null) {
                    // The crop reply goes straight to the callback rather than through capture, so
                    // a cropped image is never sent for cropping again.
                    callback.onPhotoCapture(new PhotoInfo(Uri.fromFile(cropFile), cropFile, null));
                } else if (data != null) {
                    callback.onPhotoCapture(new PhotoInfo(null, null, (Bitmap) data.getParcelableExtra("data")));
                }

                break;
        }
    }

    private void capture(PhotoInfo photo) {
        // With no crop settings, or no Uri to crop from, the photo is delivered as it is.
        if (crop == null || photo.uri == null) {
            callback.onPhotoCapture(photo);
            return;
        }

        // With a file, the crop activity writes its output there; otherwise return-data asks for
        // the cropped bitmap inline under "data".
        cropFile = crop.saveToFile ? newFile() : null;
        Intent intent = new Intent("com.android.camera.action.CROP")
                .setDataAndType(photo.uri, "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .putExtra("crop", "true")
                .putExtra("aspectX", 1)
                .putExtra("aspectY", 1)
                .putExtra("outputX", CROP_SIZE)
                .putExtra("outputY", CROP_SIZE)
                .putExtra("return-data", cropFile == null);
        if (cropFile != null) intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        try {
            getCallbacks().startActivityForResult(intent, REQUEST_CROP_PHOTO);
        } catch (ActivityNotFoundException e) {
            // 系统没有裁剪程序
            callback.onPhotoCapture(photo);
        }
    }

    private File newFile() {
        Context context = getCallbacks().getActivity();
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, so the app's
        // internal cache is used instead; the file name comes from the current time in
        // milliseconds.
        if (dir == null) dir = context.getCacheDir();
        return new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
    }
}
