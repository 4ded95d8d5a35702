/*
 * Takes the cut-out left in Constant.bitmap, lets the finger erase it, and composes it onto a
 * chosen frame. Each finger stroke is drawn with a clearing paint straight into the mutable copy
 * erased, while the finished strokes are kept in beans so that undo can rebuild erased from the
 * untouched original and replay all but the last. The frame comes back from GridActivity through
 * the static GridActivity.iname, which onResume reads. save flattens frame and cut-out into one
 * PNG, registers it with the media scanner and opens PreviewActivity on it.
 */
package tr.bramerel.mermaidphotomontagemaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Erases the cut-out from Constant.bitmap with the finger, sets it on the frame chosen in
 * GridActivity and saves the montage into the "Mermaid Photo Editor" folder.
 */
public class EraserActivity extends Activity {

    ImageView backbtn, undo, frame, save, imgFrame, imgCut;
    /**
     * original is never drawn on, so redraw can always start over from it; erased is the copy
     * shown in imgCut that erase draws into; frameBitmap stays null until onResume loads a frame.
     */
    Bitmap original, erased, frameBitmap;
    /**
     * One entry per finished stroke, in the order drawn; undo drops the last entry and redraw
     * replays the rest.
     */
    ArrayList<MyBean> beans = new ArrayList<MyBean>();
    /**
     * path, matrix and paint are shared by every stroke; path is reset at each touch-down and
     * matrix is refilled there.
     */
    Path path = new Path();
    Matrix matrix = new Matrix();
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private InterstitialAd iad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eraser);
        // The interstitial is requested up front so it may already be loaded when the user leaves
        // through back or the back button.
        iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.full));
        AdRequest adRequest = new AdRequest.Builder().build();
        iad.loadAd(adRequest);
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        adView.loadAd(adRequest1);
        TextView tv_title = findViewById(R.id.tv_title);
        Typeface heavystyle = Typeface.createFromAsset(getAssets(), "font1.ttf");
        tv_title.setTypeface(heavystyle);
        backbtn = findViewById(R.id.backbtn);
        undo = findViewById(R.id.undo);
        frame = findViewById(R.id.frame);
        save = findViewById(R.id.save);
        imgFrame = findViewById(R.id.imgFrame);
        imgCut = findViewById(R.id.imgCut);

        // A 30-pixel stroke with round caps and joins in CLEAR mode sets the pixels under it to
        // fully transparent instead of painting a colour.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(30);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // redraw needs imgCut and original in place, so it runs only after both are set.
        original = Constant.bitmap;
        redraw();

        imgCut.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Inverting the image matrix maps touch points from view space to bitmap
                        // pixels; if the ImageView shows the bitmap at twice its size, a touch at
                        // (100,100) lands on bitmap pixel (50,50).
                        imgCut.getImageMatrix().invert(matrix);
                        path.reset();
                        path.moveTo(event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        path.lineTo(event.getX(), event.getY());
                        // A stroke is stored only when the finger lifts, so undo always removes a
                        // whole stroke.
                        beans.add(new MyBean(path, matrix, paint));
                        break;
                    default:
                        path.lineTo(event.getX(), event.getY());
                }
                // Each event redraws the whole path drawn so far; clearing already-cleared pixels
                // changes nothing, so only the new segment has a visible effect.
                erase(path, matrix, paint);
                return true;
            }
        });
        backbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                // The activity is finished first; the ad appears only if it has finished loading,
                // otherwise the screen just closes.
                if (iad.isLoaded()) {
                    iad.show();
                }
            }
        });
        undo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no strokes kept, undo still redraws and shows the unedited cut-out.
                if (!beans.isEmpty())
                    beans.remove(beans.size() - 1);
                redraw();
            }
        });
        frame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // GridActivity records the chosen frame in GridActivity.iname, and onResume loads
                // it on return.
                startActivity(new Intent(EraserActivity.this, GridActivity.class));
            }
        });
        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Shows the frame last chosen in GridActivity behind the cut-out.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A null name means no frame has been chosen yet; if the asset can't be opened, the error
        // is printed and the previous frame stays in place.
        if (GridActivity.iname != null) {
            try {
                InputStream in = getAssets().open("set/" + GridActivity.iname);
                frameBitmap = BitmapFactory.decodeStream(in);
                in.close();
                imgFrame.setImageBitmap(frameBitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the cut-out along a stroke; the matrix maps the stroke from the view to the bitmap.
     */
    void erase(Path path, Matrix matrix, Paint paint) {
        // The canvas wraps erased itself, so every call edits it in place and the strokes add up;
        // concat applies the inverted image matrix, moving the view-space path onto bitmap pixels.
        Canvas canvas = new Canvas(erased);
        canvas.concat(matrix);
        canvas.drawPath(path, paint);
        imgCut.invalidate();
    }

    /**
     * Starts again from the original cut-out and erases the kept strokes on it.
     */
    void redraw() {
        // A fresh mutable ARGB_8888 copy drops every earlier erasure before the kept strokes are
        // replayed.
        erased = original.copy(Bitmap.Config.ARGB_8888, true);
        imgCut.setImageBitmap(erased);
        for (MyBean bean : beans) {
            erase(bean.getPath(), bean.getMatrix(), bean.getPaint());
        }
    }

    /**
     * Draws the cut-out centred on the frame, writes it as a PNG and shows it in PreviewActivity.
     */
    void save() {
        // Without a frame the montage is a transparent bitmap the size of the cut-out, so the
        // saved file holds only the cut-out.
        Bitmap montage = frameBitmap != null ? frameBitmap.copy(Bitmap.Config.ARGB_8888, true)
                : Bitmap.createBitmap(erased.getWidth(), erased.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(montage);
        // Centres the cut-out: with a 300-wide frame and a 160-wide cut-out, the left edge is (300
        // - 160) / 2 = 70; a cut-out larger than the frame gets negative offsets and is trimmed
        // evenly on both sides.
        canvas.drawBitmap(erased, (montage.getWidth() - erased.getWidth()) / 2f,
                (montage.getHeight() - erased.getHeight()) / 2f, null);

        File dir = new File(Environment.getExternalStorageDirectory(), "Mermaid Photo Editor");
        dir.mkdirs();
        // The millisecond time in the name makes each save a new file rather than overwriting an
        // earlier one.
        File file = new File(dir, "Mermaid_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            montage.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            // If writing fails, nothing is scanned and no preview opens.
            return;
        }
        // Scanning the new file lets gallery apps list it without waiting for a full media scan.
        MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);
        Intent intent = new Intent(this, PreviewActivity.class);
        intent.putExtra("path", file.getAbsolutePath());
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The ad is shown before the default back handling, which finishes the activity.
        if (iad.isLoaded()) {
            iad.show();
        }
        super.onBackPressed();
    }
}
