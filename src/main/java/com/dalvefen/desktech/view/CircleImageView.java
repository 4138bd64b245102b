/*
 * Draws the view's image as a circle, with an optional fill circle behind it and a stroked border
 * circle on top. The drawable is turned into a bitmap, wrapped in a clamped BitmapShader and
 * painted through imagePaint. Every input that changes the geometry (image setters, padding,
 * border width or overlay, size change) goes through updateShader, which recomputes the content
 * square, both radii and the shader matrix, then invalidates. Until init has run, updateShader
 * only sets pendingUpdate, and it does no setup while the view has zero size. With circular
 * transformation disabled, the bitmap is dropped and drawing falls back to the plain image view.
 */
package com.dalvefen.desktech.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.dalvefen.desktech.R;

public class CircleImageView extends AppCompatImageView {

    /**
     * CENTER_CROP is the only scale type the setter accepts, and getScaleType always reports it.
     */
    private static final ImageView.ScaleType DEFAULT_SCALE_TYPE = ImageView.ScaleType.CENTER_CROP;

    /**
     * Bitmaps rendered from non-bitmap drawables use 32-bit ARGB, so the drawable's transparency
     * is kept.
     */
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * imageRect bounds the picture circle and contentRect is the full centered square used for the
     * border; both are refilled by each updateShader pass.
     */
    private final RectF imageRect = new RectF();
    private final RectF contentRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint fillPaint = new Paint();

    /**
     * Cached by updateShader for updateShaderMatrix.
     */
    private int bitmapWidth;
    private int bitmapHeight;

    /**
     * Radius of the picture and fill circles: half the shorter side of imageRect.
     */
    private float drawRadius;

    private Bitmap bitmap;
    private BitmapShader shader;

    private ColorFilter colorFilter;

    private int borderColor = Color.BLACK;
    private int borderWidth = 0;
    private int fillColor = Color.TRANSPARENT;

    /**
     * Radius of the border path. It is smaller than half the square by half the stroke width, so
     * the centered stroke's outer edge lands on the square's edge.
     */
    private float borderRadius;

