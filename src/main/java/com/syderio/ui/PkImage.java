package com.syderio.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import com.syderio.utils.UILog;

/**
 * A drawable image
 * 
 */

public class PkImage extends PkSprite {
    /**
     * Scale type values for setScaleType; they take effect on the next setImage call.
     */
    public static final int SCALE_NONE = 0;
    public static final int SCALE_CENTER_CROP = 1;
    public static final int SCALE_CENTER_INSIDE = 2;

    /**
     * The bitmap image; set to null if you don't want to show up this image
     */
    public Bitmap image = null;

    protected int imageType;

    public int imagesManagerImage;

    /**
     * Whether the bitmap is owned by this sprite and recycled on dispose
     */
    private boolean recyclable;

    private int scaleType;

    public PkImage(GameUi gameUi) {
        super(gameUi);
    }

    public PkImage(GameUi gameUi, Bitmap bitmap, boolean cacheable) {
        super(gameUi);
        if (bitmap != null)
            setImage(bitmap, !cacheable);
    }

    /**
     * The cache owns cacheable bitmaps, so only a non-cacheable load is marked for recycling. If
     * loading throws, the error is logged and image stays null.
     */
    public PkImage(GameUi ui, String src, boolean cacheable) {
        super(ui);
        recyclable = !cacheable;
        try {
            setImage(PkResouceMng.getInst().getResBitmap(src, cacheable), !cacheable);
        } catch (Exception e) {
            UILog.e(e);
        }
    }

    public void setImage(Bitmap newImage, boolean recyclable) {
        this.recyclable = recyclable;
        image = newImage;
        if (image != null) {
            // A zero rect size means the box takes the bitmap's own size on that axis.
            float newWidth = this.rect.width != 0 ? (this.rect.width) : image.getWidth();
            float newHeight = this.rect.height != 0 ? (this.rect.height) : image.getHeight();

            float scale = 1.0f;

            if (this.scaleType == SCALE_CENTER_CROP || this.scaleType == SCALE_CENTER_INSIDE) {
                // keep the proportions, using the smaller of the two ratios to fit inside and the
                // larger to fill the box, which then clips the overflow
                float scalex = newWidth / image.getWidth();
                float scaley = newHeight / image.getHeight();
                // For a 200x100 box and a 400x100 bitmap, scalex is 0.5 and scaley is 1.0, so
                // center inside gives 200x50 and center crop 400x100.
                scale = scalex > scaley ? scaley : scalex;
                if (this.scaleType == SCALE_CENTER_CROP)
                    scale = scalex > scaley ? scalex : scaley;
            }

            // With SCALE_NONE the scale stays 1 and the size is unchanged. The int casts truncate,
            // so 0.5 * 401 gives 200.
            Bitmap resized = Bitmap.createScaledBitmap(newImage, (int) (image.getWidth() * scale),
                    (int) (scale * image.getHeight()), true);
            this.image = resized;

            // createScaledBitmap may hand back the source bitmap itself
            if (recyclable && this.image != newImage) {
                newImage.recycle();
            }

            // A bitmap created here belongs to this sprite whatever flag was passed, so dispose
            // will recycle it.
            if (this.image != newImage) {
                this.recyclable = true;
            }

            // eventually resize boxes forced by image
            setSize(newWidth, newHeight);

        }

    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    @Override
    protected void doDraw(Canvas canvas) {
        if (!isVisible) {
            return;
        }
        if (image != null && image.isRecycled() == false) {
            // Nothing is drawn until both box dimensions are non-zero.
            if ((rect.width != 0) && (rect.height != 0)) {
                canvas.clipRect(rect.x, rect.y, rect.x + rect.width, rect.y + rect.height);

                float top = rect.y;
                float left = rect.x;
                int heightOfImage = image.getHeight();
                int widthOfImage = image.getWidth();
                // anchor
                if ((anchor & 1) == 1) {
                    // center
                    left += ((rect.width - widthOfImage) / 2);
                } else if ((anchor & 8) == 8) {
                    // right
                    left += (rect.width - widthOfImage);
                }

                if ((anchor & 2) == 2) {
                    // center
                    top += ((rect.height - heightOfImage) / 2);
                } else if ((anchor & 0x20) == 0x20) {
                    // bottom
                    top += (rect.height - heightOfImage);
                }

                // The matrix is concatenated after clipRect, so the clip stays in untransformed
                // coordinates.
                if (matrix != null) {
                    canvas.concat(matrix);
                }

                // draw with anti alias filter
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                        | Paint.FILTER_BITMAP_FLAG));

                canvas.drawBitmap(image, left, top, this.paint);
            }
        }
    }

    /**
     * Returns null for a recycled bitmap as well as a missing one.
     */
    public Bitmap getImage() {
        if ((image == null) || image.isRecycled()) {
            return null;
        }

        return image;
    }

    @Override
    public void dispose() {
        super.dispose();
        // Only an owned bitmap is recycled; cached bitmaps are left to the cache.
        if (recyclable && image != null)
            image.recycle();

        image = null;
    }
}
