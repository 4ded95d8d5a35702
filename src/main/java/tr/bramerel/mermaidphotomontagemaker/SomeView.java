/*
 * Collects every touch point into the static points list and draws them as connected yellow
 * segments. getCrop returns a callback that hands the crop over to the hosting CutImageActivity.
 */
package tr.bramerel.mermaidphotomontagemaker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Records and draws the points touched on it, which CutImageActivity.setCropImg cuts along.
 */
public class SomeView extends View {

    /**
     * Static, so every SomeView instance shares one list of points, and it outlives the view.
     */
    public static List<Point> points = new ArrayList<Point>();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setColor(Color.YELLOW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Joins each point to the one before it; with fewer than two points nothing is drawn.
        for (int i = 1; i < points.size(); i++) {
            canvas.drawLine(points.get(i - 1).x, points.get(i - 1).y, points.get(i).x, points.get(i).y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event type, down, move and up alike, adds a point, and nothing resets the list
        // between touches; only clear empties it.
        points.add(new Point((int) event.getX(), (int) event.getY()));
        invalidate();
        return true;
    }

    public void clear() {
        points.clear();
        invalidate();
    }

    public CutImageActivity.Crop getCrop() {
        return new CutImageActivity.Crop() {

            @Override
            public void crop() {
                // The view's context must be a CutImageActivity, or the cast throws.
                CutImageActivity activity = (CutImageActivity) getContext();
                activity.setCropImg(true, 1, 1, activity.getIntent().getData().toString());
            }
        };
    }
}
