/*
 * Adapter for overlay thumbnails. Each overlayModel supplies a drawable resource id through
 * getThum, and getView decodes that resource into the overlay_img view of an item_overlay cell,
 * reusing a recycled cell when one is passed in.
 */
package jalmevik.wildanimalphotoeditor.Adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import jalmevik.wildanimalphotoeditor.Activity.EditIemgActivity;
import jalmevik.wildanimalphotoeditor.Model.overlayModel;
import jalmevik.wildanimalphotoeditor.R;

public class OverlayAdpter extends BaseAdapter {
    ArrayList<overlayModel> arrayList;
    Context context;
    private int columnCount = 4;

    /**
     * The list has a raw type and is assigned to the typed field without a check. Every element
     * must be an overlayModel, or getView throws ClassCastException.
     */
    public OverlayAdpter(EditIemgActivity editIemgActivity, ArrayList arrayList) {
        this.context = editIemgActivity;
        this.arrayList = arrayList;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are unique only within the current list order.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            view = inflater.inflate(R.layout.item_overlay, null);
        }



        ImageView ic_img = (ImageView) view.findViewById(R.id.overlay_img);
        // Decodes the full resource on every call, with no scaling or caching.
        ic_img.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), arrayList.get(position).getThum()));

        return view;
    }
}
