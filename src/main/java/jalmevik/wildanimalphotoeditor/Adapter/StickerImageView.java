/*
 * Sticker view whose content is a single ImageView, handed to DemoStickerView through getMainView,
 * plus an owner id string that callers may attach. The image setters and getter all forward to
 * that ImageView, which is created the first time getMainView is called.
 */
package jalmevik.wildanimalphotoeditor.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import jalmevik.wildanimalphotoeditor.Model.DemoStickerView;

public class StickerImageView extends DemoStickerView {

    private ImageView iv_main;
    private String owner_id;


    public StickerImageView(Context context, OnTouchSticker callback) {
        super(context, callback);
    }

    public StickerImageView(Context context, AttributeSet attrs, OnTouchSticker callback) {
        super(context, attrs, callback);
    }

    public StickerImageView(Context context, AttributeSet attrs, int defStyleAttr, OnTouchSticker callback) {
        super(context, attrs, defStyleAttr, callback);
    }

    public void setOwnerId(String oid){
        this.owner_id = oid;
    }

    public String getOwnerId(){
        return this.owner_id;
    }

    @Override
    public View getMainView() {
        // Created once and then reused, so every call returns the same child view.
        if (iv_main == null) {
            iv_main = new ImageView(getContext());

        }
        return iv_main;
    }

    public void setImageBitmap(Bitmap bm) {
        // iv_main is assigned only in getMainView, so calling any setter before that throws
        // NullPointerException.
        iv_main.setImageBitmap(bm);
    }

    public void setImageResource(int resId) {
        iv_main.setImageResource(resId);
    }

    public void setImageDrawable(Drawable drawable) {
        iv_main.setImageDrawable(drawable);
    }


    public Bitmap getImageBitmap() {
        // Works only while the drawable is a BitmapDrawable, as it is after setImageBitmap.
        // Another drawable type throws ClassCastException, and having no drawable throws
        // NullPointerException.
        return ((BitmapDrawable) iv_main.getDrawable()).getBitmap();
    }

}
