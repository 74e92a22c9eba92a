/*
 * Demo screen that lets the user pick one image, several images, or a cropped image through the
 * shared AndroidImagePicker instance and shows the result in a single preview. The click handler
 * first checks storage read access. If a request is needed, it asks for access and shows an
 * explanation. Otherwise it dispatches on which button was pressed. Each picker callback turns the
 * chosen item's URI string into a bitmap via MediaStore and sets it on the preview. onCreate must
 * run first so the view fields are bound.
 */
package com.aliyun.tongyi.widget.photo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.aliyun.tongyi.R;
import com.aliyun.tongyi.base.TongYiBaseActivity;
import com.aliyun.tongyi.utils.PermissionUtils;
import com.aliyun.tongyi.widget.photo.imagepicker.AndroidImagePicker;
import com.aliyun.tongyi.widget.photo.imagepicker.bean.ImageItem;

import java.io.IOException;
import java.util.List;

public class TestPhotoActivity extends TongYiBaseActivity {

    /**
     * Bound in onCreate; every picker callback and onActivityResult draw into this view.
     */
    private ImageView pictureReview;
    private Button singlePic, multiPic, cropPic;

    private void cropPicture(){
        // The crop callback receives a finished bitmap, so no URI decoding is needed here, and a
        // null bitmap leaves the preview unchanged.
        AndroidImagePicker.getInstance().pickAndCrop(this, true, 600, true, new AndroidImagePicker.OnImageCropCompleteListener(){
            @Override
            public void onImageCropComplete(Bitmap bmp, float ratio) {
                if(bmp != null) pictureReview.setImageBitmap(bmp);
            }
        });
    }

    private void multiPicture(){
        AndroidImagePicker.getInstance().pickMulti(this, true, new AndroidImagePicker.OnImagePickCompleteListener(){
            @Override
            public void onImagePickComplete(List<ImageItem> items) {
               if(items.size() > 0){
                   try {
                       // Only the last picked item is shown: with three picks, index 2 is decoded
                       // and the first two are ignored.
                       Uri uri = Uri.parse(items.get(items.size()-1).uriString);
                       Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                       pictureReview.setImageBitmap(bitmap);
                   } catch (IOException e) {
                       // A decoding failure is only logged, and the preview keeps its previous
                       // image.
                       Log.e("AndroidPicker:", e.getMessage());
                   }
               }
            }
        });
    }

    private void singlePicture(){
        AndroidImagePicker.getInstance().pickSingle(this, true, new AndroidImagePicker.OnImagePickCompleteListener(){
            @Override
            public void onImagePickComplete(List<ImageItem> items) {
                if(items.size() > 0){
                    try {
                        // Index 0 is the single picked item; an empty list leaves the preview
                        // unchanged.
                        Uri uri = Uri.parse(items.get(0).uriString);
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                        pictureReview.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        Log.e("AndroidPicker:", e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Shared click handler for the three buttons; any view other than the single or multi button
     * falls through to cropping.
     */
    public void click(View view) {
        // Ask for storage access and explain why before any picker is opened
        if(PermissionUtils.INSTANCE.shouldRequestPermission(Manifest.permission.READ_EXTERNAL_STORAGE)){
            // The request is sent and the tip is shown together, then the method returns, so this
            // click opens no picker.
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},REQUEST_READ_EXTERNAL_STORAGE);
            PermissionUtils.showPermissionTip(this,
                    getString(R.string.permission_read_photo_title),
                    getString(R.string.permission_read_photo_content));
            return;
        }
        if(view == singlePic)
            singlePicture();
        else if(view == multiPic)
            multiPicture();
        else
            cropPicture();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 103 with an OK result and non-null data is handled; anything else goes
        // to the superclass alone.
        if (requestCode == 103 && resultCode == RESULT_OK && null != data) {
            // 获取返回的图片
            Uri uri = data.getData();
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                pictureReview.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Matched in onRequestPermissionsResult to recognise this screen's storage request.
     */
    private int REQUEST_READ_EXTERNAL_STORAGE = 8888;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_photo);
        pictureReview = findViewById(R.id.picture_review);
        singlePic = findViewById(R.id.single_picture);
        multiPic = findViewById(R.id.multi_picture);
        cropPic = findViewById(R.id.crop_picture);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, since one permission is requested; an empty
        // array does nothing.
        if (REQUEST_READ_EXTERNAL_STORAGE == requestCode) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.INSTANCE.onPermissionGranted();
                }else{
                    int grantResult = grantResults[0];
                }
            }
        }
    }

}
