/*
 * Shows the photo held in StartActivity.selectedImage, stretched to the screen, inside a
 * CropingView where the user traces an area to cut out. The cut button opens a reused dialog about
 * feathering, and either answer asks the view for its crop. On success it decodes the file at the
 * view's URL into the static Constant.bitmap, scaled to a square half the screen width wide,
 * starts EraserActivity and finishes. init must run first, because it records the screen size and
 * finds the views that initImg needs. A full-screen ad is loaded at creation and shown on the way
 * out if it is ready.
 */
package tr.bramerel.mermaidphotomontagemaker;

import android.app.Activity;
import android.content.DialogInterface;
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
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class CutImageActivity extends Activity {

	SomeView ivImg;
	private InterstitialAd iad;
	RelativeLayout lout_croview;
	/**
	 * Taken from ivImg in init; it is separate from the boolean parameter of the same name in
	 * setCropImg.
	 */
	private Crop crop1;

	public interface Crop {
		void crop();
	}

	/**
	 * Filled from the display metrics in init and zero until then; initImg, ImageLoadTarget and
	 * both dialog listeners size bitmaps from them.
	 */
	public static int screenWidth = 0, screenHeight = 0;

	/**
	 * Static, so it outlives this activity; only ImageLoadTarget writes it here.
	 */
	public static Bitmap bitmap1 = null;

	private ImageView backbtn,cut,reset;
	
	float heightratio = 0, widthratio = 0;
	
	private RelativeLayout layout_crop;

	private CropingView cropingView;
	
	AlertDialog cropDialog;
	AlertDialog.Builder dialogBuilder;
	Uri imageUri;
	Bitmap image_bitmap;
	boolean crop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cutpaste);
		
		// Loaded up front so it has time to arrive; every place that shows it checks isLoaded
		// first and otherwise leaves without an ad.
		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.full));
		AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);
		AdView adView = findViewById(R.id.adView);
	    AdRequest adRequest1 = new AdRequest.Builder().build();
	    adView.loadAd(adRequest1);

		// backbtn is looked up inside init, so the listener below can only be attached after this
		// call.
		init();
		
		backbtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// finish only schedules the close, so the ad still opens over the leaving screen.
				CutImageActivity.this.finish();
				if(iad.isLoaded())
					iad.show();
			}
		});
	}

	public void init() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		TextView tv_title = findViewById(R.id.tv_title);
		Typeface heavystyle = Typeface.createFromAsset(getAssets(), "font1.ttf");
		tv_title.setTypeface(heavystyle);
		
		lout_croview = findViewById(R.id.lout_croview);
		ivImg = findViewById(R.id.ivImg);
		// Needs ivImg, so this lookup has to stay after the one above.
		crop1 = ivImg.getCrop();

		layout_crop = findViewById(R.id.crop);
		cut = findViewById(R.id.cut);
		reset = findViewById(R.id.reset);
		backbtn = findViewById(R.id.backbtn);

		// initImg reads screenWidth/screenHeight and the layout_crop, cut and reset views, so
		// those must be set above this call.
		initImg();

		// Either SDK branch builds the dialog with the same theme.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			dialogBuilder = new AlertDialog.Builder(this, R.style.AppDialogTheme);
		} else {
			dialogBuilder = new AlertDialog.Builder(this, R.style.AppDialogTheme);
		}
		dialogBuilder.setTitle("Feather");
		dialogBuilder.setMessage("Do you want to apply feather effect ?");
		// Yes crops with feathering and No crops without; both continue to EraserActivity when a
		// crop is produced.
		dialogBuilder.setPositiveButton("Yes", new ApplyFeatherListener(this))
				.setNegativeButton("No", new ApplyNoFeatherListener(this));

		// Built once here and shown again on every cut click.
		cropDialog = dialogBuilder.create();
	}

	private ImageView mDrawingView;

	public void initImg() {

		mDrawingView = findViewById(R.id.drawing);

		System.gc();
		
		// If this static is null, createScaledBitmap throws, the catch below swallows it and
		// cropingView stays null, which CutClickListener and ResetClickListener test for.
		Bitmap originalBitmap = StartActivity.selectedImage ;
		try {
			// create a new width and height
			int cwidth = screenWidth;
			double dheight;
			// Leaves the bottom part of the screen free, e.g. a 1280 px screen gives 1280 - 284.4
			// = 995.6, cast down to 995 px; the width is the full screen width, so the aspect
			// ratio is not kept.
			dheight = screenHeight - (screenHeight / 4.5);
			int cheight = (int) dheight;

			Bitmap newScaledBitmap = Bitmap.createScaledBitmap(originalBitmap,
					cwidth, cheight, true);
			// Each run adds a fresh CropingView to layout_crop; onActivityResult and
			// ReloadImageTarget call initImg again, so views can pile up.
			cropingView = new CropingView(this);
			cropingView.setBitmap(newScaledBitmap);
			layout_crop.addView(cropingView, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		} catch (Exception e) {
		}
		// setOnClickListener replaces the earlier listener, so repeated runs do not stack
		// handlers.
		cut.setOnClickListener(new CutClickListener());

		reset.setOnClickListener(new ResetClickListener());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu is inflated; returning true still lets the menu be shown.
		return true;
	}

	/**
	 * Fits the image inside the max box and keeps its aspect ratio. A box wider than the image keeps
	 * maxHeight and derives the width; otherwise it keeps maxWidth and derives the height. E.g. a
	 * 1000x500 image into 720x1280 gives 720 x (720 / 2.0) = 360. A zero or negative limit returns
	 * the image unscaled.
	 */
	private static Bitmap resize(Bitmap image, int maxWidth, int maxHeight) {
		if (maxHeight > 0 && maxWidth > 0) {
			int width = image.getWidth();
			int height = image.getHeight();
			float ratioBitmap = (float) width / (float) height;
			float ratioMax = (float) maxWidth / (float) maxHeight;

			int finalWidth = maxWidth;
			int finalHeight = maxHeight;
			if (ratioMax > ratioBitmap) {
				finalWidth = (int) ((float) maxHeight * ratioBitmap);
			} else {
				finalHeight = (int) ((float) maxWidth / ratioBitmap);
			}
			image = Bitmap.createScaledBitmap(image, finalWidth, finalHeight,
					true);
			return image;
		} else {
			return image;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The id is not acted on; every item is reported as handled.
		item.getItemId();

		return true;
	}

	Bitmap resultingImage = null;

	/**
	 * Loads the image at bmpUri, fits it to the screen, and masks it with the polygon from
	 * SomeView.points on a transparent screen-sized bitmap. crop true keeps the inside of the
	 * polygon (SRC_IN) and false keeps the outside (SRC_OUT). The result is trimmed to its opaque
	 * area before EraserActivity is started.
	 */
	public void setCropImg(boolean crop1, float heightratio1,
			float widthratio1, String bmpUri) {
		crop = crop1;

		heightratio = heightratio1;
		widthratio = widthratio1;
		imageUri = Uri.parse(bmpUri);

		DisplayMetrics dm = new DisplayMetrics();
		try {
			getWindowManager().getDefaultDisplay().getMetrics(dm);

		} catch (Exception e) {

		}

		int widthOfscreen = dm.widthPixels;
		int heightOfScreen = dm.heightPixels;

		// ////////////////////////finding bitmap from uri///////////////////
		Bitmap bmp = null;
		try {
			System.gc();
			bmp = MediaStore.Images.Media.getBitmap(getContentResolver(),
					imageUri);
		} catch (IOException e) {
			e.printStackTrace();

		}

		bmp = resize(bmp, widthOfscreen, heightOfScreen);

		////////////////////// finding cropped path///////////////////
		resultingImage = Bitmap.createBitmap(widthOfscreen, heightOfScreen,
				bmp.getConfig());

		Canvas mCanvas = new Canvas(resultingImage);
		Paint p = new Paint();
		p.setAntiAlias(true);

		Path mPath = new Path();
		// Joins the points in order, moving to the first and drawing lines to the rest; the
		// default FILL style closes the shape when drawn, and an empty list gives an empty path.
		for (int i = 0; i < SomeView.points.size(); i++) {

			if (i == 0)
				mPath.moveTo(SomeView.points.get(i).x, SomeView.points.get(i).y);
			else
				mPath.lineTo(SomeView.points.get(i).x, SomeView.points.get(i).y);

		}

		// Paints the opaque polygon first, as the destination the transfer mode below tests the
		// photo against.
		mCanvas.drawPath(mPath, p);

		// Xfer mode
		if (crop)
			p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		else 
			p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

		// Drawn at the origin; since resize may leave the image smaller than the canvas, the
		// uncovered right or bottom strip stays transparent.
		mCanvas.drawBitmap(bmp, 0, 0, p);

		// Crop to smallest possible size to preserve memory usage
		resultingImage = CropBitmapTransparency(resultingImage);

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		resultingImage.compress(Bitmap.CompressFormat.PNG, 100,stream);
		stream.toByteArray();

		// Started without extras; the bitmap is not passed in the intent.
		Intent intent = new Intent(this, EraserActivity.class);
	
		startActivity(intent);
		this.finish();
		mDrawingView.setImageBitmap(resultingImage);

	}

	/**
	 * Scans every pixel and keeps the bounding box of those with alpha above zero, then copies
	 * that box out. E.g. opaque pixels only at (3,5) and (10,8) give a 8x4 copy starting at (3,5).
	 * A fully transparent input returns null.
	 */
	Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
		int minX = sourceBitmap.getWidth();
		int minY = sourceBitmap.getHeight();
		int maxX = -1, maxY = -1;
		for (int y = 0; y < sourceBitmap.getHeight(); y++) {
			for (int x = 0; x < sourceBitmap.getWidth(); x++) {
				// Alpha is the top byte of the ARGB colour int.
				int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
				if (alpha > 0) // pixel is not 100% transparent
				{
					if (x < minX)
						minX = x;
					if (x > maxX)
						maxX = x;
					if (y < minY)
						minY = y;
					if (y > maxY)
						maxY = y;
				}
			}
		}
		// With no opaque pixel, maxX stays -1 while minX stays at the width, so this test catches
		// it.
		if ((maxX < minX) || (maxY < minY))
			return null; // Bitmap is entirely transparent

		// crop bitmap to non-transparent area and return:
		return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1,
				(maxY - minY) + 1);
	}

	protected static final int REQUEST_CAMERA = 111;
	protected static final int SELECT_FILE = 222;
	Bitmap m_bitmap1;

	File tempFile;
	Random random;
	ArrayList<Integer> resourcelist;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results fall through untouched.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CAMERA) {
				// Searches the external storage root for temp.jpg; if none is found, tempFile
				// keeps pointing at the directory itself.
				tempFile = new File(Environment.getExternalStorageDirectory().toString());
				for (File temp : tempFile.listFiles()) {
					if (temp.getName().equals("temp.jpg")) {
						tempFile = temp;
						break;
					}
				}
				// Stays 0 unless the EXIF tag reports a 90, 180 or 270 turn or the read fails.
				int rotate = 0;
				try {
					ExifInterface exif = new ExifInterface(
							tempFile.getAbsolutePath());

					int orientation = exif.getAttributeInt(
							ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_NORMAL);

					switch (orientation) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						rotate = 90;
						break;

					case ExifInterface.ORIENTATION_ROTATE_180:
						rotate = 180;
						break;

					case ExifInterface.ORIENTATION_ROTATE_270:
						rotate = 270;
						break;
					}

				} catch (IOException e) {
					e.printStackTrace();
				}

				try {
					m_bitmap1 = BitmapFactory.decodeFile(tempFile
							.getAbsolutePath());
					// Width is forced to 500 and the height keeps the ratio, e.g. 2000x1500
					// becomes 500 x (1500 * 0.25) = 375.
					m_bitmap1 = Bitmap.createScaledBitmap(m_bitmap1, 500,
							(int) (m_bitmap1.getHeight() * (500.0 / m_bitmap1
									.getWidth())), true);
					Matrix matrix = new Matrix();
					matrix.postRotate(rotate);
					// Asks the media scanner to index the file so it shows up in galleries.
					Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri uri1 = Uri.fromFile(tempFile);
					intent.setData(uri1);
					sendBroadcast(intent);
					// initImg rebuilds from StartActivity.selectedImage and adds another cropping
					// view.
					initImg();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (requestCode == SELECT_FILE) {
			} else if (requestCode == 2) {
				// For request code 2 only a null data intent closes this screen, passing RESULT_OK
				// back to the caller.
				if (data == null) {
					CutImageActivity.this.setResult(RESULT_OK);
					CutImageActivity.this.finish();
				}
			}
		}
	}

	
	@Override
	public void onBackPressed() {
		// The ad is shown first, then the default handling finishes the activity.
		if(iad.isLoaded())
			iad.show();
		super.onBackPressed();
	}

	class CutClickListener implements View.OnClickListener {

		public void onClick(View v) {
			// Cropping needs a photo and at least one traced point; otherwise the feather dialog is
			// not shown.
			if (cropingView == null || cropingView.getPoints().isEmpty()) {
				Toast.makeText(getApplicationContext(),
						"Please select area to crop", Toast.LENGTH_LONG).show();
			} else {
				cropDialog.show();
			}
		}
	}

	/**
	 * Holds the activity given in init so the dialog callback can reach its cropping view and
	 * finish it.
	 */
	class ApplyNoFeatherListener implements DialogInterface.OnClickListener {

		CutImageActivity activity;

		ApplyNoFeatherListener(CutImageActivity activity) {
			this.activity = activity;
		}

		public void onClick(DialogInterface dialog, int which) {

			// The flag has to be set before cropBitmap so the crop uses the chosen mode.
			activity.cropingView.setFeather(false);
			// When the crop comes back null the screen stays open and only the dialog closes.
			activity.image_bitmap = activity.cropingView.cropBitmap();
			if (activity.image_bitmap != null) {
				activity.startActivity(new Intent(activity.getApplicationContext(),
						EraserActivity.class));
				// Set in the same main-thread callback as startActivity, before the new activity
				// gets to run; the square is screenWidth/2 per side, e.g. 1080 gives 540x540.
				Constant.bitmap = BitmapFactory
						.decodeFile(activity.cropingView.getUrl());
				  Constant.bitmap =
				  Bitmap.createScaledBitmap(Constant.bitmap,screenWidth/2,screenWidth/2,true);
				activity.finish();
			}

			// Dismissed on both outcomes.
			cropDialog.dismiss();
		}
	}

	class ApplyFeatherListener implements DialogInterface.OnClickListener {

		CutImageActivity activity;

		ApplyFeatherListener(CutImageActivity activity) {
			this.activity = activity;
		}

		public void onClick(DialogInterface dialog, int which) {

			// Same steps as ApplyNoFeatherListener but with feathering switched on.
			activity.cropingView.setFeather(true);
			activity.image_bitmap = activity.cropingView.cropBitmap();
			if (activity.image_bitmap != null) {
				activity.startActivity(new Intent(activity.getApplicationContext(),
						EraserActivity.class));
				Constant.bitmap = BitmapFactory
						.decodeFile(activity.cropingView.getUrl());
				  Constant.bitmap =
				  Bitmap.createScaledBitmap(Constant.bitmap,screenWidth/2,screenWidth/2,true);

				activity.finish();
			}

			cropDialog.dismiss();
		}
	}

	class ResetClickListener implements View.OnClickListener {

		public void onClick(View v) {
			// cropingView is null when initImg could not build it from the selected photo.
			if (cropingView != null)
				cropingView.resetBitmap();
		}
	}

	class BackClickListener implements View.OnClickListener {

		public void onClick(View v) {
			// Going through onBackPressed gives this button the same ad behaviour as the system
			// back key.
			onBackPressed();
		}
	}

	/**
	 * Glide callback that stores the loaded bitmap in the static bitmap1 and in image_bitmap, then
	 * clears and hides ivImg. A new cropping view is only built when the current one holds no
	 * bitmap, so a loaded photo is not replaced.
	 */
	@SuppressWarnings("rawtypes")
	class ImageLoadTarget extends SimpleTarget<Bitmap> {

		@SuppressWarnings("unchecked")
		public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
			System.gc();
			bitmap1 = bitmap;
			ivImg.clear();
			ivImg.setVisibility(View.GONE);

			image_bitmap = bitmap;
			// Scaling a resource
			if (cropingView.getBitmap() == null) {
				// Same sizing rule as initImg: full screen width by screenHeight minus
				// screenHeight / 4.5.
				Bitmap newScaledBitmap = Bitmap.createScaledBitmap(bitmap,
						screenWidth,
						(int) (screenHeight - (screenHeight / 4.5)), true);
				cropingView = new CropingView(CutImageActivity.this);
				cropingView.setBitmap(newScaledBitmap);
				layout_crop.addView(cropingView, new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

			}
		}
	}

	/**
	 * Asks Glide for a bitmap of the given size but ignores it, using the callback only as a
	 * signal to rerun initImg.
	 */
	class ReloadImageTarget extends SimpleTarget<Bitmap> {

		ReloadImageTarget(int width, int height) {
			super(width, height);
		}

		public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
			initImg();
		}
	}

}
