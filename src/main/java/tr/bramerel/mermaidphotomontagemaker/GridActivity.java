/*
 * Shows the images in the asset folder "set" as a grid and records which one the user taps.
 * onCreate turns the asset names into Universal Image Loader URIs in imageUrls, sets up the shared
 * ImageLoader singleton, and attaches ImageAdapter, which loads each URI into a grid cell. A tap
 * writes the chosen file name to the default SharedPreferences and to the static iname, then
 * closes the screen. A bright-screen wake lock is held while the activity is in the foreground.
 */
package tr.bramerel.mermaidphotomontagemaker;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.IOException;
import java.util.ArrayList;

public class GridActivity extends AbsListViewBaseActivity implements AdapterView.OnItemClickListener {
    CustomGridViewAdapter customGridAdapter;
    ArrayList<Item> gridArray = new ArrayList<Item>();
    Bitmap userIcon = null;

    BitmapFactory.Options opts = new BitmapFactory.Options();


    SharedPreferences prefs;
    SharedPreferences.Editor edit;
    ImageView imageViewBack;


    PowerManager.WakeLock mwakelock;
    private InterstitialAd iad;

    private String[] getImage() throws IOException {
        String[] files = getAssets().list("set");
        for (int i = 0; i < files.length; i++) {
            files[i] = "assets://set/" + files[i];
        }
        return files;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        // Interstitial loading starts here. Every exit path below shows the ad only if isLoaded is
        // already true, and otherwise leaves without it.
        iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.full));
        AdRequest adRequest = new AdRequest.Builder().build();
        iad.loadAd(adRequest);
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        adView.loadAd(adRequest1);

        opts.inSampleSize = 2;
        Log.d("ttts", "enterd.");
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        edit = prefs.edit();
        // The lock is acquired once here. The first onResume finds it held and skips it, and
        // onPause releases it, so at most one hold is active.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mwakelock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Wake Lock");
        mwakelock.acquire();

        TextView tv_title = findViewById(R.id.tv_title);
        Typeface heavystyle = Typeface.createFromAsset(this.getAssets(), "font1.ttf");
        tv_title.setTypeface(heavystyle);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        edit = prefs.edit();
        // Per-call options: placeholders while loading, for an empty URI and on failure; memory
        // and disk caching; RGB_565 decoding at 2 bytes per pixel instead of 4.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_stub).showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_error).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();


        try {
            // imageUrls must be filled before the adapter is set, because ImageAdapter reads its
            // length and entries.
            imageUrls = getImage();
        } catch (IOException e) {
            e.printStackTrace();
        }
        listView = findViewById(R.id.gridView1);
        imageViewBack = findViewById(R.id.imageViewBack);
        imageViewBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                if (iad.isLoaded()) {
                    iad.show();
                }
            }
        });
        customGridAdapter = new CustomGridViewAdapter(this, R.layout.raw_item, gridArray);
        // getView uses imageLoader, which initImageLoader sets at the end of onCreate. Rows are
        // bound at layout, after onCreate returns.
        listView.setAdapter(new ImageAdapter());
        listView.setOnItemClickListener(this);

        initImageLoader();
    }



    public static String iname;

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        Log.d("ttts", "s" + position);
        edit.putString("name", "s" + position);
        String imagename = imageUrls[position];
        iname = imagename.substring(imagename.lastIndexOf("/") + 1);
        edit.putString("position", iname);
        edit.commit();

        if (iad.isLoaded()) {
            iad.show();
        }
        finish();
    }

    /**
     * getItem returns null, so callers index imageUrls by position, as onItemClick does.
     */
    public class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return imageUrls.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView or inflates raw_item, whose root must be an ImageView for the cast.
         * On a recycled view, displayImage replaces the earlier request with this position's URI.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            if (convertView == null) {
                imageView = (ImageView) getLayoutInflater().inflate(R.layout.raw_item, parent, false);

            } else {
                imageView = (ImageView) convertView;
            }

            imageLoader.displayImage(imageUrls[position], imageView, options);
            Log.d("adapterlog", imageUrls[position]);
            return imageView;
        }
    }

    DisplayImageOptions options;
    String[] imageUrls;
    ImageLoader imageLoader;

    /**
     * Initialises the process-wide ImageLoader with a WeakMemoryCache and a 400 ms fade-in
     * default. My_CreationActivity also calls init on the same singleton.
     */
    private void initImageLoader() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(400)).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).memoryCache(new WeakMemoryCache()).defaultDisplayImageOptions(defaultOptions).build();
        imageLoader = ImageLoader.getInstance();

        imageLoader.init(config);
    }

    /**
     * Releases the lock whenever the screen leaves the foreground, so the display may turn off.
     */
    @Override
    protected void onPause() {
        if (mwakelock.isHeld())
            mwakelock.release();
        super.onPause();
    }

    /**
     * Reacquires the lock on return. isHeld stops the first resume, which follows onCreate's
     * acquire, from taking it twice.
     */
    @Override
    public void onResume() {
        if (mwakelock != null) {
            if (!mwakelock.isHeld())
                mwakelock.acquire();
        }
        super.onResume();
    }
    @Override
    public void onBackPressed() {
        if (iad.isLoaded()) {
            iad.show();
        }
        super.onBackPressed();
    }

}
