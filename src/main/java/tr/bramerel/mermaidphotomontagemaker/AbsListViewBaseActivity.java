package tr.bramerel.mermaidphotomontagemaker;

import android.app.Activity;
import android.widget.AbsListView;

/**
 * Base of the screens that show their images in a list or grid, held in listView.
 */
public abstract class AbsListViewBaseActivity extends Activity {
    /**
     * Never assigned in this class; it stays null until a subclass sets it.
     */
    protected AbsListView listView;
}
