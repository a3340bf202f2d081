/*
 * Shows one ECG record's advice, diagnosis time and image, and steps through the ids passed from
 * the list with left and right arrows. The first record loads in onWindowFocusChanged the first
 * time the window gains focus, after the image height has been read. showEcg decodes the image
 * string on a background thread and posts the bitmap back to the UI thread. isDecode stays true
 * until that post runs, and the arrow handlers ignore clicks until then.
 */
package com.talbeza.doctor.archive.heart;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseActivity;
import com.talbeza.doctor.db.ecg.Ecg;
import com.talbeza.doctor.db.ecg.EcgServer;
import com.talbeza.utils.DeviceUtils;

/**
 * 展示心电图
 */
public class ShowEcgActivity extends BaseActivity implements View.OnClickListener {

    //视图
    private TextView diagnosisText, timeText;
    /**
     * imageView shows the ECG; leftImage and rightImage are the previous and next arrows.
     */
    private ImageView imageView, leftImage, rightImage;
    private EcgServer ecgServer;

    //从列表页面传来的数据
    private int cacheUrlId, pos;
    /**
     * ecgIds holds the record ids in list order, and pos is the index of the record being shown.
     */
    private int[] ecgIds;
    /**
     * Height of the image view, read once at first focus.
     */
    private int imgHgt;
    /**
     * Makes the first-focus work run only once, even when focus is lost and regained.
     */
    private boolean isMeasure = false;
    /**
     * True from the start of a decode until its result is applied on the UI thread.
     */
    private volatile boolean isDecode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_ecg);
        setActivityTitle("心电档案详情");
        registerBackBtn();
        isDecode = false;
        initView();
        fillData();
    }

    private void initView() {
        diagnosisText = (TextView) findViewById(R.id.tv_info);
        timeText = (TextView) findViewById(R.id.tv_time_check);
        imageView = (ImageView) findViewById(R.id.iv_photo);
        leftImage = (ImageView) findViewById(R.id.iv_left);
        rightImage = (ImageView) findViewById(R.id.iv_show_right);
    }

    private void fillData() {
        // Missing extras give -1 for both ints.
        cacheUrlId = getIntent().getIntExtra("cache_url_id", -1);
        pos = getIntent().getIntExtra("ecg_pos", -1);
        ecgIds = getIntent().getIntArrayExtra("ecg_ids");
        ecgServer = EcgServer.getInstance(this);
        leftImage.setOnClickListener(this);
        rightImage.setOnClickListener(this);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Window focus comes after layout, so getHeight returns the measured height here rather
        // than 0.
        if (hasFocus && !isMeasure) {
            isMeasure = true;
            imgHgt = imageView.getHeight();
            showEcg(ecgServer.queryEcgsByCacheUrlId(cacheUrlId, ecgIds[pos]));
        }
    }

    private void showEcg(final Ecg ecg) {
        // A null record changes nothing on screen and does not set isDecode.
        if(ecg!=null){
            diagnosisText.setText(ecg.getAdvice());
            timeText.setText(ecg.getDiagnosisTime());
            timeText.setVisibility(View.VISIBLE);
            isDecode = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Decoding runs off the UI thread; only the result is applied back on it.
                    final Bitmap bm = DeviceUtils.stringToBitmap(ecg.getCardiograph());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null bitmap keeps the previous image, but isDecode is still
                            // cleared so the arrows work again.
                            if(bm!=null){
                                imageView.setImageBitmap(bm);
                                imageView.invalidate();
                            }
                            isDecode = false;
                        }
                    });
                }
            }
                    ).start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // Clicks are ignored while an image is still decoding, so pos cannot move ahead of
                // the picture.
                if(isDecode){
                    return;
                }
                // At index 0 a toast is shown instead of moving.
                if (pos == 0) {
                    showToast("已到达第一张");
                } else {
                    pos--;
                    showEcg(ecgServer.queryEcgsByCacheUrlId(cacheUrlId, ecgIds[pos]));
                }
                break;
            case R.id.iv_show_right:
                if(isDecode){
                    return;
                }
                // At the last index (length − 1) a toast is shown instead of moving.
                if (pos == ecgIds.length - 1) {
                    showToast("已到达最后一张");
                } else {
                    pos++;
                    showEcg(ecgServer.queryEcgsByCacheUrlId(cacheUrlId, ecgIds[pos]));
                }
                break;
        }
    }
}
