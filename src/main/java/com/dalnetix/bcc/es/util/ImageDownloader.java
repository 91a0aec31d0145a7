/*
 * Downloads a file from a URL into a local directory only when it is not already there:
 * ensureDownloaded checks for the target file and only then calls downloadFile. The five-argument
 * constructor nests the directory by section id and name, while the three-argument one uses the
 * directory as given. downloadFile creates the directory and a .nomedia marker, streams the body
 * to disk and logs failures instead of throwing them.
 */
package com.dalnetix.bcc.es.util;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.conn.ConnectTimeoutException;

public final class ImageDownloader {

    String url;
    String fileName;
    String directory;
    String name;
    int sectionId;
    Bitmap bitmap = null;

    public ImageDownloader(String url, String name, int sectionId, String fileName, String directory) {
        this.url = url;
        this.fileName = fileName;
        this.name = name;
        this.sectionId = sectionId;
        // For example, "imgs", 4 and "logo" give imgs/4/logo.
        this.directory = directory + File.separator + sectionId + File.separator + name;
    }

    public ImageDownloader(String url, String fileName, String directory) {
        this.url = url;
        this.fileName = fileName;
        this.directory = directory;
    }
    
	private void downloadFile() {
		
		URLConnection lConnection = null;
		InputStream lInputStream = null;
		long lTime = System.currentTimeMillis();
		String lLogName = "DownloadAndReadImage";
		
		Log.d(lLogName, "New Request GET. URL:" + url);
		
		try {
			
			lConnection = new URL(url).openConnection();
			// Both timeouts are 6000 ms, one for connecting and one for each read.
			lConnection.setConnectTimeout(6000);
			lConnection.setReadTimeout(6000);
			
			lInputStream = lConnection.getInputStream();
	
			OutputStream output = null;
			byte data[] = new byte[1500];
			int count;
			
			File myDir = new File(directory);
            if (!myDir.exists())
            {
                myDir.mkdirs();
            }
            
            try 
            {
                // A .nomedia file keeps the folder out of the media scanner; a failure to create
                // it is ignored.
                File f = new File(directory, ".nomedia");
                if (!f.exists()) {
                    f.createNewFile();
                }
            } catch (IOException e) {}
			
            output = new FileOutputStream(directory + File.separator + fileName);
			try
			{
				// read returns -1 at end of stream; a count of 0 writes nothing and the loop
				// continues.
				while ((count = lInputStream.read(data, 0, data.length)) >= 0)
				{
					output.write(data, 0, count);
				}			
			}
			catch (IOException e)
			{
				// A copy cut short is removed, so that it doesn't count as downloaded and the next
				// call fetches it again.
				new File(directory, fileName).delete();
				throw e;
			}
			finally
			{
				// Both streams are closed even when copying fails.
				output.close();
				lInputStream.close();
			}
									
		} catch (ConnectTimeoutException e) {
			Log.d(lLogName, "ConnectTimeoutException - HTTPResponse received in [" + (System.currentTimeMillis() - lTime) + "ms]. URL:" + url);
		} catch (SocketTimeoutException e) {
			Log.d(lLogName, "SocketTimeoutException - HTTPResponse received in [" + (System.currentTimeMillis() - lTime) + "ms]. URL:" + url);
		} catch (Exception e) {
			Log.d(lLogName, "Exception - [" + (System.currentTimeMillis() - lTime) + "ms]. Service:" + url);
			e.printStackTrace();
		}
	}
	
	public void ensureDownloaded() {
		// isFile is false for a missing path and for a directory, so either case starts a
		// download.
		if (!new File(directory + File.separator + fileName).isFile()) {
			downloadFile();
		}
	}
}
