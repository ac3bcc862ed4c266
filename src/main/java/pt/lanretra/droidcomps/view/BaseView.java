/*
 * A base custom View that caches the screen density and default text alignment (centered
 * horizontally, middle vertically) and gives subclasses helpers for drawing and hit testing. The
 * text helpers scale the size by density, shift y by the measured text bounds to get the vertical
 * alignment, and split multi-line text into lines spaced by ascent plus descent. The hit tests
 * build up in layers: the corner-based rectangle check, then center-based rectangles, then
 * circles. The bitmap helpers forward to BitmapUtils with the view's context, and getPaint
 * recolors the single shared paint_base.
 */
package pt.lanretra.droidcomps.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import pt.lanretra.droidcomps.utils.bitmaps.BitmapUtils;

public class BaseView extends View {
    private Context context;
    /**
     * Pixels per dp, taken from the display metrics; px() and dp() convert with it, so at density
     * 2, px(10) is 20.
     */
    public float density;
    protected TextVertAlign v;
    protected Paint.Align h;
    public Paint paint_base;
    /**
     * Top puts the text top at y, Middle centers the text bounds on y, Baseline uses y as the
     * baseline, and Bottom puts the text bottom at y.
     */
    protected enum TextVertAlign { Top, Middle, Baseline, Bottom }

    public BaseView(Context context) {
        super(context);
        this.context = context;
        density = getResources().getDisplayMetrics().density;
        h = Paint.Align.CENTER;
        v = TextVertAlign.Middle;
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        density = getResources().getDisplayMetrics().density;
        h = Paint.Align.CENTER;
        v = TextVertAlign.Middle;
    }

