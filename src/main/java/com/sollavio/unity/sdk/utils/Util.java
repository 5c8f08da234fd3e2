/*
 * Byte helpers: encoding a Bitmap as PNG, downloading a URL's body, draining a stream, reading a
 * slice of a file and parsing an int with a default. Failures are logged and reported as null or
 * the default value instead of being thrown.
 */
package com.sollavio.unity.sdk.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Util {
    private static final String TAG = "SDK_Sample.Util";

    private static final int MAX_DECODE_PICTURE_SIZE = 1920 * 1440;
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecyle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 does not change the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling happens after compress, so the pixels are already written; when needRecyle is
        // true the caller must not use bmp afterwards.
        if (needRecyle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
    /**
     * 获取网络图片
     * @param imageUrl
     * @return
     */
    public static byte[] getHtmlByteArray(final String imageUrl) {
        InputStream inStream =null;
        URL url =null;
        try {
            url = new URL(imageUrl);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();

            // On any non-200 status, or on an exception, inStream stays null; inputStreamToByte
            // then hits a NullPointerException inside its own try and returns null.
            if(conn.getResponseCode()==HttpURLConnection.HTTP_OK){
                inStream = conn.getInputStream();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return inputStreamToByte(inStream);
    }




    /**
     * 将输入流转化成字节数组
     * @param is  输入流
     * @return  字节数组
     */
    public static byte[] inputStreamToByte(InputStream is) {
        // Reads one byte at a time until the end of the stream; the stream is left open for the
        // caller.
        try{
            ByteArrayOutputStream bAOutputStream=new ByteArrayOutputStream();
            int ch;
            while((ch = is.read()) != -1){
                bAOutputStream.write(ch);
            }
            byte data[] = bAOutputStream.toByteArray();
            bAOutputStream.close();
            return data;
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        return null;
    }


    public static byte[] readFromFile(final String fileName, final int offset, int len){
        if (fileName == null){
            return null;
        }

        File file = new File(fileName);
        if (!file.exists()) {
            Log.i(TAG, "readFromFile: file not found");
            return null;
        }

        // -1 means the whole file, but the bounds check below still adds offset. With a 100-byte
        // file, offset 10 and len -1 give 10 + 100 > 100 and return null, so only offset 0 reads
        // the full file this way.
        if (len == -1){
            len = (int)file.length();
        }

        LogUtils.log("readFromFile : offset = " + offset + " len = " + len + " offset + len = " + (offset + len));

        if (offset < 0) {
            LogUtils.log("readFromFile invalid offset:" + offset);
            return null;
        }
        if (len <= 0) {
            Log.e(TAG, "readFromFile invalid len:" + len);
            return null;
        }
        // Rejects a range past the end: offset 90 with len 20 on a 100-byte file fails, while
        // offset 90 with len 10 reads the last ten bytes.
        if (offset + len > (int)file.length()) {
            Log.e(TAG, "readFromFile invalid file len:" + file.length());
            return null;
        }

        byte[] b = null;
        try {
            RandomAccessFile in = new RandomAccessFile(fileName, "r");
            b = new byte[len];
            in.seek(offset);
            in.readFully(b);
            in.close();

        } catch (Exception e) {
            Log.e(TAG, "readFromFile : errMsg = " + e.getMessage());
            e.printStackTrace();
        }

        return b;
    }

    /**
     * Returns def for null or for text Integer.parseInt rejects, such as "12a" or "3000000000",
     * which is beyond int range.
     */
    public static int parseInt(final String str, final int def)
    {
        try{
            if (str != null)
            {
                return Integer.parseInt(str);
            }
        } catch (Exception e){
        }
        return def;
    }


}
