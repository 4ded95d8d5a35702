package tr.bramerel.mermaidphotomontagemaker;

import android.graphics.Bitmap;

/**
 * Hands the cut-out from CutImageActivity to EraserActivity.
 */
public class Constant {
    /**
     * Shared between activities; EraserActivity reads it once, in onCreate.
     */
    public static Bitmap bitmap;
}
