/*
 * Composes once per view creation. It reads the frame asset path saved in shelby, draws
 * jack.bitmap stretched to the frame's pixel size into a new bitmap, and draws the frame on top.
 * Save writes that bitmap as a JPEG into the gallery folder, registers it with the media store,
 * puts it in jack.FinalBitmap, opens Jessica with the file path and finishes jennifer's activity.
 * ManageBackPress is static and works through jennifer.activity, so that field must be set.
 */
package com.syneno.linestroke.Leah;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.syneno.linestroke.Emily.Georgia;
import com.syneno.linestroke.Emily.Jessica;
import com.syneno.linestroke.Leah.Bethany.jennifer;
import com.syneno.linestroke.R;
import com.syneno.linestroke.jamie.jack;
import com.syneno.linestroke.jamie.shelby;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * The frame editor: the picked photo scaled to the chosen frame's size, with the frame drawn over
 * it, and a Save control.
 */
public class Monique extends Fragment {
    ImageView imgFrame;
    TextView txtSave;
    Bitmap bmpResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_frame, container, false);
        imgFrame = rootView.findViewById(R.id.imgFrame);
        txtSave = rootView.findViewById(R.id.txtSave);
        // The listener below saves this same bitmap, so what is shown is exactly what is written.
        bmpResult = compose();
        imgFrame.setImageBitmap(bmpResult);
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage(bmpResult);
            }
        });
        return rootView;
    }

    private Bitmap compose() {
        // Requires the saved frame path to name a readable asset and jack.bitmap to hold the
        // picked picture.
        Bitmap frame = jack.getBitmapFromAsset(new shelby(getActivity()).getPipName(), getActivity());
        // The output takes the frame's size whatever the photo's size: a 720x1280 frame gives a
        // 720x1280 ARGB_8888 result.
        Bitmap result = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The photo is stretched to the frame without keeping its aspect ratio, and it is drawn
        // first so the frame covers it wherever the frame is opaque.
        canvas.drawBitmap(Bitmap.createScaledBitmap(jack.bitmap, frame.getWidth(), frame.getHeight(), true), 0, 0, null);
        canvas.drawBitmap(frame, 0, 0, null);
        return result;
    }

    private void saveImage(Bitmap bmp) {
        String path = Environment.getExternalStorageDirectory() + "/FLineStokePro/Gallery/";
        // nextInt(4000001) yields 0..4000000, so names run from photox_1000000.jpg to
        // photox_5000000.jpg, always with seven digits.
        String filename = "photox_" + (new Random().nextInt(4000001) + 1000000) + ".jpg";
        // mkdirs creates any missing folders on the path and changes nothing when they already
        // exist.
        new File(path).mkdirs();
        try {
            FileOutputStream fos = new FileOutputStream(path + filename);
            // Quality 100 is the highest JPEG setting, and JPEG stores no transparency.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            // If writing fails, nothing is registered and the editor stays open.
            return;
        }

        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.TITLE, filename);
        image.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        image.put(MediaStore.Images.Media.DATA, path + filename);
        // The DATA column points the media store at the file just written, so gallery apps can
        // list it.
        getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);

        // Jessica reads the image from this static field, not from the intent, so the field must
        // be set before Jessica starts.
        jack.FinalBitmap = bmp;
        Intent intent = new Intent(getActivity(), Jessica.class);
        intent.putExtra("FinalURI", path + filename);
        startActivity(intent);
        // Finishing the editor takes it off the stack; Jessica's back then starts Home again.
        jennifer.activity.finish();
    }

    /**
     * jennifer's back: asks before dropping the edit; Yes leaves for Home.
     */
    public static void ManageBackPress() {
        new SweetAlertDialog(jennifer.activity, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Are you sure?")
                .setContentText("You want to Reset All Changes ...!")
                .setCancelText("No")
                .setConfirmText("Yes")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Choosing Yes closes the dialog, finishes the editor and starts Home from
                        // it with a right-in, left-out transition.
                        sweetAlertDialog.dismiss();
                        jennifer.activity.finish();
                        jennifer.activity.startActivity(new Intent(jennifer.activity, Georgia.class));
                        jennifer.activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
                }).show();
    }
}
