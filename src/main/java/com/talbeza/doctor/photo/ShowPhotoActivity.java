/*
 * Shows the attachments passed in "photo_attachs" in a swipeable pager that opens at the given
 * "position", and lets the user remove them when "show_del" is set. An attachment with a positive
 * id loads from its path as given and cannot be deleted; any other attachment loads as a local
 * file. Removed attachments collect in delPaths and are returned as "del_attachs" with RESULT_OK
 * when the screen closes through the title back button, the system back key, or the deletion of
 * the last photo.
 */
package com.talbeza.doctor.photo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import photoview.PhotoView;

public class ShowPhotoActivity extends BaseActivity {
    private ViewPager pager;
    private PagerAdapter adapter;
    /**
     * The pager reads this list directly, and deletions change it in place.
     */
    private List<Attach> photoPath;
    private ArrayList<Attach> delPaths;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detection_record_show_photo);
        registerBackBtn("返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delPhotos();
                finish();
            }
        });
        setActivityTitle("图片");
        delPaths = new ArrayList<>();
        photoPath = getIntent().getParcelableArrayListExtra("photo_attachs");
        int position = getIntent().getIntExtra("position", 0);
        pager = (ViewPager) findViewById(R.id.vp);
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
        adapter = new PhotoAdapter();
        pager.setAdapter(adapter);
        pager.setCurrentItem(position);
        if (getIntent().getBooleanExtra("show_del", false)) {
            setActivityRightText("删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDelDialog();
                }
            });
        }
    }

    private void showDelDialog() {
        final int currentItem = pager.getCurrentItem();

        // A positive id marks a stored attachment, so the user gets a toast instead of a dialog.
        if (photoPath.get(currentItem).getId() > 0) {
            showToast("该照片已保存至云端，无法删除");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("删除");
            builder.setMessage("是否删除该张病历图片");
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // On confirm, the current page is removed and recorded. If none are left, the
                    // result is set and the screen closes; otherwise the pager stays at the same
                    // index or steps back one. For example, deleting index 2 of 3 leaves size 2
                    // and selects index 1.
                    int position = pager.getCurrentItem();
                    delPaths.add(photoPath.get(position));
                    photoPath.remove(position);
                    dialog.dismiss();

                    if (photoPath.size() == 0) {
                        delPhotos();
                        finish();
                    } else {
                        adapter.notifyDataSetChanged();
                        if (position >= photoPath.size()) {
                            pager.setCurrentItem(position - 1);
                        } else {
                            pager.setCurrentItem(position);
                        }
                    }
                }
            });
            builder.show();
        }
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super finishes the activity.
        delPhotos();
        super.onBackPressed();
    }

    /**
     * 设置需要删除的图片作为返回结果
     */
    private void delPhotos() {
        // The result is RESULT_OK even when nothing was deleted, and then the list is empty.
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("del_attachs", delPaths);
        setResult(RESULT_OK, intent);
    }

    private class PhotoAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return photoPath.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
            // so a removed item's page does not linger.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(ShowPhotoActivity.this);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            if (photoPath.get(position).getId() > 0) {
                imageLoader.displayImage(photoPath.get(position).getPath(), photoView, options);
            } else {
                imageLoader.displayImage("file://" + photoPath.get(position).getPath(), photoView, options);
            }

            container.addView(photoView);
            // Lets the pager take over the drag once the image reaches its edge, so swiping still
            // changes pages.
            photoView.setAllowParentInterceptOnEdge(true);
            return photoView;
        }
    }
}
