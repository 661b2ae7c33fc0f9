/*
 * Lists the files in the save folder on external storage and shows each one, decoded to a bitmap,
 * in a grid. The list is read once in onCreate, so pictures saved while this screen is open show
 * only when it is created again.
 */
package jalmevik.wildanimalphotoeditor.Text;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;

import jalmevik.wildanimalphotoeditor.Model.Glob;
import jalmevik.wildanimalphotoeditor.R;

/**
 * The album: a grid of the pictures saved under Glob.Edit_Folder_name.
 */
public class My_Creation_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        File dir = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name);
        // listFiles gives null for a missing folder: the album is empty then.
        File[] files = dir.listFiles();
        GridView grid = (GridView) findViewById(R.id.grid);
        grid.setAdapter(new CreationAdapter(files == null ? new File[0] : files));
    }

    /**
     * An inner class, not static, so cells can be inflated with the activity as context.
     */
    class CreationAdapter extends BaseAdapter {
        File[] files;

        CreationAdapter(File[] files) {
            this.files = files;
        }

        @Override
        public int getCount() {
            return files.length;
        }

        @Override
        public Object getItem(int position) {
            return files[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Each time a cell is bound, its file is decoded again from disk; a file that
            // BitmapFactory cannot read gives null and an empty cell.
            if (view == null) {
                view = LayoutInflater.from(My_Creation_Activity.this).inflate(R.layout.grid_layout, null);
            }
            ((ImageView) view.findViewById(R.id.frameid)).setImageBitmap(BitmapFactory.decodeFile(files[position].getPath()));
            return view;
        }
    }
}
