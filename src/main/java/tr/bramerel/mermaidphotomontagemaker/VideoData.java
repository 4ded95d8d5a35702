/*
 * Plain holder for a video's name, path, bitmap and numeric id.
 */
package tr.bramerel.mermaidphotomontagemaker;

import android.graphics.Bitmap;

public class VideoData {
    public String videoName;
    public String videoPath;
    public Bitmap bmp;
    public long videoId;
}
