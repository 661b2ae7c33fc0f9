/*
 * Grid adapter that takes each entry of frameList as an asset path and decodes it into the bgid
 * image of a grid_frame_layout cell. A recycled cell is reused when one is supplied, but the
 * bitmap is decoded again on every getView call. A failed open or read is only logged, so that
 * cell keeps whatever image it showed before.
 */
package jalmevik.wildanimalphotoeditor.Adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import jalmevik.wildanimalphotoeditor.R;

public class FrameAdapter extends BaseAdapter {


    Context context;
    ArrayList<String> frameList ;

    public FrameAdapter(ArrayList<String> frameList, Context context) {
        this.context = context;
        this.frameList = frameList;
    }

    @Override
    public int getCount() {
        return frameList.size();
    }

    @Override
    public Object getItem(int position) {
        return frameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every position, so item ids can't identify a frame.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {


        // A new holder is made on each call and never attached to the view, so each call repeats
        // the findViewById lookup.
        ViewHolder holder = new ViewHolder();

        LayoutInflater inflater = LayoutInflater.from(context);
        if (view == null) {
            view = inflater.inflate(R.layout.grid_frame_layout, null);
        }
        holder.ivframeitem = (ImageView) view.findViewById(R.id.bgid);
        AssetManager assetManager = context.getAssets();
        InputStream inputStream=null;

        Bitmap b = null;
        try {
            // The list entry goes straight to AssetManager.open, so it must be a path inside the
            // app's assets.
            inputStream=assetManager.open(frameList.get(position));
            b= BitmapFactory.decodeStream(inputStream);
            holder.ivframeitem.setImageBitmap(b);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }


        return view;
    }

    public class ViewHolder {
        ImageView ivframeitem;
    }
}
