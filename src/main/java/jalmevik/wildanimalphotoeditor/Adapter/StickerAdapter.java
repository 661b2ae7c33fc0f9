/*
 * Adapts a list of drawable resource ids to grid cells, each showing one of those images.
 */
package jalmevik.wildanimalphotoeditor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import jalmevik.wildanimalphotoeditor.R;

/**
 * Sticker picker: shows each drawable id of the list.
 */
public class StickerAdapter extends BaseAdapter {
    Context context;
    ArrayList<Integer> stickers;

    public StickerAdapter(Context context, ArrayList<Integer> stickers) {
        this.context = context;
        this.stickers = stickers;
    }

    @Override
    public int getCount() {
        // Reads the list's size on every call, so ids added to the same list later show up once
        // the view refreshes.
        return stickers.size();
    }

    @Override
    public Object getItem(int position) {
        return stickers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled cell is reused as it is, and only its image is reset for the new position.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.grid_layout, null);
        }
        ((ImageView) view.findViewById(R.id.frameid)).setImageResource(stickers.get(position));
        return view;
    }
}
