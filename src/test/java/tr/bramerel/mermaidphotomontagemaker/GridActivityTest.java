/*
 * Opens GridActivity and checks that tapping a frame stores its name in the default shared
 * preferences and the static GridActivity.iname before closing, and that back closes the grid.
 */
package tr.bramerel.mermaidphotomontagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridActivityTest {

    @Test
    public void tappedFrameIsStoredAndClosesTheGrid() {
        GridActivity activity = Robolectric.setupActivity(GridActivity.class);
        GridView grid = activity.findViewById(R.id.gridView1);
        // The grid offers three frames.
        assertEquals(3, grid.getAdapter().getCount());

        // Position 2 is the third frame; its file name is stored under "position" and "s2" under
        // "name".
        grid.performItemClick(null, 2, 2);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("frame3.png", prefs.getString("position", null));
        assertEquals("s2", prefs.getString("name", null));
        assertEquals("frame3.png", GridActivity.iname);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesTheGrid() {
        GridActivity activity = Robolectric.setupActivity(GridActivity.class);
        activity.findViewById(R.id.imageViewBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
