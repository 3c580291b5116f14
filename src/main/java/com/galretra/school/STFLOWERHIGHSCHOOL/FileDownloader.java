/*
 * Downloads the resource at a URL and writes its response body to a local file in one blocking
 * call, so it must run off the main thread on Android. downloadFile opens an HTTP connection,
 * copies the body in 1 MiB chunks, and only prints a stack trace when something fails.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileDownloader {

    private static final int MEGABYTE = 1024 * 1024;


    public static void downloadFile(String fileUrl, File directory) {
        try {
            URL url = new URL(fileUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            InputStream is = urlConnection.getInputStream();


            // The File argument is opened as the output file itself, not as a folder to put a file
            // in; any existing content is replaced.
            FileOutputStream fileOutputStream = new FileOutputStream(directory);
            int totalSize = urlConnection.getContentLength();

            byte[] buffer = new byte[MEGABYTE];
            int bufferLength = 0;
            // read returns -1 at end of stream, which ends the loop; each pass writes only the
            // bytes actually read, so a short last chunk is not padded.
            while ((bufferLength = is.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, bufferLength);

            }

            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
