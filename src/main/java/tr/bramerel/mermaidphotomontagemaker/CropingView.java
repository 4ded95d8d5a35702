package tr.bramerel.mermaidphotomontagemaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the picture and the outline traced over it with a finger, and cuts out what the outline
 * holds.
 */
public class CropingView extends View {

    private Bitmap bitmap;
    /**
     * Holds one point per touch event, including DOWN and UP. It is cleared with the path whenever
     * a new touch starts.
     */
    private final List<Point> points = new ArrayList<Point>();
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean feather;
    /**
     * Stays null until cropBitmap has written a file.
     */
    private String url;

    public CropingView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setColor(Color.YELLOW);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public List<Point> getPoints() {
        return points;
    }

    public void setFeather(boolean feather) {
        this.feather = feather;
    }

    public String getUrl() {
        return url;
    }

    public void resetBitmap() {
        points.clear();
        path.reset();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The picture is drawn at the view's origin, so touch coordinates are also picture
        // coordinates. cropBitmap relies on this.
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawPath(path, paint);
    }

    /**
     * A new touch starts a new outline; lifting the finger closes it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX(), y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Drops the previous outline and its points before the new one starts.
                resetBitmap();
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // close() joins the last point back to the first, so the filled mask covers the
                // traced area.
                path.lineTo(x, y);
                path.close();
                break;
            default:
                path.lineTo(x, y);
        }
        // Recorded for every action, so the DOWN point comes first and the UP point last.
        points.add(new Point(x, y));
        invalidate();
        return true;
    }

    /**
     * Keeps the picture inside the outline, transparent outside and softened at the edge when
     * feathering is on, trimmed to the outline's bounds and written as a PNG file at getUrl().
     * Returns null when the outline holds nothing of the picture or the file can't be written.
     */
    public Bitmap cropBitmap() {
        RectF outline = new RectF();
        path.computeBounds(outline, true);
        Rect bounds = new Rect();
        outline.roundOut(bounds);
        // intersect clips the bounds to the picture. An outline of zero area, or one wholly off
        // the picture, gives null.
        if (bounds.isEmpty() || !bounds.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()))
            return null;

        // Full picture size, so the path can be drawn in picture coordinates without any offset.
        Bitmap cut = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cut);
        Paint mask = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (feather)
            mask.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));
        // The default paint style fills, so the outline's inside becomes the mask; with feather
        // on, its edge is blurred.
        canvas.drawPath(path, mask);
        // Only the mask is blurred, not the picture drawn over it.
        mask.setMaskFilter(null);
        // SRC_IN keeps the picture only where the mask has alpha, scaled by that alpha.
        mask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, mask);
        // Trims to the outline's bounds; the triangle (50,50) (150,50) (50,150) gives a 100x100
        // bitmap.
        cut = Bitmap.createBitmap(cut, bounds.left, bounds.top, bounds.width(), bounds.height());

        // The file name is fixed, so each cut overwrites the previous one.
        File file = new File(getContext().getCacheDir(), "crop.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            cut.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Set only after a successful write.
        url = file.getAbsolutePath();
        return cut;
    }
}