    private boolean borderOverlay;
    private boolean disableCircularTransformation;
    /**
     * pendingUpdate records an updateShader call made before init, such as one from the superclass
     * constructor, so that init can replay it.
     */
    private boolean initialized;
    private boolean pendingUpdate;

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each attribute is read with a fallback: width 0 (no border), black border, overlay off,
        // transparent fill. The TypedArray is recycled once read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
        borderWidth = typedArray.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, 0);
        borderColor = typedArray.getColor(R.styleable.CircleImageView_civ_border_color, Color.BLACK);
        borderOverlay = typedArray.getBoolean(R.styleable.CircleImageView_civ_border_overlay, false);
        fillColor = typedArray.getColor(R.styleable.CircleImageView_civ_fill_color, Color.TRANSPARENT);
        typedArray.recycle();
        // init runs after the attributes are read, so a replayed update sees the configured
        // border.
        init();
    }

    /**
     * Returns a BitmapDrawable's own bitmap and renders any other drawable into a new bitmap. A
     * drawable without an intrinsic size reports -1, createBitmap rejects it, and the catch
     * returns null.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            if (drawable instanceof ColorDrawable) {
                // A solid color needs no more than a tiny bitmap; the shader matrix scales it to
                // fill the circle.
                bitmap = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }
            Canvas canvas = new Canvas(bitmap);
            // Bounds match the bitmap so the drawable fills all of it.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * imagePaint is set by a field initializer, which runs only after the superclass constructor
     * returns; the check covers calls made before that.
     */
    private void updateColorFilter() {
        if (imagePaint != null) {
            imagePaint.setColorFilter(colorFilter);
        }
    }

    /**
     * Finds the largest square inside the padding, centered on the free axis. Example: a 200x120
     * view with 10 px padding leaves 180x100, so the side is 100 and the square is
     * (50,10)-(150,110).
     */
    private RectF getContentBounds() {
        int availableWidth = (getWidth() - getPaddingLeft()) - getPaddingRight();
        int availableHeight = (getHeight() - getPaddingTop()) - getPaddingBottom();
        int sideLength = Math.min(availableWidth, availableHeight);
        float left = getPaddingLeft() + ((availableWidth - sideLength) / 2f);
        float top = getPaddingTop() + ((availableHeight - sideLength) / 2f);

        return new RectF(left, top, left + sideLength, top + sideLength);
    }

    private void init() {
        // This calls super because this class's own setScaleType never passes the value on.
        super.setScaleType(DEFAULT_SCALE_TYPE);
        initialized = true;
        if (pendingUpdate) {
            updateShader();
            pendingUpdate = false;
        }
    }

    private void updateBitmap() {
        // With the transformation disabled, bitmap is null, so updateShader only invalidates and
        // onDraw defers to the superclass.
        this.bitmap = disableCircularTransformation ? null : drawableToBitmap(getDrawable());
        updateShader();
    }

    private void updateShader() {
        Shader.TileMode tileMode = Shader.TileMode.CLAMP;
        if (!initialized) {
            pendingUpdate = true;
        } else if (getWidth() == 0 && getHeight() == 0) {
            // not laid out yet, nothing to set up
        } else {
            // With no bitmap there is nothing to shade. Invalidating clears a circle drawn
            // earlier, because onDraw then draws nothing.
            if (bitmap == null) {
                invalidate();
                return;
            }
            // CLAMP repeats edge pixels wherever the scaled bitmap doesn't reach.
            shader = new BitmapShader(bitmap, tileMode, tileMode);
            imagePaint.setAntiAlias(true);
            imagePaint.setShader(shader);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
            fillPaint.setColor(fillColor);
            bitmapHeight = bitmap.getHeight();
            bitmapWidth = bitmap.getWidth();
            contentRect.set(getContentBounds());
            // Example: a 100 px square with a 4 px border gives a radius of 48, so the stroke
            // spans radii 46 to 50.
            borderRadius = Math.min((contentRect.height() - borderWidth) / 2f, (contentRect.width() - borderWidth) / 2f);
            imageRect.set(contentRect);
            // Without overlay, the picture shrinks to sit inside the border. The inset is one less
            // than the border width, so with the numbers above imageRect is 94 wide, drawRadius is
            // 47, and the picture reaches 1 px under the stroke's inner edge at 46.
            if (!borderOverlay && borderWidth > 0) {
                imageRect.inset(borderWidth - 1.0f, borderWidth - 1.0f);
            }
            drawRadius = Math.min(imageRect.height() / 2f, imageRect.width() / 2f);
            updateColorFilter();
            updateShaderMatrix();
            invalidate();
        }
    }

    /**
     * Center-crop: scales the bitmap so it covers imageRect on both axes and centers the overflow.
     * The cross-multiplication compares aspect ratios without dividing. Example: a 300x100 bitmap
     * in a 94x94 rect is wider, so scale = 0.94, the scaled width is 282 and dx = -94, which shows
     * the middle third.
     */
    private void updateShaderMatrix() {
        float scale;
        float dx = 0.0f;
        float dy = 0.0f;
        shaderMatrix.set(null);
        if (bitmapWidth * imageRect.height() > imageRect.width() * bitmapHeight) {
            scale = imageRect.height() / bitmapHeight;
            dx = (imageRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = imageRect.width() / bitmapWidth;
            dy = (imageRect.height() - bitmapHeight * scale) * 0.5f;
        }
        shaderMatrix.setScale(scale, scale);
        // The offsets are snapped to whole pixels before the rect's origin is added.
        shaderMatrix.postTranslate(imageRect.left + (int) (dx + 0.5f), imageRect.top + (int) (dy + 0.5f));
        // shader must already exist; this is called only from updateShader, after the shader is
        // created.
        shader.setLocalMatrix(shaderMatrix);
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * Returns the filter stored by setColorFilter, not the one held by the superclass.
     */
    public ColorFilter getColorFilter() {
        return colorFilter;
    }

    @Deprecated
    public int getFillColor() {
        return fillColor;
    }

    @NonNull
    public ImageView.ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    /**
     * Draw order is fill, picture, border, so the fill shows through transparent pixels of the
     * picture. If the transformation is enabled but there is no bitmap, nothing is drawn.
     */
    protected void onDraw(Canvas canvas) {
        if (disableCircularTransformation) {
            super.onDraw(canvas);
        } else if (bitmap != null) {
            // 0 is Color.TRANSPARENT, which would draw nothing visible.
            if (fillColor != 0) {
                canvas.drawCircle(imageRect.centerX(), imageRect.centerY(), drawRadius, fillPaint);
            }
            canvas.drawCircle(imageRect.centerX(), imageRect.centerY(), drawRadius, imagePaint);
            if (borderWidth > 0) {
                // The border is centered on contentRect whatever the overlay setting; only the
                // picture's rect moves.
                canvas.drawCircle(contentRect.centerX(), contentRect.centerY(), borderRadius, borderPaint);
            }
        }
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change is the first point where updateShader gets past its zero-size check.
        updateShader();
    }

    public void setAdjustViewBounds(boolean adjustViewBounds) {
        if (adjustViewBounds) {
            // false is accepted and not passed to the superclass.
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    /**
     * A color change alters no geometry, so the paint is updated and the view repaints without
     * calling updateShader.
     */
    public void setBorderColor(int color) {
        if (color != borderColor) {
            borderColor = color;
            borderPaint.setColor(borderColor);
            invalidate();
        }
    }

    @Deprecated
    public void setBorderColorResource(int borderColorRes) {
        setBorderColor(getContext().getResources().getColor(borderColorRes));
    }

    public void setBorderOverlay(boolean overlay) {
        if (overlay != borderOverlay) {
            borderOverlay = overlay;
            updateShader();
        }
    }

    public void setBorderWidth(int width) {
        if (width != borderWidth) {
            borderWidth = width;
            updateShader();
        }
    }

    /**
     * The comparison is by reference, so an equal but distinct filter still triggers a repaint.
     */
    public void setColorFilter(ColorFilter filter) {
        if (filter != colorFilter) {
            colorFilter = filter;
            updateColorFilter();
            invalidate();
        }
    }

    public void setDisableCircularTransformation(boolean disable) {
        if (disableCircularTransformation != disable) {
            disableCircularTransformation = disable;
            updateBitmap();
        }
    }

    @Deprecated
    public void setFillColor(int color) {
        if (color != fillColor) {
            fillColor = color;
            fillPaint.setColor(fillColor);
            invalidate();
        }
    }

    @Deprecated
    public void setFillColorResource(int fillColorRes) {
        setFillColor(getContext().getResources().getColor(fillColorRes));
    }

    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // The superclass must store the image first, because updateBitmap reads it back through
        // getDrawable; the same order holds in every image setter below.
        updateBitmap();
    }

    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBitmap();
    }

    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateBitmap();
    }

    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateBitmap();
    }

    /**
     * Padding changes the content square, so the geometry is rebuilt.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        updateShader();
    }

    public void setPaddingRelative(int start, int top, int end, int bottom) {
        super.setPaddingRelative(start, top, end, bottom);
        updateShader();
    }

    /**
     * Even CENTER_CROP is not passed to the superclass; init has already applied it.
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }
}
