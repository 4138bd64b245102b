/*
 * Writes a Bitmap as a JPEG into a fixed folder under DCIM on external storage, then asks the
 * media scanner to index it. doInBackground returns a status code: 0 when saved, 1 on a folder or
 * write failure, 2 when storage is not mounted. onPostExecute runs on the main thread and turns
 * that code into a long toast. The constructor's Context is used both for the scan broadcast and
 * for the toasts.
 */
package com.dalvefen.desktech.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

public class SaveToGalleryTask extends AsyncTask<Bitmap, Integer, Integer> {

    private Context context ;
    private String logTag = "SaveToGalleryAsync" ;
    private File albumDir;

    public SaveToGalleryTask(Context context){
        this.context = context ;
    }

    @Override
    protected Integer doInBackground(Bitmap... params) {
        // Only the first bitmap is saved, and any further arguments are ignored.
        Bitmap bitmap = params[0] ;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                albumDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Bonum");
                if(!albumDir.exists()){
                    // mkdir creates only the last folder, so it also fails when DCIM itself is
                    // missing.
                    if(!albumDir.mkdir()){
                        DebugLog.error(logTag, " create folder errror") ;
                        return 1 ;
                    }
                }
                // The name is the time in whole seconds, so 5999 ms gives 5.jpg.
                String filename = albumDir+File.separator+Long.toString(System.currentTimeMillis()/1000)+".jpg";
                File ret = new File(filename) ;
                FileOutputStream fos = new FileOutputStream(ret);
                // JPEG quality 80 on a scale of 0 to 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG,80,fos);
                fos.flush();
                fos.close();
                // Passing false as the second argument makes the file readable by every user, not
                // only its owner.
                ret.setReadable(true,false);
                Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanFileIntent.setData(Uri.fromFile(ret));
                context.sendBroadcast(scanFileIntent);
            } catch (Exception e) {
                // Any failure, including a null bitmap or a write error, maps to code 1.
                DebugLog.error(logTag, "onSaveImage: " + e.toString());
                return 1;
            }
            return 0;
        } else {
            return 2 ;
        }
    }

    @Override
    protected void onPostExecute(Integer returnCode){
        if(returnCode == 0){
            Toast.makeText(context,"Image sukses di simpan",Toast.LENGTH_LONG).show();
        } else if(returnCode == 1){
            Toast.makeText(context,"Gagal menyimpan image",Toast.LENGTH_LONG).show();
        } else if(returnCode == 2){
            Toast.makeText(context,"SDCard tidak ditemukan",Toast.LENGTH_LONG).show();
        }
    }
}
