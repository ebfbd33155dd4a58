/*
 * Base for screens that need a logged-in user: onCreate and onResume send the user back to the
 * start screen and finish this one when no login is recorded, and the click handlers open other
 * screens. It also drives the avatar upload. An album, camera or crop result becomes a bitmap;
 * album images first go through CropImage by way of a fixed small.jpg file in the external cache.
 * The bitmap is then compressed to JPEG and sent with uploadHead. UploadHeadHandler reports the
 * outcome through posted runnables that dismiss the shared progress dialog, show a toast and, on
 * success, refresh the avatar.
 */
package com.syderio.pokerking;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONObject;
import com.syderio.common.CrashHandler;
import com.syderio.common.PKApplication;
import com.syderio.common.ThumbnailUtils;
import com.syderio.common.http.QAsyncStringHandler;
import com.syderio.pokerking.api.ConfUtil;
import com.syderio.pokerking.api.HoldemServerApi;
import com.syderio.pokerking.api.HoldemSocketApi;
import com.syderio.pokerking.slots.BjActivity;
import com.syderio.pokerking.slots.FeelingLuckyActivity;
import com.syderio.pokerking.slots.SlotsActivity;
import com.syderio.pokerking.util.GPSUtil;
import com.syderio.pokerking.util.Utils;
import com.syderio.pokerking.widget.AvatarWidget;
import com.syderio.pokerkingprovip.R;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BaseMainActivity extends PKActivity {
  /** permission code */
  private static final int MY_PERMISSIONS_REQUEST_GPS = 992;
  public void onFriendsClick(View v) {
    Utils.startActivity(this, FriendListActivity.class);
    finishIfNotMainMenu();
  }

  public void onBackClick(View v) {
    onBackPressed();
  }

  public void onOpetionClick(View v) {
    Utils.startActivity(this, MainPreferenceActivity.class);
  }

  public void onClickGetChips(View v) {
    Utils.startActivity(this, GetChipsActivity.class);
  }

  /**
   * A config flag picks the screen: SlotsActivity when isEnabledSlotWithFirends is true, otherwise
   * FeelingLuckyActivity.
   */
  public void onFeelingLucky(View v) {
    if (ConfUtil.isEnabledSlotWithFirends())
      Utils.startActivity(this, SlotsActivity.class);
    else
      Utils.startActivity(this, FeelingLuckyActivity.class);
  }

  /**
   * Does nothing at all when blackjack is disabled in config.
   */
  public void onBlackjack(View v) {
    if (ConfUtil.isEnabledBlackjack())
      Utils.startActivity(this, BjActivity.class);
  }

  /**
   * Overridable hook. This default closes the current screen after the friends list is opened,
   * unless it is the main menu.
   */
  protected void finishIfNotMainMenu() {
    if (!(this instanceof MainMenuActivity))
      finish();
  }

  public void onUploadHead(View v) {
    Utils.showUploadHead(this);
  }

  public void onInviteFriend(View view) {
    Utils.startActivity(this, InviteFriendActivity.class);
  }

  /**
   * The login check runs after super.onCreate, and a failed check finishes the screen at once, so
   * subclasses must test isFinishing before building their UI. A logged-in user whose socket is
   * not connected gets netCloseNotify instead.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (!HoldemServerApi.getInstance().getUserData().isLogin()) {
      HoldemServerApi.getInstance().gotoStart(this);
      finish();
    } else if (!HoldemSocketApi.getInst().isConnected()) {
      HoldemSocketApi.getInst().netCloseNotify();
    }
  }

  /**
   * The check repeats on every resume, so a screen brought back after logout also returns to the
   * start screen.
   */
  @Override
  protected void onResume() {
    super.onResume();
    if (!HoldemServerApi.getInstance().getUserData().isLogin()) {
      HoldemServerApi.getInstance().gotoStart(this);
      finish();
    }
  }

  /**
   * Only the GPS request code is handled; other request codes return without effect.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode,
      @NonNull String[] permissions, @NonNull int[] grantResults) {
    switch (requestCode) {
    case MY_PERMISSIONS_REQUEST_GPS: {
      // An empty results array, which Android passes when the request is cancelled, counts as
      // denied, and only the first result is read.
      if (grantResults.length > 0
          && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        GPSUtil.updateGPS(this, null);
      }
      return;
    }
    }

  }
  /**
   * Empty hook that UploadHeadHandler calls with a null view after a successful upload; subclasses
   * override it to react.
   */
  public void onUserFrameClick(View v) {
  }
  private static final int REQUESTCODE_CUTTING = 993;
  private static final int REQUEST_CODE_CROP_IMAGE = 994;
  private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 995;
  /**
   * Copies the picked image's bytes into small.jpg in the external cache, so the crop screen gets
   * a plain file path rather than a URI. It then opens CropImage for a 3:3 crop scaled to 300x300,
   * and the result comes back under REQUEST_CODE_CROP_IMAGE. Any failure, including a missing
   * cache dir, lands in the catch below.
   */
  public void startPhotoZoom(Uri uri) {
    try {
      InputStream is = getContentResolver().openInputStream(uri);
      FileOutputStream fos = new FileOutputStream(
          PKApplication.app.getExternalCacheDir().getAbsolutePath()
              + "/small.jpg");
      // Copies in 1024-byte chunks until read returns -1 at end of stream.
      byte[] buffer = new byte[1024];
      int read;
      while ((read = is.read(buffer)) != -1) {
        fos.write(buffer, 0, read);
      }
      fos.close();
      is.close();
      Intent intent = new Intent(this, CropImage.class);
      intent.putExtra("image-path", PKApplication.app
          .getExternalCacheDir().getAbsolutePath() + "/small.jpg");
      intent.putExtra("scale", true);
      intent.putExtra("aspectX", 3);
      intent.putExtra("aspectY", 3);
      intent.putExtra("outputX", 300);
      intent.putExtra("outputY", 300);
      startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    } catch (final Throwable e) {
      Log.e("PKActivity", "Error while read file", e);

      // reading may have failed for lack of storage permission
      if (Build.VERSION.SDK_INT >= 16) {
        if (ActivityCompat.checkSelfPermission(this,
            Manifest.permission.READ_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {
          ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
              MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        }
      }
    }
  }
  /**
   * The same crop flow for a bitmap already in memory: it is written as JPEG at quality 100 over
   * small.jpg and then recycled, so the caller must not touch bmp afterwards.
   */
  public void startPhotoZoom(Bitmap bmp) {
    FileOutputStream fos;
    try {
      fos = new FileOutputStream(PKApplication.app.getExternalCacheDir()
          .getAbsolutePath() + "/small.jpg");
      bmp.compress(CompressFormat.JPEG, 100, fos);
      bmp.recycle();
      fos.close();
      Intent intent = new Intent(this, CropImage.class);
      intent.putExtra("image-path", PKApplication.app
          .getExternalCacheDir().getAbsolutePath() + "/small.jpg");
      intent.putExtra("scale", true);
      intent.putExtra("aspectX", 3);
      intent.putExtra("aspectY", 3);
      intent.putExtra("outputX", 300);
      intent.putExtra("outputY", 300);
      startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    } catch (Exception e) {
      Log.e("PKActivity", "Error while creating temp file", e);
    }
  }
  /**
   * Created lazily on the first non-null result and shared by every upload path and by
   * UploadHeadHandler.
   */
  private ProgressDialog progressDialog;
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled pick or capture usually returns null data, and then nothing happens.
    if (data == null)
      return;
    if (progressDialog == null) {
        progressDialog = new ProgressDialog(this);
	}
    // Album: a content URI goes to the file-copy crop flow, a "data" bitmap extra goes to the
    // in-memory crop flow, and a result with neither is dropped.
    if (requestCode == Utils.ACTIVITY_ALBUM_REQUEST) {
       Uri originalUri = data.getData();
      if (originalUri != null) {
        startPhotoZoom(originalUri);
        return;
      }
      Bundle b = data.getExtras();
      if (b != null) {
        try {
          Bitmap bmp = (Bitmap) b.getParcelable("data");
          if (bmp != null) {
            startPhotoZoom(bmp);
          }
        } catch (Throwable e) {

        }
      }
    } else if (requestCode == REQUESTCODE_CUTTING) {
      Uri originalUri = data.getData();
      Bundle b = data.getExtras();
      Bitmap bmp = null;
      if (b != null) {
        try {
          bmp = (Bitmap) b.getParcelable("data");
        } catch (Throwable e) {
        }
      }
      try {
    	if(bmp == null && originalUri!=null){
	        Log.i("PKActivity", originalUri.toString());
	      String path = getRealPathFromURI2(originalUri);
	      if (path == null) {
	        // try to get file
	        bmp = ThumbnailUtils.createImageThumbnail(originalUri.getPath(),
	            MediaStore.Images.Thumbnails.MINI_KIND);
	        if (bmp == null) {
	          Bitmap fullImage = getBitmapFromUri(originalUri);
	          if (fullImage != null) {
	            bmp = ThumbnailUtils.extractThumbnail(fullImage, 96,
	                96, 2);
	          }
	        }
	      } else {
	        bmp = ThumbnailUtils.createImageThumbnail(path,
	            MediaStore.Images.Thumbnails.MINI_KIND);
	      }
    	}
        // Nothing is uploaded when every source above yields no bitmap.
        if (bmp == null) {
          return;
        }

        // Encodes as JPEG at quality 80 in memory and recycles the bitmap, since only the bytes
        // are sent. The dialog stays up until UploadHeadHandler dismisses it.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bmp.compress(CompressFormat.JPEG, 80, bos);
        bmp.recycle();
        progressDialog.show();
        HoldemServerApi.getInstance().uploadHead(bos.toByteArray(),
            new UploadHeadHandler());
      } catch (Exception e) {
        Log.e("PKActivity", e.getLocalizedMessage(), e);
      }
    } else if (requestCode == Utils.ACTIVITY_CAMERA_REQUEST) {
      Uri originalUri = data.getData();
      Bitmap bmp = null;
      if (originalUri != null) {
        bmp = ThumbnailUtils.createImageThumbnail(originalUri.getPath(),
            MediaStore.Images.Thumbnails.MINI_KIND);
      } else {
        Bundle b = data.getExtras();
        if (b == null) {
          return;
        }
        Bitmap source = (Bitmap) b.get("data");
        if (source != null) {
          bmp = ThumbnailUtils.extractThumbnail(source, 96,
              96, 2);
          source.recycle();
        }
      }
      if (bmp == null && originalUri != null) {
        String path = getRealPathFromURI2(originalUri);
        if (path == null) {
          // try to get file
          bmp = ThumbnailUtils.createImageThumbnail(originalUri.getPath(),
              MediaStore.Images.Thumbnails.MINI_KIND);
        } else {
          bmp = ThumbnailUtils.createImageThumbnail(path,
              MediaStore.Images.Thumbnails.MINI_KIND);
        }
      }
      if (bmp == null)
        return;
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      bmp.compress(CompressFormat.JPEG, 80, bos);
      bmp.recycle();
      progressDialog.show();
      HoldemServerApi.getInstance().uploadHead(bos.toByteArray(),
          new UploadHeadHandler());
    } else if (requestCode == REQUEST_CODE_CROP_IMAGE) {
      // The returned path only signals that cropping finished; the file actually read is always
      // small.jpg in the external cache, the same file the crop flow was given.
      String path = data.getStringExtra("image-path");
      if (path == null) {
        return;
      }

      Bitmap bitmap;
      try {
        // A MINI_KIND thumbnail comes first. If it throws, the error is logged and a full decode
        // of the same file is tried, and if that also throws, the handler returns without
        // uploading.
        bitmap = ThumbnailUtils.createImageThumbnail(PKApplication.app
                .getExternalCacheDir().getAbsolutePath()
                + "/small.jpg",
            MediaStore.Images.Thumbnails.MINI_KIND);
      } catch (Throwable e) {
        try {
          CrashHandler.getInstance().logException(e);
          bitmap = BitmapFactory.decodeFile(PKApplication.app
              .getExternalCacheDir().getAbsolutePath()
              + "/small.jpg");

        } catch (Throwable e1) {
          CrashHandler.getInstance().logException(e1);
          return;
        }
      }
      // A thumbnail that comes back null takes the same full-size decode.
      if (bitmap == null) {
        bitmap = BitmapFactory.decodeFile(PKApplication.app
            .getExternalCacheDir().getAbsolutePath()
            + "/small.jpg");
      }

      // A bitmap still null after both decodes makes compress throw, and that error is logged here
      // with no upload.
      try {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(CompressFormat.JPEG, 80, bos);

        bitmap.recycle();
        progressDialog.show();
        HoldemServerApi.getInstance().uploadHead(bos.toByteArray(),
            new UploadHeadHandler());

      } catch (Throwable e) {
        CrashHandler.getInstance().logException(e);
      }
    } else if (requestCode == MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE) {
      // Reopens the upload chooser.
      Utils.showUploadHead(this);
    }

  }
  /**
   * Decodes the full-size image through a read-only file descriptor, which works for URIs with no
   * file path. An IOException from opening it reaches the caller's catch block.
   */
  private Bitmap getBitmapFromUri(Uri uri) throws IOException {
    ParcelFileDescriptor parcelFileDescriptor = getContentResolver()
        .openFileDescriptor(uri, "r");
    Bitmap image = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor
        .getFileDescriptor());
    parcelFileDescriptor.close();
    return image;
  }
  /**
   * Returns -1 when the query gives no cursor or no rows.
   */
  public int getRealPathFromURI(Uri contentUri) {
    String[] proj = {MediaStore.Images.Media.DATA};
    Cursor cursor = getContentResolver().query(contentUri, proj, null, null,
        null);
    if (cursor != null) {
      int idx = -1;
      if (cursor.moveToFirst()) {
        int column_index = cursor
            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        idx = cursor.getInt(column_index);
      }
      cursor.close();
      return idx;
    }
    return -1;
  }
  /**
   * Reads the file path stored in the MediaStore DATA column for the URI. It is null when there is
   * no cursor or no row, and the cursor is closed before returning.
   */
  public String getRealPathFromURI2(Uri contentUri) {
    String[] proj = {MediaStore.Images.Media.DATA};
    Cursor cursor = getContentResolver().query(contentUri, proj, null, null,
        null);
    if (cursor != null) {
      String p = null;
      if (cursor.moveToFirst()) {
        int column_index = cursor
            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        p = cursor.getString(column_index);
      }
      cursor.close();

      return p;
    }
    return null;
  }
  /**
   * A reply counts as success only for HTTP 200 with a JSON "result" of 1; any other reply goes to
   * onThrowable with a null throwable.
   */
  private class UploadHeadHandler implements QAsyncStringHandler {
    @Override
    public void onCompleted(int httpStatus, String s, Object obj) {
      if (httpStatus != 200) {
        onThrowable(null, obj);
        return;
      }
      JSONObject j = JSONObject.parseObject(s);
      int r = j.getIntValue("result");
      if (r != 1) {
        onThrowable(null, obj);
        return;
      }
      Utils.post(new Runnable() {
        @Override
        public void run() {
            progressDialog.dismiss();
        }
      });
      Utils.post(new Runnable() {
        @Override
        public void run() {
          progressDialog.dismiss();
          Toast.makeText(BaseMainActivity.this, R.string.upload_success,
              Toast.LENGTH_LONG).show();
          // The avatar cache key is the user id, as loadUserHeadImage keys it. Clearing it makes
          // the refresh below fetch the new image.
          String cacheKey = ""
              + HoldemServerApi.getInstance().getUserData().getUserId();

          HoldemApplication.app.getImageManager().clearCache(cacheKey);

          // Only layouts that contain my_user_head get a refresh; elsewhere findViewById returns
          // null and the refresh is skipped.
          View headView = findViewById(R.id.my_user_head);
          if (headView != null) {
            ((AvatarWidget) headView).refresh();
          }
          onUserFrameClick(null);
        }
      });
    }

    /**
     * Reached directly on request failure and from onCompleted for a bad status or result. It
     * dismisses the shared dialog and shows the failure toast.
     */
    @Override
    public void onThrowable(Throwable e, Object obj) {
      Utils.post(new Runnable() {

        @Override
        public void run() {
          progressDialog.dismiss();
          Toast.makeText(BaseMainActivity.this, R.string.upload_failed,
              Toast.LENGTH_LONG).show();
        }
      });
    }
  }

}
