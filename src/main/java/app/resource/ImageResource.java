/*
 * An image file resource that decodes bitmaps with a power-of-two subsample size chosen from a
 * target size. Each decoded drawable is kept in a list of ResourceEntry holders, so a later
 * request at the same sample size reuses it. The image dimensions are read once, lazily, by a
 * bounds-only decode, and -1 marks them as unread. releaseData releases and drops every cached
 * bitmap, and load2 checks that a full-size drawable can be built.
 */
package app.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import app.action.CacheViewModel;
import app.cache.ResourceEntry;
import app.core.AppLog;
import app.core.CommonUtils;
import app.imf.file.ResourceFile;
import app.sync.files.FolderNode.ChildSet;

import com.lanlario.lanlario.CoreActivity;

import java.io.File;
import java.util.ArrayList;

public final class ImageResource extends ResourceFile implements DrawableSource {
    /**
     * Both stay -1 until readImageSize runs; the createDrawable and getDrawable callers test
     * imageWidth for this.
     */
    public int imageWidth, imageHeight;

    /**
     * An entry can come back empty from get(); such entries are pruned during the lookup in
     * loadScaledDrawable.
     */
    public final ArrayList<ResourceEntry<BitmapDrawable>> cachedBitmaps = new ArrayList<>();

    public ImageResource(ChildSet<? extends ResourceFile> loader, File file) {
        super(loader, file);

        imageWidth = -1;
        imageHeight = -1;
    }

    @Override
    public void readData() {
        //do nothing
    }

    @Override
    public void releaseData() {
        //release bitmaps
        for (ResourceEntry<BitmapDrawable> entry : cachedBitmaps) entry.release();
        cachedBitmaps.clear();
    }

    @Nullable
    @Override
    public BitmapDrawable createDrawable(Context context) {
        if (imageWidth == -1) readImageSize();
        return loadScaledDrawable(context, imageWidth, imageHeight);
    }

    @Nullable
    public synchronized BitmapDrawable loadScaledDrawable(Context context, int desWidth, int desHeight) {
        //determine the sample size we want:
        float widthScale = (float) imageWidth / desWidth;
        float heightScale = (float) imageHeight / desHeight;

        // The smaller ratio is used so the decoded image is not smaller than the target on either
        // side; for example 4000x3000 into 1000x1000 gives ratios 4 and 3, so scale is 3.
        float scale = Math.min(widthScale, heightScale);

        int countIterations = 0;
        int sampleScale = 1;
        // A zero target size gives an infinite ratio and unread dimensions give a negative one;
        // both skip the loop and leave sampleScale at 1.
        if (scale > 0f && Float.isFinite(scale)) {
            // The loop finds the largest power of two not above scale: for scale 3 it goes 1, 2,
            // then 4 overshoots and falls back to 2, while for scale 4 it ends at 4.
            while (sampleScale < scale) {
                sampleScale *= 2;
                if (sampleScale > scale) {//did the scale overshoot
                    sampleScale /= 2;
                    break;
                }

                // After 30 doublings the value would pass int range, so it is reset to an unscaled
                // decode.
                if (countIterations >= 30) {
                    AppLog.logWarning("Infinite loop during sample factor calculation." +
                            " Target scale = " + scale + ".");
                    sampleScale = 1;
                    break;
                }
                countIterations++;
            }
        }

        BitmapDrawable drawable = null;
        for (int i = 0, size = cachedBitmaps.size(); i < size; ++i) {
            ResourceEntry<BitmapDrawable> handler = cachedBitmaps.get(i);

            BitmapDrawable cached = handler.get();
            if (cached == null) {
                // Cleared entries are removed in place, and i and size step back so the next entry
                // is not skipped.
                cachedBitmaps.remove(i);
                --size;
                --i;
                continue;
            }

            Bitmap bitmap = cached.getBitmap();
            // Cached bitmaps are matched by their width ratio; for example a 4000-wide image
            // decoded at sample 2 is 2000 wide, giving a ratio of 2.
            float currentScale = (float) imageWidth / bitmap.getWidth();

            if (Math.round(currentScale) == sampleScale) {
                drawable = cached;
                break;
            }
        }

        if (drawable != null) return drawable;

        //bitmap is not loaded yet
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleScale;

        checkOpen();
        Bitmap b = BitmapFactory.decodeFile(file.getPath(), options);

        //maximum allowed size for bitmap data (50 MB) : 52428800
        if (b != null && b.getByteCount() > 50 * (1024 * 1024)) {
            float bpp = b.getByteCount() / (b.getWidth() * b.getHeight());
            float maxArea = 50f * (1024 * 1024) / bpp;

            float x = (float) b.getWidth() / b.getHeight();
            float h = (int) Math.sqrt(maxArea / x);
            float w = x * h;

            int desW = Math.round(w), desH = (int) h;
            b = Bitmap.createScaledBitmap(b, desW, desH, true);
        }
        // A failed decode is logged and not cached, so the next call decodes again.
        if (b == null) {
            AppLog.logError("Null returned when loading source file as bitmap drawable.");
            return null;
        }

        // With a context the drawable takes that context's resources; otherwise the constructor
        // without resources is used.
        BitmapDrawable dr = context != null ? new BitmapDrawable(context.getResources(), b) : new BitmapDrawable(b);

        //add the bitmap to the cache
        int bytes = b.getAllocationByteCount();
        ResourceEntry<BitmapDrawable> entry = new ResourceEntry<>(CacheViewModel.cacheLimit);
        entry.put(dr, bytes, null);
        cachedBitmaps.add(entry);

        return dr;
    }

    public void readImageSize() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This reads only the header, so no pixel memory is allocated.
        options.inJustDecodeBounds = true;

        checkOpen();
        BitmapFactory.decodeFile(file.getPath(), options);

        // If decoding fails, BitmapFactory sets outWidth to -1, so the size is read again on the
        // next call.
        imageWidth = options.outWidth;
        imageHeight = options.outHeight;
    }

    @Override
    public Drawable getDrawable(Context context, int width, int height) {
        // Unlike createDrawable, this path decodes at the caller's size rather than at the full
        // image size.
        if (imageWidth == -1) readImageSize();
        return loadScaledDrawable(context, width, height);
    }

    @Override
    public void load2() {
        //check that the image resource is read successfully:
        Drawable dr = createDrawable(CoreActivity.getCurrent());
        // Loading fails hard unless a full-size drawable can be decoded.
        CommonUtils.hardAssert(dr != null);
    }
}
