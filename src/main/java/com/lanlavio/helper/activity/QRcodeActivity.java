/*
 * Hosts a barcode scanner built on the HMS scan kit's RemoteView and passes each decoded text to
 * the subclass through onScan. Call setScan first: it builds the view with a square scan box
 * centred on the screen, adds the view to a container and leaves it paused until startScan runs.
 * Lifecycle callbacks are forwarded to the view once it exists. Images picked through startAlbum
 * are decoded in onActivityResult and reach the same onScan path after a vibration.
 */
package com.lanlavio.helper.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.lanlavio.helper.util.UtilSDCard;
import com.lanlavio.helper.util.UtilToast;

import java.io.IOException;

/**
 * 二维码
 */
public abstract class QRcodeActivity extends AppActivity {

  public static final int REQUEST_CODE_PHOTO = 0x1113;

  /**
   * Null until setScan runs; the lifecycle methods check for null, but startScan, stopScan and
   * setFlashOperation assume setScan has already run.
   */
  private RemoteView remoteView;
  /**
   * 是否有回调
   */
  private boolean isGetMessage;

  private int mSceenWidth, mSceenHeight;

  public RemoteView getRemoteView() {
    return remoteView;
  }

  @Override public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
    super.onCreate(savedInstanceState, persistentState);
  }

  /**
   * @param size     二维码框大小dp
   */
  public void setScan(Bundle savedInstanceState, ViewGroup viewGroup, int size) {
    // The box side is size dp in pixels; e.g. size 250 at density 3 gives 750 px, so on a
    // 1080x1920 screen the box spans left 165 to right 915 and top 585 to bottom 1335.
    float mDensity = getResources().getDisplayMetrics().density;
    mSceenWidth = getResources().getDisplayMetrics().widthPixels;
    mSceenHeight = getResources().getDisplayMetrics().heightPixels;

    Rect rect = new Rect();
    rect.left = mSceenWidth / 2 - (int) (size * mDensity) / 2;
    rect.right = mSceenWidth / 2 + (int) (size * mDensity) / 2;
    rect.top = mSceenHeight / 2 - (int) (size * mDensity) / 2;
    rect.bottom = mSceenHeight / 2 + (int) (size * mDensity) / 2;

    remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(HmsScan.ALL_SCAN_TYPE)
        .build();

    remoteView.onCreate(savedInstanceState);
    remoteView.setOnResultCallback(new OnResultCallback() {
      @Override
      public void onResult(HmsScan[] result) {
        // Only the first result is used, and null or empty decodes are dropped, so onScan never
        // gets an empty string here.
        if (!isGetMessage && result != null && result.length > 0 && result[0] != null && !TextUtils.isEmpty(result[0].getOriginalValue())) {
          setVibrator();
          isGetMessage = true;
          onScan(result[0].originalValue);
        }
      }
    });
    viewGroup.addView(remoteView);
    // The view starts paused, so nothing is reported until startScan resumes scanning.
    remoteView.pauseContinuouslyScan();
  }

  public abstract void onScan(String msg);

  public void startScan() {
    isGetMessage = false;
    remoteView.resumeContinuouslyScan();
  }

  public void stopScan() {
    remoteView.pauseContinuouslyScan();
  }

  @Override protected void onStart() {
    super.onStart();
    if (remoteView != null) {
      remoteView.onStart();
    }
  }

  @Override protected void onResume() {
    super.onResume();
    isGetMessage = false;
    if (remoteView != null) {
      remoteView.onResume();
    }
  }

  @Override protected void onPause() {
    super.onPause();
    if (remoteView != null) {
      remoteView.onPause();
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (remoteView != null) {
      remoteView.onDestroy();
    }
  }

  @Override protected void onStop() {
    super.onStop();
    if (remoteView != null) {
      remoteView.onStop();
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PHOTO) {
      // The picked image is loaded as a bitmap and decoded in photo mode; if loading throws
      // IOException, the error is printed and no result is reported.
      try {
        // 解析获取到的图像
        HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(this,
            MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData()),
            new HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create());
        // 回调解析结果
        if (hmsScans != null && hmsScans.length > 0 && hmsScans[0] != null &&
            !TextUtils.isEmpty(hmsScans[0].getOriginalValue())) {
          setVibrator();
          onScan(hmsScans[0].getOriginalValue());
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  public void setFlashOperation() {
    if (remoteView.getLightStatus()) {
      remoteView.switchLight();
    } else {
      remoteView.switchLight();
    }
  }

  /**
   * The picker starts only when UtilSDCard reports the card as available; otherwise a toast is
   * shown.
   */
  public void startAlbum() {
    if (UtilSDCard.isSDCardEnable()) {
      // 启动访问图库的intent
      Intent pickIntent =
          new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
      pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
      startActivityForResult(pickIntent, REQUEST_CODE_PHOTO);
    } else {
      UtilToast.show("未检测到SD卡");
    }
  }

  /**
   * Vibrates for 300 ms; any failure is swallowed, so the caller still goes on to deliver the scan
   * result.
   */
  private void setVibrator() {
    try {
      Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
      vibrator.vibrate(300);
    } catch (Exception e) {
      return;
    }
  }
}
