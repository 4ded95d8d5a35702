/*
 * Feeds Item entries to a list or grid through ArrayAdapter's default cell views, built from
 * layoutResourceId.
 */
package tr.bramerel.mermaidphotomontagemaker;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class CustomGridViewAdapter extends ArrayAdapter<Item> {

    public CustomGridViewAdapter(Context context, int layoutResourceId, ArrayList<Item> data) {
        super(context, layoutResourceId, data);
    }
}
