/*
 * Binds a list of image file paths to grid cells, each with a thumbnail, a share button and a
 * delete button. getView decodes the file, crops it to a 128 by 128 thumbnail, and attaches a
 * shareclick and a deleteclick that carry that row's path, the latter also its index. A confirmed
 * delete removes the file, asks the media scanner to rescan the path, removes the entry from
 * arrayList and refreshes the grid. The list is held by reference, so the caller sees every
 * removal.
 */
package tr.bramerel.mermaidphotomontagemaker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> arrayList = new ArrayList<String>();
    /**
     * Thumbnail edge in pixels; extractThumbnail scales and centre-crops the image to a square of
     * this size.
     */
    final int THUMBSIZE = 128;
    LayoutInflater inflater = null;
    ImageLoader imageLoader;

    public GridAdapter(Context context, ArrayList<String> arrayList, ImageLoader imgLoader) {
        this.context = context;
        this.arrayList = arrayList;
        this.imageLoader = imgLoader;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself; callers look the path up in the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Holder {
        ImageView imageViewCategory, share, delete;
    }

    /**
     * Inflates a fresh view on every call and does not reuse convertView. The try keeps an
     * exception while building or setting the thumbnail from propagating, so that cell is left
     * without an image.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        View tmpView = inflater.inflate(R.layout.gridtem, null);
        holder.imageViewCategory = tmpView.findViewById(R.id.imageViewCategory);
        holder.share = tmpView.findViewById(R.id.share);
        holder.delete = tmpView.findViewById(R.id.delete);


        Bitmap myBitmap = BitmapFactory.decodeFile(arrayList.get(position));
        holder.share.setOnClickListener(new shareclick(arrayList.get(position)));
        holder.delete.setOnClickListener(new deleteclick(arrayList.get(position), position));
        try {
            Bitmap ThumbImage = ThumbnailUtils.extractThumbnail(myBitmap, THUMBSIZE, THUMBSIZE);
            holder.imageViewCategory.setImageBitmap(ThumbImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmpView;
    }

    class shareclick implements View.OnClickListener {
        String sharepath;

        shareclick(String msharepath) {
            this.sharepath = msharepath;
        }

        @Override
        public void onClick(View v) {

            // Sends the file to a system chooser as an image stream built from a file URI.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(sharepath)));
            context.startActivity(Intent.createChooser(intent, "Share via"));
        }

    }

    class deleteclick implements View.OnClickListener {
        String delpath;
        int position;

        deleteclick(String mdelpath, int pos) {
            this.delpath = mdelpath;
            this.position = pos;
        }

        @Override
        public void onClick(View v) {

            // setCancelable(false) means only Yes or No closes the dialog; back and outside
            // touches do not.
            final AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.AppDialogTheme);
            builder.setMessage("Are you sure you want to Delete ?")
                    .setCancelable(false)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    File file = new File(delpath);
                                    if (file.exists()) {
                                        if (file.delete()) {
                                            if (file.exists())
                                                file.delete();

                                            // Rescans the deleted path so the media store drops
                                            // its entry.
                                            MediaScannerConnection.scanFile(context,
                                                    new String[]{delpath}, null,
                                                    null);

                                            // Removes by the index captured at bind time.
                                            // notifyDataSetChanged rebinds the rows, so later rows
                                            // get listeners with their shifted indices; deleting
                                            // index 2 of 5 moves the former index 3 to 2.
                                            arrayList.remove(position);
                                            notifyDataSetChanged();

                                        }
                                    }

                                }
                            }).setNegativeButton("No", null);
            final AlertDialog alert = builder.create();
            alert.show();

        }
    }

}
