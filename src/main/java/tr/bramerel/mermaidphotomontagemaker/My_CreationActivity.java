/*
 * Shows the files in the "Mermaid Photo Editor" folder of external storage as a grid through
 * GridAdapter, and opens PreviewActivity for a tapped file. getFromSdcard fills filePaths, and
 * that same list object goes to the adapter. A delete in the adapter therefore shrinks filePaths
 * too, and tap positions keep matching their paths. A "more" button opens a popup for sharing a
 * store link to the app, opening its store page, or opening a privacy policy page.
 */
package tr.bramerel.mermaidphotomontagemaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;

public class My_CreationActivity extends Activity {
    ImageView imageViewBack;
    File[] listFile;
    GridView GridViewPhoto;
    GridAdapter adapter;

    ImageLoader imgLoader;

    PopupWindow pwindow;

    ArrayList<VideoData> imageList = new ArrayList<VideoData>();
    ArrayList<String> filePaths = new ArrayList<String>();

    private InterstitialAd iad;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my__creation);
        iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.full));
        AdRequest adRequest = new AdRequest.Builder().build();
        iad.loadAd(adRequest);
        // Must run before the adapter is built, because its result, imgLoader, is passed to
        // GridAdapter.
        initImageLoader();
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        adView.loadAd(adRequest1);
        TextView tv_title = findViewById(R.id.tv_title);
        Typeface heavystyle = Typeface.createFromAsset(this.getAssets(), "font1.ttf");
        tv_title.setTypeface(heavystyle);
        GridViewPhoto = findViewById(R.id.GridViewImage);
        imageViewBack = findViewById(R.id.imageViewBack);

        adapter = new GridAdapter(My_CreationActivity.this, getFromSdcard(), imgLoader);
        GridViewPhoto.setAdapter(adapter);
        GridViewPhoto.setSelector(new ColorDrawable(Color.TRANSPARENT));
        imageViewBack.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
            if (iad.isLoaded()) {
                iad.show();
            }
        }
    });

        // Looks up the path by grid position and passes it as the "path" extra that
        // PreviewActivity reads.
        GridViewPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(getApplicationContext(), PreviewActivity.class);
                intent.putExtra("path", filePaths.get(position));
                startActivity(intent);
            }
        });
        ImageView more = findViewById(R.id.more);
        more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A new popup is built on every tap and replaces pwindow, which each entry handler
                // below dismisses.
                pwindow = new PopupWindow(My_CreationActivity.this);

                // A non-null background together with setOutsideTouchable lets a touch outside the
                // popup dismiss it.
                pwindow.setBackgroundDrawable(new BitmapDrawable());
                LayoutInflater inflater = getLayoutInflater();
                View contentView = inflater.inflate(R.layout.pop_window, null);
                pwindow.setContentView(contentView);

                LinearLayout rltell_your_friend = contentView.findViewById(R.id.tuf);
                LinearLayout rlRate = contentView.findViewById(R.id.rate);
                LinearLayout rlprivacy_policy = contentView.findViewById(R.id.pp);

                rltell_your_friend.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        final Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        // The store address is built from this app's own package name, so the link
                        // matches the installed package.
                        String shareBody = "Try this awesome application " + getResources().getString(R.string.app_name) + " " + ".click the link to download now " + "http://play.google.com/store/apps/details?id=" + getPackageName();

                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                        startActivity(Intent.createChooser(sharingIntent, "Share using"));
                        pwindow.dismiss();
                    }
                });
                rlRate.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pwindow.dismiss();
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));

                    }
                });

                rlprivacy_policy.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pwindow.dismiss();
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://privacy-policy.example/index.html")));

                    }
                });


                // Being focusable lets the popup take key events, so back closes the popup before
                // the activity.
                pwindow.setFocusable(true);
                pwindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                pwindow.setOutsideTouchable(true);

                // Anchored below the "more" button, 20 pixels lower than its bottom edge.
                pwindow.showAsDropDown(v, 0, 20);


            }
        });

    }

    /**
     * Appends the folder's entries to filePaths in reverse listFiles order and returns that same
     * list: [a, b, c] adds c, b, a. Nothing is cleared first, so a second call would list each
     * file twice. A missing folder, a plain file at that path or a failed listing adds nothing.
     */
    public ArrayList<String> getFromSdcard() {


        File file = new File(Environment.getExternalStorageDirectory(), "Mermaid Photo Editor");
        if (file.isDirectory()) {
            listFile = file.listFiles();
            if (listFile != null) {
                for (int i = listFile.length - 1; i >= 0; i--) {
                    filePaths.add(listFile[i].getAbsolutePath());
                }
            }
        }


        return filePaths;
    }

    /**
     * Initialises the ImageLoader singleton shared with GridActivity. Its defaults cache in memory
     * and on disk and clear the target view before each load.
     */
    private void initImageLoader() {

        imgLoader = ImageLoader.getInstance();
        DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(displayOptions).build();
        imgLoader.init(config);
    }
    @Override
    public void onBackPressed() {
        if (iad.isLoaded()) {
            iad.show();
        }
        super.onBackPressed();
    }
}
