// Stand-in for the Altex image downloader library (com.artjimlop:altex-image-downloader), which no registry serves:
// downloads the image in the background and saves it in that folder of the pictures directory.
package com.artjimlop.altex;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class AltexImageDownloader {
    public static void writeToDisk(Context context, final String imageUrl, final String folder) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
                File file = new File(dir, Uri.parse(imageUrl).getLastPathSegment());
                try (InputStream in = new URL(imageUrl).openStream()) {
                    dir.mkdirs();
                    File part = new File(dir, file.getName() + ".part");
                    try (OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    }
                    part.renameTo(file);
                } catch (Exception e) {
                    Log.e("AltexImageDownloader", e.toString());
                }
            }
        }).start();
    }
}
