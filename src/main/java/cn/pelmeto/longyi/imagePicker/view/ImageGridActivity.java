/*
 * Shows device images from MediaStore in a grid, newest first, optionally led by a camera cell.
 * The user toggles images up to the ImagePicker limit. Picks live in the selected list:
 * onItemClick toggles it, GridAdapter reads it to tick check boxes, and updateOk shows its size on
 * the OK button. Images load only once read permission is granted. A camera shot is written to an
 * app file shared through FileProvider; on success it is added and returned at once. In
 * direct-photo mode, any camera failure closes the screen.
 */
package cn.pelmeto.longyi.imagePicker.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.base.ImageItem;
import cn.pelmeto.longyi.imagePicker.ImagePicker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 图片选择页：列出设备上的图片（MediaStore），最多选ImagePicker.getSelectLimit()张，
 * "完成"后以结果码1004、extra "extra_result_items"（ArrayList&lt;ImageItem&gt;）返回。
 * 带extra "TAKE"=true时直接打开相机，拍得的一张照片同样返回。
 */
public class ImageGridActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final String EXTRAS_TAKE_PICKERS = "TAKE";
    /**
     * Request code for the camera intent, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_TAKE = 1001;
    /**
     * Request code for the storage permission prompt, matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_STORAGE = 1;

    private ImagePicker imagePicker;
    /**
     * Paths of every listed image in grid order, not counting the camera cell.
     */
    private final List<String> images = new ArrayList<>();
    /**
     * Picked items in pick order; handed back as-is as the result extra.
     */
    private final ArrayList<ImageItem> selected = new ArrayList<>();
    private GridAdapter adapter;
    private Button btnOk;
    /**
     * Read from the "TAKE" extra. In this mode the grid is never loaded and the screen closes if
     * the camera fails.
     */
    private boolean directPhoto;
    /**
     * Target file of the latest camera request; onActivityResult checks it before accepting a
     * shot.
     */
    private File takeImageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid);
        imagePicker = ImagePicker.getInstance();
        GridView gridView = (GridView) findViewById(R.id.gridview);
        adapter = new GridAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        btnOk = (Button) findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        // Runs before any loading, so the button starts at zero picks and disabled.
        updateOk();

        directPhoto = getIntent().getBooleanExtra(EXTRAS_TAKE_PICKERS, false);
        if (directPhoto) {
            // Direct mode goes straight to the camera without asking for storage permission or
            // listing images.
            takePicture();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(storagePermission()) == PackageManager.PERMISSION_GRANTED) {
            // Below Android 6.0, permissions are granted at install, so images load at once.
            loadImages();
        } else {
            // Loading then resumes in onRequestPermissionsResult once the user answers.
            requestPermissions(new String[]{storagePermission()}, REQUEST_PERMISSION_STORAGE);
        }
    }

    private static String storagePermission() {
        // From Android 13, image reading is governed by READ_MEDIA_IMAGES instead of
        // READ_EXTERNAL_STORAGE, so the name depends on the OS level.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            // An empty grantResults, as when the request is interrupted, is treated like a denial
            // and leaves the grid empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else {
                Toast.makeText(this, R.string.picker_no_permission, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** 设备上的全部图片，新的在前 */
    private void loadImages() {
        // Clearing first makes a repeated call rebuild the list instead of appending duplicates.
        images.clear();
        // Reads only the DATA column, the file path, so cursor index 0 is that path.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose path is null or not an existing regular file are skipped, so deleted
                // files don't appear.
                if (path != null && new File(path).isFile()) {
                    images.add(path);
                }
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    private void updateOk() {
        // With 3 picked and a limit of 9, picker_complete is formatted with (3, 9).
        btnOk.setText(getString(R.string.picker_complete, selected.size(), imagePicker.getSelectLimit()));
        // OK stays disabled while nothing is picked, so an empty list can't be returned from it.
        btnOk.setEnabled(!selected.isEmpty());
    }

    /**
     * Linear search by path that returns -1 if absent; the cost is bounded by the selection limit.
     */
    private int indexOf(String path) {
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).path.equals(path)) {
                return i;
            }
        }
        return -1;
    }

    private boolean limitReached() {
        // Returns false while room remains. At the limit it toasts the limit and returns true, so
        // with 9 of 9 picked a tenth is refused.
        if (selected.size() < imagePicker.getSelectLimit()) {
            return false;
        }
        Toast.makeText(this, getString(R.string.picker_select_limit, imagePicker.getSelectLimit()), Toast.LENGTH_SHORT).show();
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (imagePicker.isShowCamera()) {
            // The camera cell opens the camera only if another image still fits.
            if (position == 0) {
                if (!limitReached()) {
                    takePicture();
                }
                return;
            }
            // Turns a grid position into an index into images, so position 5 maps to images[4].
            position--;
        }
        String path = images.get(position);
        int index = indexOf(path);
        // Tapping a picked image unselects it even at the limit; only new picks are limited.
        if (index >= 0) {
            selected.remove(index);
        } else if (!limitReached()) {
            ImageItem item = new ImageItem();
            item.path = path;
            selected.add(item);
        }
        // Redraws all cells so the check boxes match the new selection.
        adapter.notifyDataSetChanged();
        updateOk();
    }

    @Override
    public void onClick(View v) {
        // Any other click (the back button) finishes with the default canceled result and no data.
        if (v.getId() == R.id.btn_ok) {
            returnResult();
        } else {
            finish();
        }
    }

    private void returnResult() {
        Intent data = new Intent();
        // The ArrayList of Serializable ImageItem travels as a Serializable extra.
        data.putExtra(EXTRA_RESULT_ITEMS, selected);
        // The result code is RESULT_CODE_ITEMS, not RESULT_OK, so callers must test for this
        // constant.
        setResult(RESULT_CODE_ITEMS, data);
        finish();
    }

    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no app handles ACTION_IMAGE_CAPTURE, a toast is shown; in direct mode the screen
        // also closes, since it has nothing else to show.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, R.string.picker_no_camera, Toast.LENGTH_SHORT).show();
            if (directPhoto) {
                finish();
            }
            return;
        }
        // The app's own pictures directory needs no storage permission; the internal files
        // directory is used when external storage is unavailable.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getFilesDir();
        }
        // The name follows the pattern IMG_yyyyMMdd_HHmmss.jpg, using the time of the request.
        takeImageFile = new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg");
        // The camera app receives a content Uri under the authority "<package>.provider".
        // getUriForFile throws if no FileProvider is declared for that authority covering this
        // directory.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", takeImageFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Grants the camera app write access to that Uri so it can save the photo there.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CODE_TAKE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored here.
        if (requestCode != REQUEST_CODE_TAKE) {
            return;
        }
        // Success needs RESULT_OK and a file that now exists; the photo is appended after any
        // earlier picks and returned straight away.
        if (resultCode == RESULT_OK && takeImageFile != null && takeImageFile.isFile()) {
            ImageItem item = new ImageItem();
            item.path = takeImageFile.getAbsolutePath();
            selected.add(item);
            returnResult();
        } else if (directPhoto) {
            // In grid mode, a canceled or failed shot just leaves the user on the grid.
            finish();
        }
    }

    /**
     * Has images.size() cells, plus one leading camera cell when showCamera is on.
     */
    private class GridAdapter extends BaseAdapter {
        private int cameraCells() {
            return imagePicker.isShowCamera() ? 1 : 0;
        }

        @Override
        public int getCount() {
            return images.size() + cameraCells();
        }

        @Override
        public Object getItem(int position) {
            return position < cameraCells() ? null : images.get(position - cameraCells());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep the recycled camera TextView from ever being handed to an image
            // cell, or the reverse.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position < cameraCells() ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < cameraCells()) {
                // A recycled view of type 0 is always a camera TextView, so the cast holds.
                TextView camera = convertView != null ? (TextView) convertView : new TextView(ImageGridActivity.this);
                camera.setText(R.string.picker_take_photo);
                camera.setGravity(Gravity.CENTER);
                camera.setBackgroundColor(0xFF555555);
                camera.setTextColor(0xFFFFFFFF);
                // Fixed height from picker_cell, with the width filling the column.
                camera.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.picker_cell)));
                return camera;
            }
            View cell = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.image_grid_item, parent, false);
            String path = images.get(position - cameraCells());
            ImageView thumb = (ImageView) cell.findViewById(R.id.iv_thumb);
            int size = getResources().getDimensionPixelSize(R.dimen.picker_cell);
            // Assumes setImageLoader was called; the loader gets the cell size in pixels as both
            // width and height.
            imagePicker.getImageLoader().displayImage(ImageGridActivity.this, path, thumb, size, size);
            ((CheckBox) cell.findViewById(R.id.cb_check)).setChecked(indexOf(path) >= 0);
            return cell;
        }
    }
}
