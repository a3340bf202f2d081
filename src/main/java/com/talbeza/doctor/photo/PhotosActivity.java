/*
 * Lets the user pick up to a set number of device images from a three-column grid and returns the
 * chosen file paths to the caller; the first grid cell opens the camera instead. onCreate reads
 * the limits and any pre-selected paths from the launching intent, sizes the cells from the screen
 * width, builds the loader and adapter, then queries the media store. The query, the adapter's
 * check listeners and the title-bar button all share photos and checkedPhotos. initView must run
 * before initData, which attaches the adapter to the grid, and initData must run before loadData,
 * which appends to the list initData creates. A camera shot is handed to PhotoProcessActivity, and
 * when that returns result code 10 the grid reloads with the current selection kept.
 */
package com.talbeza.doctor.photo;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseActivity;
import com.talbeza.utils.CameraUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotosActivity extends BaseActivity {
    private static final int REQUEST_TAKE_PHOTO = 100;
    private static final int REQUEST_NEW_PHOTO = 101;
    private static final String HEAD_FILE = "file://";

    /**
     * max comes from the "max" extra (default 1) and caps the selection in both the camera path
     * and the checkbox path.
     */
    private int max;
    private int min;
    /**
     * Output location returned by CameraUtils.startCamera, kept until the camera result arrives
     * and cleared once it has been forwarded.
     */
    private Uri uri;
    /**
     * Holds every queried image, newest first; adapter position p shows photos[p - 1] because
     * position 0 is the camera cell.
     */
    private List<Photo> photos;
    /**
     * Selected Photo objects, in the order they were selected or, after a reload, in query order.
     */
    private List<Photo> checkedPhotos;
    /**
     * Paths to re-mark as checked on the next query; emptied and refilled from checkedPhotos
     * before each reload.
     */
    private List<String> checkedPaths;

    /**
     * Cell sizes in pixels: countWid is a third of the screen width, imgWid is that less 2dp, and
     * checkWid is 20dp; a 1080px-wide screen at density 3 gives 360, 354 and 60.
     */
    private int imgWid;
    private int countWid;
    private int checkWid;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private GridView gridView;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos);
        registerBackBtn();
        setActivityTitle("选择图片");

        // 获取最多可选择图片张数
        max = getIntent().getIntExtra("max", 1);
        min = getIntent().getIntExtra("min", 0);
        checkedPhotos = new ArrayList<>();

        // A missing extra becomes an empty list, so the matching loop in loadData can still run.
        checkedPaths = getIntent().getStringArrayListExtra("checked_paths");
        if (checkedPaths == null) {
            checkedPaths = new ArrayList<>();
        }

        // Installs the empty-selection button; loadData calls this again once pre-selected paths
        // have been restored.
        showRightText();
        initView();
        initData();
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        //按照时间顺序降序排列
        String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";
        // Lists external images larger than 10240 bytes, newest first by DATE_ADDED, with the
        // "10240" argument bound to the "?" placeholder.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.Media.SIZE + ">?", new String[]{"10240"}, sortOrder);
        while (cursor.moveToNext()) {
            // The DATA column gives the file path, which is used both for matching against
            // checkedPaths and for building the file URI to display.
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            Photo photo = new Photo();
            photo.setPath(path);

            // Scans checkedPaths for each row and stops at the first equal path, so a path listed
            // twice still adds its photo to checkedPhotos only once.
            for (int i = 0, size = checkedPaths.size(); i < size; i++) {
                String p = checkedPaths.get(i);
                if (path.equals(p)) {
                    photo.setPath(path);
                    photo.setChecked(true);
                    checkedPhotos.add(photo);
                    break;
                }
            }

            photos.add(photo);
        }
        cursor.close();
        // Refreshes the count on the button after restored selections, then redraws the grid.
        showRightText();
        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化页面控件
     */
    private void initView() {
        gridView = (GridView) findViewById(R.id.gv_photos);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Integer division of the width; the cells may leave a remainder of up to 2px at the edge.
        countWid = (int) (dm.widthPixels / 3);
        imgWid = (int) (countWid - dm.density * 2);
        checkWid = (int) (dm.density * 20);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.pic_loading)
                .showImageForEmptyUri(R.drawable.pic_loading)
                .showImageOnFail(R.drawable.pic_loading)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new SimpleBitmapDisplayer())
                .considerExifParams(true)
                .build();
        photos = new ArrayList<>();
        adapter = new PhotoAdapter();
        gridView.setAdapter(adapter);
    }

    /**
     * 设置CheckBox复合控件大小
     *
     * @param wid      宽度
     * @param checkBox CheckBox
     */
    private void setCheckCompound(int wid, CheckBox checkBox) {
        Drawable[] compoundDrawables = checkBox.getCompoundDrawables();
        // Only the left drawable is resized to a wid-square; setCompoundDrawables keeps these
        // explicit bounds. The layout's checkbox needs a left drawable, or index 0 is null.
        compoundDrawables[0].setBounds(0, 0, wid, wid);
        checkBox.setCompoundDrawables(compoundDrawables[0],
                compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a successful shot, the media scanner is told about the file so later queries include
        // it, and then the image goes to PhotoProcessActivity; clearing uri stops a second result
        // from forwarding it again.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
            if (uri != null) {
                // 通知相册更新
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                Log.e("Test", "uri::" + uri);
                Intent intent = new Intent(this, PhotoProcessActivity.class);
                intent.putExtra("uri_str", uri.toString());
                startActivityForResult(intent, REQUEST_NEW_PHOTO);
                uri = null;
            }

        }

        // Result code 10 triggers a full reload. Photo objects are recreated by loadData, so the
        // selection is saved as paths first and then re-marked on the fresh rows.
        if (requestCode == REQUEST_NEW_PHOTO && resultCode == 10) {
            photos.clear();
            checkedPaths.clear();
            for (int i = 0, len = checkedPhotos.size(); i < len; i++) {
                checkedPaths.add(checkedPhotos.get(i).getPath());
            }
            checkedPhotos.clear();
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the memory cache of the shared singleton loader and stops its pending tasks.
        if (imageLoader != null) {
            imageLoader.clearMemoryCache();
            imageLoader.stop();
        }
    }

    /**
     * 启动相机拍摄照片
     */
    private void startCarmera() {
        // Refuses the camera once the selection is full; a null uri from CameraUtils means the
        // camera could not be started.
        if (checkedPhotos.size() >= max) {
            showToast("最多选择" + max + "张照片");
            return;
        }

        uri = CameraUtils.startCamera(this, REQUEST_TAKE_PHOTO);
        if (uri == null) {
            showToast("调用相机出错，请检查sd卡");
        }
    }

    /**
     * 初始化右端按钮控件
     */
    private void showRightText() {
        // The listener reads checkedPhotos at click time and returns its paths under
        // "checked_urls" with RESULT_OK; with nothing selected it only shows a toast. The label
        // shows the count and the cap, e.g. "选择(2/9)".
        int size = checkedPhotos.size();
        if (size == 0) {
            setActivityRightText("选择", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showToast("请选择图片");
                }
            });
        } else {
            setActivityRightText("选择(" + size + "/" + max + ")" , new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    ArrayList<String> strings = new ArrayList<>();
                    for (Photo photo : checkedPhotos) {
                        strings.add(photo.getPath());
                    }
                    intent.putStringArrayListExtra("checked_urls", strings);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    /**
     * 控件持有者
     */
    private static class ViewHolder {
        private ImageView photoImage;
        private RelativeLayout contentLayout;
        private CheckBox checkBox;
    }

    /**
     * 适配器
     */
    private class PhotoAdapter extends BaseAdapter {
        /**
         * Two view types let the list keep separate recycled views for the camera cell and the
         * photo cells.
         */
        private static final int TYPE_TAKE_PHOTO = 0;
        private static final int TYPE_SHOW_PHOTO = 1;
        private static final int COUNT_VIEW_TYPE = 2;

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_TAKE_PHOTO;
            } else {
                return TYPE_SHOW_PHOTO;
            }
        }

        @Override
        public int getViewTypeCount() {
            return COUNT_VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only new views get sized and have their checkbox drawable shrunk; recycled views
            // come back with these settings through the tag.
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.item_photo, null);
                holder = new ViewHolder();
                holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_content);
                holder.photoImage = (ImageView) convertView.findViewById(R.id.iv_photo);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_check);
                setCheckCompound(checkWid, holder.checkBox);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(countWid, countWid);
                holder.contentLayout.setLayoutParams(params);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(imgWid, imgWid);
                holder.photoImage.setLayoutParams(params1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (getItemViewType(position) == TYPE_TAKE_PHOTO) {
                // The camera cell hides the checkbox and reuses the image view as its button.
                holder.checkBox.setVisibility(View.GONE);
                holder.photoImage.setImageResource(R.drawable.pic_camera);
                holder.photoImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startCarmera();
                    }
                });
            } else {
                final Photo photo = photos.get(position - 1);
                holder.checkBox.setVisibility(View.VISIBLE);
                // The state is synced before the listener is set; setChecked does not fire click
                // listeners, so refreshing a recycled cell leaves the selection unchanged.
                holder.checkBox.setChecked(photo.isChecked());
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox checkBox = (CheckBox) v;
                        // The box has already toggled when onClick runs, so isChecked is the new
                        // state; at the cap it is toggled back. For example, with max 3 and 3
                        // selected, a fourth tap unchecks immediately.
                        if (checkBox.isChecked()) {
                            if (checkedPhotos.size() >= max) {
                                checkBox.setChecked(false);
                                showToast("最多选择" + max + "张照片");
                            } else {
                                photo.setChecked(true);
                                checkedPhotos.add(photo);
                                showRightText();
                            }
                        } else {
                            photo.setChecked(false);
                            // The button is redrawn only if the photo really was in the selection.
                            if (checkedPhotos.remove(photo)) {
                                showRightText();
                            }
                        }
                    }
                });

                // Tapping a thumbnail opens PhotoProcessActivity with the file URI without waiting
                // for a result, unlike the camera path.
                final Uri uri = Uri.fromFile(new File(photos.get(position - 1).getPath()));
                // Caching is off in options, so each bind decodes the file again, subsampled
                // (IN_SAMPLE_INT) in RGB_565.
                imageLoader.displayImage(HEAD_FILE + photos.get(position - 1).getPath(), holder.photoImage, options);
                holder.photoImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PhotosActivity.this, PhotoProcessActivity.class);
                        intent.putExtra("uri_str", uri.toString());
                        startActivity(intent);
                    }
                });
            }

            return convertView;
        }

        @Override
        public int getCount() {
            // The extra cell is the camera entry, so an empty query still shows one cell.
            return photos.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // For the camera cell this returns the Integer 0 rather than a Photo.
            if (position == 0) {
                return TYPE_TAKE_PHOTO;
            }
            return photos.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
