package pt.lanretra.droidcomps.utils.bitmaps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.util.Base64;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import java.io.ByteArrayOutputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import static android.graphics.Bitmap.Config.ARGB_8888;
import static android.graphics.PorterDuff.Mode.DST_IN;
import static android.graphics.PorterDuff.Mode.SRC_ATOP;
import static android.graphics.PorterDuff.Mode.SRC_IN;

public class BitmapUtils {

    @Retention(RetentionPolicy.SOURCE)
    public @interface MeasureBasedIn {
        String WIDTH = ("W");
        String HEIGHT = ("H");
    }

    /**
     * Put the mask over the image.
     *
     * @param context  context
     * @param imageID  id of the image
     * @param maskID   id of the mask
     * @return bitmap with the mask
     */
    public static Bitmap putMask(Context context, int imageID, int maskID){
        Bitmap finalImage =  getBitmap(context,imageID);
        Bitmap maskImage = getBitmap(context,maskID);

        return putMask(finalImage, maskImage);
    }

    /**
     * Put the mask over the image.
     *
     * @param finalImage  the image
     * @param maskImage   the mask
     * @return bitmap with the mask
     */
    public static Bitmap putMask(Bitmap finalImage, Bitmap maskImage){
        // The result takes the mask's size, so any part of the image outside the mask's width and
        // height is cut off, and uncovered areas stay transparent.
        Bitmap result = Bitmap.createBitmap(maskImage.getWidth(), maskImage.getHeight(), ARGB_8888);

        Canvas mCanvas = new Canvas(result);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the already drawn image only where the mask is opaque, scaling its alpha by
        // the mask's alpha; the image must be drawn first for this to work.
        paint.setXfermode(new PorterDuffXfermode(DST_IN));

        // Drawn at the origin with no paint, so the image is not scaled to the mask.
        mCanvas.drawBitmap(finalImage, 0, 0, null);
        mCanvas.drawBitmap(maskImage, 0, 0, paint);

        paint.setXfermode(null);

        return result;
    }

    /**
     * Get a Drawable in safe mode.
     *
     * @param context context
     * @param imageID id of the image
     * @return a Drawable
     */
    private static Drawable getDrawable(Context context, int imageID){
        Drawable figure;
        try {
            // If the resources call throws, for example on a vector the framework cannot inflate,
            // the AppCompat loader is tried instead; its own exceptions are not caught.
            figure = context.getResources().getDrawable(imageID);
        } catch(Exception e) {
            figure = AppCompatResources.getDrawable(context, imageID);
        }
        return figure;
    }

    /**
     * Get a Bitmap from a VectorDrawableCompat.
     *
     * @param vectorDrawable vectorDrawable
     * @return a Bitmap
     */
    private static Bitmap getBitmap(VectorDrawableCompat vectorDrawable){
        // Intrinsic sizes are used as they are, so a drawable with no intrinsic size (-1) or a
        // zero size makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(), ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must match the canvas, otherwise the drawable draws with its current bounds,
        // which may be empty.
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }

    /**
     * Get a Bitmap from a VectorDrawable.
     *
     * @param vectorDrawable vectorDrawable
     * @return a Bitmap
     */
    public static Bitmap getBitmap(VectorDrawable vectorDrawable){
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(), ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }

