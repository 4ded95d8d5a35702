/*
 * Checks that PreviewActivity shows the file named by the "path" extra, shares it through a
 * chooser, deletes it and returns to My_CreationActivity, and that its back button closes it.
 */
package tr.bramerel.mermaidphotomontagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewActivityTest {

    @Test
    public void showsSharesDeletesAndCloses() throws Exception {
        File file = My_CreationActivityTest.creation("c.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("path", file.getAbsolutePath());
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        // The shown bitmap is the 20-pixel-wide picture from the file.
        assertEquals(20, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.Iv_Image)).getDrawable()).getBitmap().getWidth());

        activity.findViewById(R.id.img_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the ACTION_SEND intent, whose stream is the file's URI.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Delete removes the file at once with no confirmation, opens My_CreationActivity and
        // finishes the preview.
        activity.findViewById(R.id.img_delete).performClick();
        assertFalse(file.exists());
        assertEquals(My_CreationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesThePreview() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("path", My_CreationActivityTest.creation("d.png").getAbsolutePath());
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        // The toolbar back button only finishes the preview.
        activity.findViewById(R.id.imageViewBackToolBar).performClick();
        assertTrue(activity.isFinishing());
    }
}
