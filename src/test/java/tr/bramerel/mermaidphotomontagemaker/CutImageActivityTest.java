/*
 * Runs CutImageActivity on a 200×200 red photo and checks cutting along a traced triangle, with
 * and without feathering, plus the warnings when there is no trace or no photo. cut draws the
 * trace through real touch events, presses cut, answers the feather question and returns the
 * activity's image_bitmap.
 */
package tr.bramerel.mermaidphotomontagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutImageActivityTest {

    CutImageActivity activity;
    View cropingView;

    void open() throws Exception {
        // The activity reads StartActivity.selectedImage, so the photo is placed there as well as
        // written to a file whose URI becomes the intent data.
        StartActivity.selectedImage = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        StartActivity.selectedImage.eraseColor(Color.RED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CutImageActivity.class)
                .setData(StartActivityTest.photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"), 200, 200, Color.RED));
        activity = Robolectric.buildActivity(CutImageActivity.class, intent).setup().get();
        // The CropingView is added as the first child of the R.id.crop container.
        cropingView = ((ViewGroup) activity.findViewById(R.id.crop)).getChildAt(0);
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Traces the triangle (50,50) (150,50) (50,150), cuts and answers the feather question. */
    Bitmap cut(int button) {
        // The triangle's bounds run from (50,50) to (150,150), so the cut is 100×100 and cut pixel
        // (x,y) is photo pixel (x+50,y+50).
        touch(cropingView, MotionEvent.ACTION_DOWN, 50, 50);
        touch(cropingView, MotionEvent.ACTION_MOVE, 150, 50);
        touch(cropingView, MotionEvent.ACTION_UP, 50, 150);
        activity.findViewById(R.id.cut).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to apply feather effect ?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        // Running the pending main-looper work lets everything the dialog button triggers finish
        // before the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.image_bitmap;
    }

    @Test
    public void cutKeepsTheInsideOfTheTraceAndOpensTheEraser() throws Exception {
        open();
        Bitmap cut = cut(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(100, cut.getWidth());
        assertEquals(100, cut.getHeight());
        // Cut pixel (10,10) is photo (60,60), well inside the triangle, so it keeps the red.
        assertEquals(Color.RED, cut.getPixel(10, 10));
        // Cut pixel (0,50) is photo (50,100), on the triangle's left edge; without feathering it
        // stays fully opaque.
        assertEquals(255, Color.alpha(cut.getPixel(0, 50)));
        // Cut pixel (90,90) is photo (140,140), beyond the hypotenuse from (150,50) to (50,150),
        // so it is transparent.
        assertEquals(0, Color.alpha(cut.getPixel(90, 90)));
        // The cut-out passed to the eraser is half the screen width wide, not its own 100 pixels.
        assertEquals(CutImageActivity.screenWidth / 2, Constant.bitmap.getWidth());
        assertEquals(Color.RED, Constant.bitmap.getPixel(10, 10));
        assertEquals(EraserActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void featherSoftensTheEdgeOnly() throws Exception {
        open();
        Bitmap cut = cut(AlertDialog.BUTTON_POSITIVE);
        // Cut pixel (20,20) is photo (70,70), far enough inside that feathering leaves it solid
        // red.
        assertEquals(Color.RED, cut.getPixel(20, 20));
        int edge = Color.alpha(cut.getPixel(0, 50));
        // On the left edge, feathering gives a partial alpha strictly between 0 and 255.
        assertTrue("edge alpha " + edge, edge > 0 && edge < 255);
        assertEquals(0, Color.alpha(cut.getPixel(90, 90)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cutWithoutTraceOnlyWarnsAndResetDropsTheTrace() throws Exception {
        // Pressing cut before any trace only shows a toast, with no feather question.
        open();
        activity.findViewById(R.id.cut).performClick();
        assertEquals("Please select area to crop", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        touch(cropingView, MotionEvent.ACTION_DOWN, 50, 50);
        touch(cropingView, MotionEvent.ACTION_UP, 150, 50);
        // Reset empties the recorded points after a two-point trace.
        activity.findViewById(R.id.reset).performClick();
        assertTrue(((CropingView) cropingView).getPoints().isEmpty());

        activity.findViewById(R.id.backbtn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAPhotoCutOnlyWarnsAndResetDoesNothing() {
        // With no photo the activity still opens; cut gives the same warning and reset must not
        // throw.
        StartActivity.selectedImage = null;
        activity = Robolectric.setupActivity(CutImageActivity.class);
        activity.findViewById(R.id.cut).performClick();
        assertEquals("Please select area to crop", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        activity.findViewById(R.id.reset).performClick();
    }
}
