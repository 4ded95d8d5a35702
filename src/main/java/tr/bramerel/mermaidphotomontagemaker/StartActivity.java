/*
 * Lets the user pick a photo with the system content picker, decodes it into the static
 * selectedImage and opens CutImageActivity with the picked URI as its data. A second button opens
 * My_CreationActivity.
 */
package tr.bramerel.mermaidphotomontagemaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * The start: picks a photo for CutImageActivity, or opens the saved creations.
 */
public class StartActivity extends Activity {

    /**
     * Static, so CutImageActivity can read the decoded photo without it travelling in the intent.
     */
    public static Bitmap selectedImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.pick).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 1);
            }
        });
        findViewById(R.id.creations).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, My_CreationActivity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, not the request code.
        if (resultCode == RESULT_OK) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                selectedImage = BitmapFactory.decodeStream(in);
                in.close();
                // BitmapFactory returns null for content it can't decode, and then nothing is
                // started.
                if (selectedImage != null)
                    startActivity(new Intent(this, CutImageActivity.class).setData(data.getData()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