    /**
     * Get a Bitmap from a GradientDrawable.
     *
     * @param gradientDrawable gradientDrawable
     * @param w                width
     * @param h                height
     * @return a Bitmap
     */
    public static Bitmap getBitmap(GradientDrawable gradientDrawable, int w, int h){
        // Shapes and layer lists have no reliable intrinsic size, so the caller supplies the pixel
        // size.
        Bitmap bitmap = Bitmap.createBitmap(w,h,ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        gradientDrawable.setBounds(0, 0,w,h);
        gradientDrawable.draw(canvas);
        return bitmap;
    }

    /**
     * Get a Bitmap from a LayerDrawable.
     *
     * @param layerDrawable layerDrawable
     * @param w             width
     * @param h             height
     * @return a Bitmap
     */
    public static Bitmap getBitmap(LayerDrawable layerDrawable, int w, int h){
        Bitmap bitmap = Bitmap.createBitmap(w,h,ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        layerDrawable.setBounds(0, 0, w, h);
        layerDrawable.draw(canvas);
        return bitmap;
    }

    /**
     * Get a bitmap.
     *
     * @param context context
     * @param imageID id of the image
     * @return the bitmap
     */
    public static Bitmap getBitmap(Context context, final int imageID){
        // A BitmapDrawable returns its own bitmap rather than a copy, so callers that draw into it
        // change the resource's shared bitmap.
        Drawable drawable = getDrawable(context,imageID);
        if(drawable instanceof BitmapDrawable){
            return ((BitmapDrawable) drawable).getBitmap();
        }else if(drawable instanceof VectorDrawableCompat){
            return getBitmap((VectorDrawableCompat) drawable);
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && drawable instanceof VectorDrawable){ //Is an VectorDrawable?
            return getBitmap((VectorDrawable) drawable);
        }else if(drawable instanceof GradientDrawable || drawable instanceof LayerDrawable){
            // Null here means the drawable needs an explicit size; the sized overloads detect null
            // and render these types themselves.
            return null;
        }else{
            // A null drawable also ends here, and getClass() then throws NullPointerException
            // instead.
            throw new IllegalArgumentException("\n" +
                    "************************\n" +
                    "Unsupported drawable type " + drawable.getClass().getSimpleName() + ".\n" +
                    "************************");
        }
    }

    /**
     * Get a bitmap and then resize it.
     *
     * @param context context
     * @param imageID id of the image
     * @param width   new width
     * @param height  new height
     * @return the bitmap
     */
    public static Bitmap getBitmap(Context context, final int imageID, float width, float height){
        // Only both sides being zero is rejected; a single zero side still goes to resize and
        // yields a zero dimension.
        if(width == 0f && height == 0f) {
            return null;
        }

        Bitmap bitmap = getBitmap(context,imageID);
        // A null bitmap here means a shape or layer list, which is rendered straight at the
        // requested size and needs no resize.
        if(bitmap == null){
            Drawable drawable = getDrawable(context,imageID);
            if(drawable instanceof GradientDrawable){
                // Float sizes are truncated, so 99.9 becomes 99 pixels.
                return getBitmap((GradientDrawable)drawable, (int)width, (int)height);
            }else if(drawable instanceof LayerDrawable){
                return getBitmap((LayerDrawable)drawable, (int)width, (int)height);
            }
        }
        return resize(bitmap,width,height);
    }

    /**
     * Resize a Bitmap.
     *
     * @param bitmap bitmap to resize
     * @param width  new width
     * @param height new height
     * @return the bitmap
     */
    public static Bitmap resize(Bitmap bitmap, float width, float height){
        if(bitmap == null){
            return null;
        }

        Matrix matrix = new Matrix();
        // Scale factors map the current size to the target, for example 200x100 to 50x50 gives
        // 0.25 and 0.5.
        matrix.postScale(width/bitmap.getWidth(),height/bitmap.getHeight());
        // The last argument enables bilinear filtering while scaling.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Resize the bitmap based in a side.
     *
     * @param context       context
     * @param imageID       id of the image
     * @param size          size of the side
     * @param measureBasedIn WIDTH or HEIGHT
     * @return the new bitmap
     */
    public static Bitmap getBitmap(Context context, final int imageID, float size, @MeasureBasedIn String measureBasedIn){
        // A zero side length would give a zero-sized bitmap, so null is returned before loading.
        if(size == 0f) {
            return null;
        }

        Bitmap bitmap = getBitmap(context,imageID);
        float width;
        float height;
        if(bitmap != null) {
            switch (measureBasedIn) {
                case MeasureBasedIn.WIDTH:
                    width = size;
                    // Keeps the aspect ratio: a 200x100 image with width 50 gets height 25.
                    height = (width * bitmap.getHeight()) / bitmap.getWidth();
                    break;
                case MeasureBasedIn.HEIGHT:
                    height = size;
                    width = (height * bitmap.getWidth()) / bitmap.getHeight();
                    break;
                default:
                    // An unknown measure returns the bitmap unscaled instead of failing.
                    return bitmap;
            }
        }else {
            // Null from the one-argument loader means a shape or layer list, which has no size to
            // take a ratio from.
            throw new IllegalArgumentException("\n" +
                    "************************\n" +
                    "Unsupported drawable type!\n" +
                    "The Resource is an Shape? If YES not use the methode.\n" +
                    "************************");
        }
        return resize(bitmap,width,height);
    }

    /**
     * Rounds a bitmap.
     *
     * @param bitmap bitmap to rounds
     * @return bitmap
     */
    public static Bitmap getRoundedCropped(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paintColor = new Paint();
        paintColor.setFlags(Paint.ANTI_ALIAS_FLAG);

        RectF rectF = new RectF(new Rect(0, 0, width, height));

        // Corner radii of half the width and half the height turn the rectangle into an ellipse
        // that fills the bitmap, or a circle when it is square.
        canvas.drawRoundRect(rectF, width / 2, height / 2, paintColor);

        Paint paintImage = new Paint();
        // SRC_ATOP draws the image only where the ellipse is already opaque, clipping its corners.
        paintImage.setXfermode(new PorterDuffXfermode(SRC_ATOP));
        canvas.drawBitmap(bitmap, 0, 0, paintImage);

        return output;
    }

    /**
     * Tints the bitmap.
     *
     * @param bitmap bitmap to tint
     * @param color  new color
     * @return bitmap colored
     */
    public static Bitmap tintImage(Bitmap bitmap, int color) {
        Paint paint = new Paint();
        // SRC_IN keeps each source pixel's alpha and replaces its colour with the tint, so the
        // shape stays and only the colour changes.
        paint.setColorFilter(new PorterDuffColorFilter(color, SRC_IN));
        Bitmap bitmapResult = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapResult);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return bitmapResult;
    }

    /**
     * Create an bitmap with a specific size and color.
     *
     * @param width  width
     * @param height height
     * @param color  color
     * @return new bitmap
     */
    public static Bitmap createImage(int width, int height, int color){
        Bitmap image = Bitmap.createBitmap(width, height, ARGB_8888);
        Canvas canvas = new Canvas(image);
        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawRect(0, 0, width, height, paint);
        return image;
    }

    /**
     * Rotate a bitmap.
     *
     * @param source bitmap to rotate
     * @param degree degrees to rotate the image
     * @return the bitmap rotated
     */
    public static Bitmap rotateImage(Bitmap source, int degree){
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);

        // Scaling to the same size makes a copy before the rotation.
        Bitmap srcBmp = Bitmap.createScaledBitmap(source, source.getWidth(), source.getHeight(), true);
        // Angles that are not multiples of 90 enlarge the result to hold the rotated bounds, and
        // the new corners are transparent.
        Bitmap dstBmp = Bitmap.createBitmap(srcBmp, 0, 0,srcBmp.getWidth(), srcBmp.getHeight(), matrix, true);

        return dstBmp;
    }

    /**
     * Returns a bitmap from a base64 String.
     * The base64 String isn't validated by default!
     *
     * @param base64String base64 String
     * @return the bitmap
     * @throws IllegalArgumentException throws an exception if the String is not an correctly formatted base64 string
     */
    public static Bitmap convertFromBase64(String base64String) throws IllegalArgumentException{
        // Anything up to and including the first comma is dropped, so a data URI prefix is
        // removed; with no comma indexOf gives -1 and the whole string is kept.
        base64String = base64String.substring(base64String.indexOf(",") + 1);
        byte[] data = Base64.decode(base64String, Base64.DEFAULT);
        // The decoder returns null when the bytes are not an image it can read.
        return BitmapFactory.decodeByteArray(data, 0 , data.length);
    }

    /**
     * Returns the base64 String from a bitmap.
     * The Base64 String is the PNG version from the bitmap.
     *
     * @param bitmap bitmap
     * @return base64 String
     */
    public static String convertToBase64(Bitmap bitmap) {
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        }else{
            return null;
        }
    }

    /**
     * Returns a bitmap from a view
     *
     * @param view view to get the bitmap
     * @return the bitmap
     */
    public static Bitmap getBitmapFromView(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // The cache is copied because it is reused when the view redraws; it is left enabled
        // afterwards.
        return Bitmap.createBitmap(view.getDrawingCache());
    }
}
