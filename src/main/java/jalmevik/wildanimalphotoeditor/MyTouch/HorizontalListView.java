/*
 * Uses Gallery's sideways layout with one addition: before each layout it compares the adapter's
 * count with the count it last saw and, if they differ, tells the adapter its data changed. The
 * adapter must be a BaseAdapter, or the cast throws.
 */
package jalmevik.wildanimalphotoeditor.MyTouch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.Gallery;

/**
 * A row of adapter items that scrolls sideways and reports taps through OnItemClickListener.
 */
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A list may grow after setAdapter, as the sticker list does: pick that up before laying out.
        if (getAdapter() != null && getAdapter().getCount() != getCount()) {
            ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        }
        super.onLayout(changed, l, t, r, b);
    }
}
