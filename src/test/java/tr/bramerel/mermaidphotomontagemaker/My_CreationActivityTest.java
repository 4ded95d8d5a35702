/*
 * Checks My_CreationActivity over PNG files placed in the "Mermaid Photo Editor" folder: listing,
 * opening a preview, sharing, deleting after confirmation, and the popup menu's three actions on
 * an empty folder. creation writes a 20×20 green picture there, and answer checks the delete
 * question before pressing a button.
 */
package tr.bramerel.mermaidphotomontagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class My_CreationActivityTest {

    static File creation(String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Mermaid Photo Editor");
        dir.mkdirs();
        File file = new File(dir, name);
        StartActivityTest.photo(file, 20, 20, 0xFF00FF00);
        return file;
    }

    static void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to Delete ?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        // Running the main looper lets the deletion and list refresh finish before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsOpensSharesAndDeletesCreations() throws Exception {
        File a = creation("a.png");
        creation("b.png");
        My_CreationActivity activity = Robolectric.setupActivity(My_CreationActivity.class);
        ShadowActivity shadow = shadowOf(activity);
        GridView grid = activity.findViewById(R.id.GridViewImage);
        assertEquals(2, grid.getAdapter().getCount());

        // The index is looked up in filePaths because the listing order of the folder isn't fixed.
        int index = activity.filePaths.indexOf(a.getAbsolutePath());
        grid.performItemClick(null, index, index);
        Intent preview = shadow.getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(a.getAbsolutePath(), preview.getStringExtra("path"));

        // getView builds a separate cell, whose share and delete buttons act on the file at that
        // index.
        View cell = grid.getAdapter().getView(index, null, grid);
        cell.findViewById(R.id.share).performClick();
        // Sharing goes through a chooser whose EXTRA_INTENT holds the ACTION_SEND intent carrying
        // the file URI.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(a), share.getParcelableExtra(Intent.EXTRA_STREAM));

        cell.findViewById(R.id.delete).performClick();
        // Answering no keeps the file and the count at two.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(a.exists());
        assertEquals(2, grid.getAdapter().getCount());
        cell.findViewById(R.id.delete).performClick();
        // Answering yes deletes the file, drops its path from filePaths and leaves one entry in
        // the grid.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(a.exists());
        assertEquals(1, grid.getAdapter().getCount());
        assertFalse(activity.filePaths.contains(a.getAbsolutePath()));
    }

    @Test
    public void emptyWithoutFolderAndMoreStartsItsIntents() {
        // Without the folder the grid is simply empty.
        My_CreationActivity activity = Robolectric.setupActivity(My_CreationActivity.class);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(0, ((GridView) activity.findViewById(R.id.GridViewImage)).getAdapter().getCount());

        activity.findViewById(R.id.more).performClick();
        // The popup's tell-a-friend item sends text naming the app, wrapped in a chooser, and
        // dismisses the popup.
        activity.pwindow.getContentView().findViewById(R.id.tuf).performClick();
        Intent tell = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(tell.getStringExtra(Intent.EXTRA_TEXT).contains("Mermaid Photo Montage Maker"));
        assertFalse(activity.pwindow.isShowing());

        activity.findViewById(R.id.more).performClick();
        // The popup is reopened for each item; rate opens the app's store listing page.
        activity.pwindow.getContentView().findViewById(R.id.rate).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=tr.bramerel.mermaidphotomontagemaker",
                shadow.getNextStartedActivity().getDataString());

        activity.findViewById(R.id.more).performClick();
        activity.pwindow.getContentView().findViewById(R.id.pp).performClick();
        assertEquals(Intent.ACTION_VIEW, shadow.getNextStartedActivity().getAction());
    }
}
