/*
 * Drives EraserActivity through two strokes, an undo, a frame choice and a save, then opens the
 * saved file in PreviewActivity and My_CreationActivity. stroke turns bitmap coordinates into
 * touches on the view so that they hit the intended pixels.
 */
package tr.bramerel.mermaidphotomontagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraserActivityTest {

    /** A finger stroke over the cut-out's view from bitmap point (x0,y0) to (x1,y1). */
    static void stroke(ImageView view, float x0, float y0, float x1, float y1) {
        // Mapping through the image matrix turns bitmap points into view points, which the
        // activity's inverted matrix maps back to the same bitmap pixels.
        float[] p = {x0, y0, x1, y1};
        view.getImageMatrix().mapPoints(p);
        CutImageActivityTest.touch(view, MotionEvent.ACTION_DOWN, p[0], p[1]);
        // The midpoint move gives the path an intermediate point between down and up.
        CutImageActivityTest.touch(view, MotionEvent.ACTION_MOVE, (p[0] + p[2]) / 2, (p[1] + p[3]) / 2);
        CutImageActivityTest.touch(view, MotionEvent.ACTION_UP, p[2], p[3]);
    }

    @Test
    public void eraseUndoFrameAndSave() {
        Constant.bitmap = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        Constant.bitmap.eraseColor(Color.BLUE);
        ActivityController<EraserActivity> controller = Robolectric.buildActivity(EraserActivity.class).setup();
        EraserActivity activity = controller.get();
        ImageView cut = activity.findViewById(R.id.imgCut);

        // A horizontal stroke across row 80 and a short vertical one from (80,0) to (80,40); with
        // a 30-pixel brush, (20,80) and (80,20) are cleared while (20,20) and (20,140) stay blue.
        stroke(cut, 0, 80, 160, 80);
        stroke(cut, 80, 0, 80, 40);
        assertEquals(0, Color.alpha(activity.erased.getPixel(20, 80)));
        assertEquals(0, Color.alpha(activity.erased.getPixel(80, 20)));
        assertEquals(Color.BLUE, activity.erased.getPixel(20, 20));
        assertEquals(Color.BLUE, activity.erased.getPixel(20, 140));

        // Undo drops only the vertical stroke, so (80,20) comes back while row 80 stays cleared,
        // and Constant.bitmap itself was never drawn on.
        activity.findViewById(R.id.undo).performClick();
        assertEquals(Color.BLUE, activity.erased.getPixel(80, 20));
        assertEquals(0, Color.alpha(activity.erased.getPixel(20, 80)));
        assertEquals(Color.BLUE, Constant.bitmap.getPixel(20, 80));

        activity.findViewById(R.id.frame).performClick();
        Intent frames = shadowOf(activity).getNextStartedActivity();
        GridActivity grid = Robolectric.buildActivity(GridActivity.class, frames).setup().get();
        GridView gridView = grid.findViewById(R.id.gridView1);
        // Choosing grid position 1 selects a frame 300 pixels wide.
        gridView.performItemClick(null, 1, 1);
        // Pausing and resuming makes onResume load the frame GridActivity just recorded.
        controller.pause().resume();
        assertEquals(300, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imgFrame)).getDrawable()).getBitmap().getWidth());

        activity.findViewById(R.id.save).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        File saved = new File(preview.getStringExtra("path"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Mermaid Photo Editor"), saved.getParentFile());
        Bitmap montage = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(300, montage.getWidth());
        assertEquals(Color.rgb(63, 81, 181), montage.getPixel(5, 5));
        // With the cut-out 70 right and 120 down on the frame, (90,200) is cut-out pixel (20,80)
        // on the cleared row, so the frame colour shows through, while (90,260) is pixel (20,140)
        // and stays blue.
        assertEquals(Color.rgb(63, 81, 181), montage.getPixel(90, 200));
        assertEquals(Color.BLUE, montage.getPixel(90, 260));

        PreviewActivity shown = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        assertEquals(300, ((BitmapDrawable) ((ImageView) shown.findViewById(R.id.Iv_Image)).getDrawable()).getBitmap().getWidth());
        // The creations screen lists exactly the one file just saved.
        My_CreationActivity list = Robolectric.setupActivity(My_CreationActivity.class);
        assertEquals(1, ((GridView) list.findViewById(R.id.GridViewImage)).getAdapter().getCount());
    }
}