    public BaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        density = getResources().getDisplayMetrics().density;
        h = Paint.Align.CENTER;
        v = TextVertAlign.Middle;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A redraw is requested only once the view has a real size; postInvalidate can be called
        // from any thread.
        if(w != 0 && h != 0) {
            postInvalidate();
        }
    }

    /**
     * Measures the text at size 48 and scales linearly. For example, text 120 px wide at 48 with a
     * desired width of 60 gives 24. The result is truncated to an int and is left set on the
     * paint.
     */
    protected int getTextSizeForWidth(Paint paint, float desiredWidth, String text) {
        // Pick a reasonably large value for the test. Larger values produce
        // more accurate results, but may cause problems with hardware
        // acceleration.
        final float testTextSize = 48f;
        paint.setTextSize(testTextSize);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        // Calculate the desired size as a proportion of our testTextSize.
        float desiredTextSize = testTextSize * desiredWidth / bounds.width();
        int result = (int)desiredTextSize;

        // Set the paint for that size.
        paint.setTextSize(result);
        return result;
    }

    /**
     * size is in dp and is multiplied by density, so 12 at density 2 draws at 24 px.
     */
    protected Rect drawText(Canvas canvas, float x, float y, String text, int size, Paint paint, Paint.Align h, TextVertAlign v) {
        paint.setTextSize(size * density);
        return drawText(canvas, x, y, text, paint, h, v);
    }

    protected Rect drawText(Canvas canvas, float x, float y, String text, Paint paint, Paint.Align h, TextVertAlign v, Integer angle) {
        // The canvas is rotated around the anchor point and then rotated back by the same angle,
        // so later drawing is unaffected; a null angle draws without rotation.
        if(angle != null){
            canvas.rotate(angle,x,y);
        }

        Rect rect = drawText(canvas,x,y,text,paint,h,v);

        if(angle != null){
            canvas.rotate(-angle,x,y);
        }

        return rect;
    }

    /**
     * Returns the bounds of the last line measured, not of the whole text block.
     */
    protected Rect drawText(Canvas canvas, float x, float y, String text, Paint paint, Paint.Align h, TextVertAlign v) {
        if (text == null)
            text = "";
        text = text.trim();

        paint.setTextAlign(h);

        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        // bounds.top is negative above the baseline. For Top with top -30, y moves down by 30. For
        // Middle with top -30 and height 40, y -= (-30 + 20), which moves it down by 10.
        switch (v) {
            case Top:
                y -= bounds.top;
                break;
            case Middle:
                y -= bounds.top + bounds.height() / 2;
                break;
            case Bottom:
                y -= (bounds.top + bounds.height());
                break;
            case Baseline:
                // Do Nothing
                break;
        }
        // For multi-line text, spaces next to line breaks are dropped and each line is drawn at
        // the same x. The baseline moves down by -ascent + descent per line, so the alignment
        // shift computed above applies to the first line.
        if(!text.contains("\n")){
            canvas.drawText(text, x, y, paint);
        }else{
            text = text.trim();
            text = text.replace(" \n", "\n");
            text = text.replace("\n ", "\n");

            String[] strings = text.split("\n");
            int width = 0;

            for(String tmp_text : strings){
                paint.getTextBounds(tmp_text, 0, tmp_text.length(), bounds);

                if(bounds.width() > width) width = bounds.width();

                canvas.drawText(tmp_text, x, y, paint);

                y += (-paint.ascent() + paint.descent());
            }
        }

        return bounds;
    }

    /**
     * The available height is length minus height. The diameter is the smaller of the view width
     * and that height, minus twice the space and twice the stroke. The arc is centered
     * horizontally and in the available height. Example: width 300, length 400, height 100,
     * density 2, padding 4, space 5 gives a diameter of 300 - 20 - 16 = 264, centered at
     * (150,150). A null start becomes -90 (top), a null sweep becomes 360, and the diameter is
     * returned.
     */
    protected int drawOutlineArc(Canvas canvas,int height, int length, Integer start, Integer sweep, Integer padding, Integer space, Paint color){
        if(start == null){
            start = -90;
        }
        if(sweep == null) {
            sweep = 360;
        }

        Integer strokeWidth = (int)(padding * density);
        Integer spaceFromCircle = (int)(space * density);

        int width = getWidth();
        height = length - height;

        int diameter = Math.min(width, height);

        diameter -= spaceFromCircle*2;
        diameter -= strokeWidth*2;

        RectF outerOval = new RectF(strokeWidth,strokeWidth,diameter,diameter);

        int x = getWidth() / 2;
        int y = height / 2;
        int radius = diameter /2;

        outerOval.set(x-radius,y-radius, x+radius, y+radius);
        color.setStrokeWidth(strokeWidth);
        canvas.drawArc(outerOval, start, sweep, false, color);

        return diameter;
    }

    protected boolean insideRectangle(double x, double y, double width, double height, MotionEvent motionEvent){
        return insideRectangle(x,y,width,height,motionEvent.getX(),motionEvent.getY());
    }

    /**
     * width and height act as the right and bottom coordinates, not as sizes; all edges are
     * inclusive.
     */
    protected boolean insideRectangle(double x, double y, double width, double height, double xBubble, double yBubble){
        return (xBubble >= x && xBubble <= width &&
                yBubble >= y && yBubble <= height);
    }

    protected boolean insideRectByCenter(double x, double y, double size, double xBubble, double yBubble){
        return insideRectByCenter(x,y,size,size,xBubble,yBubble);
    }

    protected boolean insideRectByCenter(double x, double y, double size, MotionEvent motionEvent){
        return insideRectByCenter(x,y,size,size,motionEvent.getX(),motionEvent.getY());
    }

    protected boolean insideRectByCenter(double x, double y, double width, double height, MotionEvent motionEvent){
        return insideRectByCenter(x,y,width,height,motionEvent.getX(),motionEvent.getY());
    }

    /**
     * Halves the size to get the corners, so center (50,50) with size 20 checks the box from 40 to
     * 60.
     */
    protected boolean insideRectByCenter(double x, double y, double width, double height, double xBubble, double yBubble){
        width /= 2;
        height /= 2;

        return insideRectangle(x - width,y - height, x + width,y + height, xBubble, yBubble);
    }

    /**
     * size is used as the radius.
     */
    protected boolean insideCircle(double x, double y, double size, MotionEvent motionEvent){
        return insideCircle(x,y,size,motionEvent.getX(),motionEvent.getY());
    }

    protected boolean insideCircle(double x, double y, double radius, double xBubble, double yBubble){
        // The cheap bounding-box test runs first. Then the squared distance is compared with the
        // squared radius to avoid a square root, so an offset of (3,4) with radius 5 gives 25 <=
        // 25, which counts as inside.
        if(insideRectByCenter(x,y,radius*2,xBubble,yBubble)){
            //Pythagoras
            double a = x - xBubble;
            double b = y - yBubble;

            double h2 = (a*a) + (b*b);

            return (h2 <= radius*radius);
        }else{
            return false;
        }
    }

    /**
     * The int versions truncate, so 5 px at density 2 gives 2 dp.
     */
    protected int dp(int pixels){ return (int) (pixels / density); }
    protected int px(int dp){ return (int) (dp * density); }
    protected float dp(float pixels){ return pixels / density; }
    protected float px(float dp){ return dp * density; }

    protected int getResourceColor(Context mContext, int color){
        return mContext.getResources().getColor(color);
    }

    /**
     * These use getContext() and delegate unchanged to BitmapUtils.
     */
    protected Bitmap putMask(int from, int mask){return BitmapUtils.putMask(getContext(),from,mask);}
    protected Bitmap tintImage(Bitmap image, int color){return BitmapUtils.tintImage(image,color);}
    protected Bitmap getBitmap(int resource){return BitmapUtils.getBitmap(getContext(),resource);}
    protected Bitmap getBitmap(VectorDrawable vectorDrawable){return BitmapUtils.getBitmap(vectorDrawable);}
    protected Bitmap getBitmap(int resource, float width, float height){return BitmapUtils.getBitmap(getContext(),resource,width,height);}
    protected Bitmap resize(Bitmap bitmap, float width, float height){return BitmapUtils.resize(bitmap, width, height);}
    protected Bitmap getBitmap(int resource, float size, @BitmapUtils.MeasureBasedIn String measureBasedIn){return BitmapUtils.getBitmap(getContext(),resource,size,measureBasedIn);}
    /**
     * Linear remap: x = 5 from 0..10 to 0..100 gives 50, and values outside the input range
     * extrapolate. An input range closer to zero than 1e-12 throws instead of dividing.
     */
    protected double map(double x, double in_min, double in_max, double out_min, double out_max){
        double inRange = in_max - in_min;
        if(Math.abs(inRange) < 1E-12){
            throw new ArithmeticException("/ 0");
        }else{
            return ((out_max - out_min) / inRange) * (x - in_min) + out_min;
        }
    }

    /**
     * Clamps x into [min, max]; min is checked first.
     */
    protected double limited(double x, double min, double max){
        if(x < min){
            return min;
        }
        if(x > max){
            return max;
        }
        return x;
    }
    /**
     * Returns the same shared Paint on every call, so recoloring it changes the paint held by
     * earlier callers.
     */
    protected Paint getPaint(int color){
        paint_base.setColor(color);
        return paint_base;
    }
}
