/*
 * Shows one image file from the "path" extra and lets the user share or delete it. The file is
 * decoded once in onCreate. Sharing sends it through a system chooser; deleting removes it,
 * rescans the path and returns to My_CreationActivity. The interstitial loaded on create is shown
 * on leaving or after sharing, if it is ready.
 */
package tr.bramerel.mermaidphotomontagemaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class PreviewActivity extends Activity {

    ImageView Iv_Image, img_share, img_delete, imageViewBackToolBar;
    String path;
    PopupWindow pwindow;
    private InterstitialAd iad;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.full));
        AdRequest adRequest = new AdRequest.Builder().build();
        iad.loadAd(adRequest);
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        adView.loadAd(adRequest1);
       TextView tv_title = findViewById(R.id.tv_title);
        Typeface heavystyle = Typeface.createFromAsset(this.getAssets(), "font1.ttf");
        tv_title.setTypeface(heavystyle);
        Iv_Image = findViewById(R.id.Iv_Image);
        img_share = findViewById(R.id.img_share);
        img_delete = findViewById(R.id.img_delete);
        imageViewBackToolBar = findViewById(R.id.imageViewBackToolBar);

        // getExtras() must be non-null, so this screen has to be started with extras that include
        // "path".
        path = getIntent().getExtras().getString("path");

        // Decodes the whole file at full size. An undecodable file yields null and leaves the view
        // empty.
        Bitmap myBitmap = BitmapFactory.decodeFile(path);
        Iv_Image.setImageBitmap(myBitmap);

        imageViewBackToolBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                if (iad.isLoaded()) {
                    iad.show();
                }
            }
        });

        img_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                startActivity(Intent.createChooser(intent, "Share via"));
                if (iad.isLoaded()) {
                    iad.show();
                }
            }
        });

        img_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imagedelete();
            }
        });

    }

    /**
     * Deletes without confirmation. Only a successful delete rescans and returns to the list; if
     * the file is missing or delete fails, the screen stays as it is.
     */
    void imagedelete() {

        File file = new File(path);
        if (file.exists()) {
            if (file.delete()) {

                if (file.exists())
                    file.delete();

                MediaScannerConnection.scanFile(this,
                        new String[]{path}, null, null);
                // CLEAR_TOP finishes the activities above an existing My_CreationActivity. Without
                // SINGLE_TOP, a standard-mode instance is itself recreated and rereads the folder
                // without the deleted file.
                Intent intent = new Intent(this,
                        My_CreationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }
    @Override
    public void onBackPressed() {
        if (iad.isLoaded()) {
            iad.show();
        }
        super.onBackPressed();
    }

}
