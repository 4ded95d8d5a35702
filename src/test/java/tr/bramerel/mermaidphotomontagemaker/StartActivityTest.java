/*
 * Robolectric test that drives StartActivity through its pick button and feeds back first a
 * cancelled and then a successful image result. It then checks the bitmap the activity keeps in
 * the static selectedImage field and which screens it starts. The photo helper writes a real PNG
 * to disk, so the activity has an actual file to decode.
 */
package tr.bramerel.mermaidphotomontagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartActivityTest {

    /** Writes a real PNG of the given size and colour and returns its uri. */
    static Uri photo(File file, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so every pixel decodes back as exactly the given colour; the quality
        // argument of 100 has no effect for PNG.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    @Test
    public void pickedPhotoOpensTheCutScreenAndCreationsOpensTheList() throws Exception {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.pick).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A cancelled result with null data must start no activity.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());

        // The 40 by 30 red image lets the test check the decoded width and a pixel colour against
        // known values.
        Uri uri = photo(new File(activity.getCacheDir(), "photo.png"), 40, 30, Color.RED);
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(40, StartActivity.selectedImage.getWidth());
        assertEquals(Color.RED, StartActivity.selectedImage.getPixel(5, 5));
        // After a successful pick, the cut screen is started and gets the same uri as its data.
        Intent cut = shadow.getNextStartedActivity();
        assertEquals(CutImageActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals(uri, cut.getData());

        activity.findViewById(R.id.creations).performClick();
        assertEquals(My_CreationActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
