/*
 * Static helpers shared across the app: MD5 and UUID strings, duration, distance, weight and date
 * text, decimal arithmetic through BigDecimal, view styling, file reading, copying and deletion,
 * and JPEG resizing. Image saving goes from saveImage or saveThumbnail into scaleAndSaveImage,
 * which reads the bounds, decodes with a power-of-two sample, fixes the EXIF orientation through
 * applyExifOrientation, scales, and writes to a path from createImageFile. The km formatters go
 * through divide and roundToString, setToggleState goes through setBackgroundCompat, and copyFile
 * reads through readFileBytes. The class keeps no state, so calls need no order.
 */
package com.dalnetix.bcc.es.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.database.CacheEntryDao;
import com.dalnetix.bcc.es.database.DatabaseHelper;
import com.dalnetix.bcc.es.model.Duration;
import com.dalnetix.bcc.es.model.Notice;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public final class AppUtils {

	/**
	 * Hex-encodes the MD5 digest of the UTF-8 bytes as 32 lowercase characters, and returns null
	 * only when the MD5 algorithm is not available.
	 */
	public static String md5(String pString) {
		String lResult = null;
		try {
			java.security.MessageDigest lMessageDigest = java.security.MessageDigest
					.getInstance("MD5");
			lMessageDigest.reset();

			final byte[] lResultBytes = lMessageDigest.digest(pString
					.getBytes(Charset.forName("UTF8")));
			final StringBuffer lStringBuffer = new StringBuffer();

			for (int i = 0; i < lResultBytes.length; i++) {
				// OR-ing 0x100 forces a third hex digit, so substring(1, 3) keeps a zero-padded
				// pair: byte 0x0A becomes 0x10A, then "10a", then "0a".
				lStringBuffer
						.append(Integer
								.toHexString((lResultBytes[i] & 0xff) | 0x100)
								.substring(1, 3));
			}

			lResult = lStringBuffer.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return lResult;
	}

	public static String newUuid() {
		return UUID.randomUUID().toString().toUpperCase();
	}
	
	/**
	 * pContext must be an Activity, because the cast needs its window manager; the result is the
	 * density bucket from the default display's metrics.
	 */
	public static int getDensityDpi(Context pContext) {
		Display lDisplay = ((Activity) pContext).getWindowManager().getDefaultDisplay();
		DisplayMetrics lDisplayMetrics = new DisplayMetrics();
		lDisplay.getMetrics(lDisplayMetrics);
		return lDisplayMetrics.densityDpi;
	}

	/**
	 * Splits milliseconds into whole hours, minutes and seconds and drops leftover milliseconds:
	 * 3725000 ms gives 3725 s, 62 min and 1 h, then 5 s and 2 min, so the result is 1:02:05.
	 */
	public static Duration splitDuration(long pMillis) {
		int lSeconds = Integer.parseInt(String.valueOf(pMillis / 1000));
		int lMinutes = Integer.parseInt(String.valueOf(lSeconds / 60));
		int lHours = Integer.parseInt(String.valueOf(lMinutes / 60));
		// Order matters: lMinutes still holds the total minutes when seconds are reduced, and it
		// is cut down only afterwards.
		lSeconds -= lMinutes * 60;
		lMinutes -= lHours * 60;
		
		return new Duration(lHours, lMinutes, lSeconds);
	}
	
	/**
	 * Same split as splitDuration, with each part padded to two digits: 3725000 gives "01:02:05 h"
	 * and 65000 gives "01:05 m"; hours above 99 keep all their digits.
	 */
	public static String formatDuration(long pMillis) {
		int lSeconds = Integer.parseInt(String.valueOf(pMillis / 1000));
		int lMinutes = Integer.parseInt(String.valueOf(lSeconds / 60));
		int lHours = Integer.parseInt(String.valueOf(lMinutes / 60));
		lSeconds -= lMinutes * 60;
		lMinutes -= lHours * 60;
		
		String lHoursString = lHours < 10 ? "0" + String.valueOf(lHours) : String.valueOf(lHours);
		String lMinutesString = lMinutes < 10 ? "0" + String.valueOf(lMinutes) : String.valueOf(lMinutes);
		String lSecondsString = lSeconds < 10 ? "0" + String.valueOf(lSeconds) : String.valueOf(lSeconds);
		
		// The 3600000 ms threshold picks the format, so exactly one hour already shows the hours
		// field.
		return pMillis >= (1000 * 60 * 60) ? lHoursString + ":" + lMinutesString + ":" + lSecondsString + " h" : lMinutesString + ":" + lSecondsString + " m";
	}
	
    /**
     * Create a File for saving an image, named after pImageName or a timestamp if it is empty
     * @param pDirectoryName
     * @return
     */
	public static File createImageFile(String pDirectoryName, String pImageName) {
		File lMediaStorageDir = new File(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator
				+ "Android/data/com.dalnetix.bcc.es/images"
				+ File.separator + pDirectoryName);

		// Returns null when the folder is missing and mkdirs fails; scaleAndSaveImage checks for
		// this null.
		if (!lMediaStorageDir.exists()) {
			if (!lMediaStorageDir.mkdirs()) {
				Log.d("MyCameraApp", "failed to create directory");
				return null;
			}
		}

		String lTimeStamp = new String();
		// pImageName must not be null; an empty name gets a timestamp with second resolution, so
		// two calls in the same second get the same path.
		if (pImageName.equals(""))
			lTimeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
					.format(new Date());
		else
			lTimeStamp = pImageName;
		// Only the path is built here; the file itself is not created.
		File lMediaFile = new File(lMediaStorageDir.getPath() + File.separator
				+ lTimeStamp + ".jpg");

		return lMediaFile;
	}
	
	/**
	 * Return the pDrawableToResolve if it is not null or search a Drawable with id= pId
	 * @param pContext
	 * @param pDrawableToResolve
	 * @param pId
	 * @return
	 */
	public static Drawable resolveDrawable(Context pContext, Drawable pDrawableToResolve, int pId) {
		Drawable lResult = null;
		
		if (pDrawableToResolve == null)
			lResult = pContext.getResources().getDrawable(pId);
		else 
			lResult = pDrawableToResolve;
		
		return lResult;
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public static void setBackgroundCompat(View pView, Drawable pBackground) {
		// Below API 16 the deprecated setBackgroundDrawable is used, and from Jelly Bean on
		// setBackground is used.
		int lVerSionCode = Build.VERSION.SDK_INT;
        if( lVerSionCode < android.os.Build.VERSION_CODES.JELLY_BEAN )
        {
        	pView.setBackgroundDrawable(pBackground);
            
        }
        else
        {
        	pView.setBackground(pBackground);
        }
	}
	
	/**
	 * Both operands are rounded half-up to 8 decimals, multiplied, rounded again and parsed back
	 * through their string. new BigDecimal(double) keeps the exact binary value, so 0.1 starts as
	 * 0.1000000000000000055… and becomes 0.10000000.
	 */
	public static double multiply(double pD1, double pD2) {
		
		BigDecimal b1 = new BigDecimal(pD1);
		BigDecimal b2 = new BigDecimal(pD2);
		
		return Double.parseDouble(b1.setScale(8, BigDecimal.ROUND_HALF_UP).multiply(b2.setScale(8, BigDecimal.ROUND_HALF_UP)).setScale(8, BigDecimal.ROUND_HALF_UP).toString());
	}
	
	/**
	 * Rounds both operands to 8 decimals and then adds them; a sum of two 8-decimal values needs
	 * no further rounding.
	 */
	public static double add(double pD1, double pD2) {
		
		BigDecimal b1 = new BigDecimal(pD1);
		BigDecimal b2 = new BigDecimal(pD2);
		
		return Double.parseDouble(b1.setScale(8, BigDecimal.ROUND_HALF_UP).add(b2.setScale(8, BigDecimal.ROUND_HALF_UP)).toString());
	}

	/**
	 * Works the same way as add: both operands are rounded to 8 decimals before subtracting.
	 */
	public static double subtract(double pD1, double pD2) {
		
		BigDecimal b1 = new BigDecimal(pD1);
		BigDecimal b2 = new BigDecimal(pD2);
		
		return Double.parseDouble(b1.setScale(8, BigDecimal.ROUND_HALF_UP).subtract(b2.setScale(8, BigDecimal.ROUND_HALF_UP)).toString());
	}
	
	/**
	 * Divides the exact binary values and rounds the quotient half-up to 8 decimals, so divide(1,
	 * 3) gives 0.33333333; a zero divisor makes BigDecimal throw ArithmeticException.
	 */
	public static double divide(double pD1, double pD2) {
		
		BigDecimal b1 = new BigDecimal(pD1);
		BigDecimal b2 = new BigDecimal(pD2);
		
		return Double.parseDouble(b1.divide(b2, 8, BigDecimal.ROUND_HALF_UP).toString());
	}
	
	/**
	 * Half-up rounding works on the exact binary value, so 2.675, which is stored slightly below
	 * that value, gives "2.67" at scale 2; scale 0 gives no decimal point.
	 */
	public static String roundToString(double p, int pScale) {

		BigDecimal b = new BigDecimal(p);
		return b.setScale(pScale, BigDecimal.ROUND_HALF_UP).toString();
	}
	
	public static void saveImage(String pFilePath, String pDirectoryPath, String pFileName) {
		// The target width is 800 pixels.
		scaleAndSaveImage(pFilePath, pDirectoryPath, pFileName, 800);	
	}
	
	public static void saveThumbnail(String pFilePath, String pDirectoryPath, String pFileName) {
		// The target width is 250 pixels.
		scaleAndSaveImage(pFilePath, pDirectoryPath, pFileName, 250);
	}
	
	private static void scaleAndSaveImage(String pFilePath, String pDirectoryPath, String pFileName, final int pMaxSize) {
		
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options lOptions = new BitmapFactory.Options();
		lOptions.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
		// outHeight.
		BitmapFactory.decodeFile(pFilePath, lOptions);

		int lWidth = lOptions.outWidth;        
		// A missing file, or one that isn't an image, has no width and is not saved.
		if (lWidth <= 0) {
			return;
		}
		int lInSampleSize = 1;
	    // The target is capped at the source width, so smaller images are never enlarged.
	    final int lMaxSize = pMaxSize > lWidth ? lWidth : pMaxSize;
		
		// Halves while the next halving would still stay above the target: for a width of 3000 and
		// a target of 800, the loop goes to 1500 with sample 2 and stops, because 750 is below
		// 800.
		while ((lWidth / 2) > lMaxSize)
		{
			lWidth /= 2;
			lInSampleSize *= 2;
		}
		
		// This factor takes the sampled width down to the target: 800 / 1500 is about 0.533.
		final float mScaleFactor = (float)lMaxSize/ lWidth;
			
		// Decode bitmap with inSampleSize set
		lOptions.inJustDecodeBounds = false;
		lOptions.inDither = false;			
		lOptions.inSampleSize = lInSampleSize;
		// With inScaled off, screen density does not resize the decode, so only the sample size
		// and the matrix change the size.
		lOptions.inScaled = false;
		lOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap lBitmap = BitmapFactory.decodeFile(pFilePath, lOptions);
		
		Bitmap lRotatedBitmap = lBitmap;
		try
		{
		
			// The EXIF tag is read from the source file; an IOException leaves the bitmap
			// unrotated.
			ExifInterface lExifInterface = new ExifInterface(pFilePath);
			int lOrientation  = lExifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_UNDEFINED);
			
			lRotatedBitmap =  applyExifOrientation(lBitmap, lOrientation);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		Matrix lMatrix = new Matrix();			
		lMatrix.postScale(mScaleFactor, mScaleFactor);

		// Rotation happens before scaling, and one factor taken from the source width is applied
		// to both axes.
		Bitmap lScaledBitmap = Bitmap.createBitmap(lRotatedBitmap, 0, 0, lRotatedBitmap.getWidth(), lRotatedBitmap.getHeight(), lMatrix, true);
		
		File lImageFile = AppUtils.createImageFile(pDirectoryPath, pFileName);
		// No folder for it (createImageFile gives null), no image saved.
		if (lImageFile == null) {
			return;
		}
		try {
			FileOutputStream lOutputStream = new FileOutputStream(lImageFile);
			// Written as JPEG at quality 100; FileOutputStream replaces any existing file with
			// that name.
			lScaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100,lOutputStream);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * Maps each EXIF orientation to a matrix; normal, undefined and unknown values return the
	 * input unchanged. In the other cases a new bitmap is drawn and the input is recycled, so
	 * callers must use only the returned bitmap.
	 */
	private static Bitmap applyExifOrientation(Bitmap pInputBitmap, int pOrientation) throws IOException {        
        Matrix lMatrix = new Matrix();
        switch (pOrientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                return pInputBitmap;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                lMatrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                lMatrix.setRotate(180);
                break;
            // A vertical flip is built as a half turn followed by a horizontal mirror.
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                lMatrix.setRotate(180);
                lMatrix.postScale(-1, 1);
                break;
            // Transpose and transverse each combine a quarter turn with a mirror, with the turns
            // in opposite directions.
            case ExifInterface.ORIENTATION_TRANSPOSE:
                lMatrix.setRotate(90);
                lMatrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                lMatrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                lMatrix.setRotate(-90);
                lMatrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                lMatrix.setRotate(-90);
                break;                
            default:
            	return pInputBitmap;
        }
        
        Bitmap lResultBitmap = null;
        try
        {

        	lResultBitmap = Bitmap.createBitmap(pInputBitmap, 0, 0, pInputBitmap.getWidth(), pInputBitmap.getHeight(), lMatrix, true);
	        // The source is recycled only after the transformed copy has been created.
	        pInputBitmap.recycle();
        }
        catch (OutOfMemoryError e)
        {
        	e.printStackTrace();
        }
        return lResultBitmap;
    }
	
	/**
	 * Reads the whole file into an array sized from its length; directories and files longer than
	 * Integer.MAX_VALUE bytes throw RuntimeException right away.
	 */
	public static byte[] readFileBytes(File pFile) {
	    if (pFile.isDirectory()) {
	        throw new RuntimeException(
	                "Unsupported operation, file "+ pFile.getAbsolutePath() +" is a directory");
	    }

	    if (pFile.length() > Integer.MAX_VALUE) {
	        throw new RuntimeException(
	                "Unsupported operation, file "+ pFile.getAbsolutePath() +" is too big");
	    }

	    byte[] ret = new byte[(int) pFile.length()];

	    Exception processingException = null;
	    FileInputStream fileInputStream = null;
	    try {

	        fileInputStream = new FileInputStream(pFile);
	        fileInputStream.read(ret);
	    } catch (Exception e) {
	        processingException = new RuntimeException(
	                "Exception occured on reading file " + pFile.getAbsolutePath(), e);
	    } finally {
	        if (fileInputStream != null) {
	            try {
	                fileInputStream.close();
	            } catch (Exception e) {
	                // A close failure is reported only when the read succeeded, so the first error
	                // is the one kept.
	                if (processingException == null) {
	                    processingException = new RuntimeException(
	                            "Exception occured on closing file"
	                            + pFile.getAbsolutePath(), e);
	                }
	            }
	        }

	        if (processingException != null) {
	            // Read and close failures both leave the method as a RuntimeException wrapping the
	            // recorded exception.
	            throw new RuntimeException(processingException);
	        }
	    }

	    return ret;
	}

	/**
	 * Copies pFrom to pTo, leaving pFrom where it is; false when it can't be written.
	 */
	public static boolean copyFile(File pFrom, File pTo) {
		try {
			// pTo is created or truncated before pFrom is read, and a RuntimeException from
			// readFileBytes still propagates, because only IOException is caught.
			FileOutputStream lOutputStream = new FileOutputStream(pTo);
			try {
				lOutputStream.write(readFileBytes(pFrom));
			} finally {
				lOutputStream.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Turns year-month-day text with hyphens, optionally followed by a space and a time, into
	 * day/month/two-digit year.
	 */
	public static String formatDate(String pDate) {
		final String[] lSplitMinutes = pDate.split(" ");
		final String[] lSplittedDate = lSplitMinutes[0].split("-");
		String lYearStripped = lSplittedDate[0];
		String lMonth = lSplittedDate[1];
		if (lSplittedDate.length == 3)
			lYearStripped = lYearStripped.substring(2, lYearStripped.length());
		return lSplittedDate[2] + "/" + lMonth + "/" + lYearStripped; 
	}
	
	public static int getVersionCode(Context pContext) {
		// Integer.MIN_VALUE is returned when the package lookup fails.
		int lVersionCode = Integer.MIN_VALUE;
		try {
			lVersionCode = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) { }
		return lVersionCode;
	}
	
	/**
	 * Deletes children depth-first, because a directory can be deleted only once it is empty;
	 * every delete result is ignored.
	 */
	public static void deleteRecursively(File pFile) {
		if (pFile.isDirectory()) {
			File[] lFiles = pFile.listFiles();
			for (File f : lFiles) 
				deleteRecursively(f);
		}
		pFile.delete();
	}
	
	public static void addRecord(Context pContext, String pItem) {
		DatabaseHelper lDatabaseHelper = DatabaseHelper.getInstance(pContext);
		// Inserts through a new CacheEntryDao over the shared DatabaseHelper instance.
		CacheEntryDao lCacheEntryDao = new CacheEntryDao(lDatabaseHelper);
		// Records the item as the service of a Notice with an empty content.
		Notice lCacheEntry = new Notice();		
		lCacheEntry.setService(pItem); 
	    lCacheEntry.setContent("");
		lCacheEntryDao.insert(lCacheEntry);
	}
	
	public static void setToggleState(Context pContext, Button pButton, boolean pState) {
		// true shows the yes background with R.string.si aligned left; false shows the no
		// background with R.string.no aligned right.
		if (pState) {
			AppUtils.setBackgroundCompat(pButton, pContext.getResources().getDrawable(R.drawable.bt_toggle_yes));
			pButton.setText(pContext.getResources().getString(R.string.si));		
			pButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		} else {
			AppUtils.setBackgroundCompat(pButton, pContext.getResources().getDrawable(R.drawable.bt_toggle_no));
			pButton.setText(pContext.getResources().getString(R.string.no));
			pButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}
	}
	
	/**
	 * Converts meters to kilometres with two decimals and a unit, so 1500 gives "1.50 Km".
	 */
	public static String formatKm(double pMeters){
		String distance = new String();
		distance =  roundToString( divide(pMeters, 1000) , 2) + " Km";
		return distance;
	}
	
	/**
	 * Same conversion as formatKm without the unit, so 1500 gives "1.50".
	 */
	public static String formatKmNumber(double pMeters){
		String distance = new String();
		distance =  roundToString( divide(pMeters, 1000) , 2);
		return distance;
	}
	
	/**
	 * Above 1000 m the result is whole kilometres, otherwise whole metres, with no unit: 2600
	 * gives "3", 850 gives "850", and exactly 1000 gives "1000".
	 */
	public static String formatDistance(double pMeters) {
		String distance = new String();
		if (pMeters > 1000)
			distance = roundToString(divide(pMeters, 1000), 0);
		else
			distance = roundToString(pMeters, 0);

		return distance;
	}
	
	/**
	 * Return the text with the proper unit depending on the valor of the weight
	 * @param pWeight
	 * @param pText
	 * E.g.:	pWeight = 2000 & pText = "Agua (g)" -> return = Agua (Kg)
	 * 			pWeight = 10   & pText = "Agua"	   -> return = Agua (g)
	 * @return 
	 */
	public static String formatWeightUnit(double pWeight, String pText) {
		// Any existing unit suffix is stripped first so units never stack; a weight of exactly
		// 1000 still counts as grams.
		String lWeightUnitFormated = pText.replace(" (g)", "").replace(" (Kg)", "");
		String lResult = "";
		if (pWeight > 1000)
			lResult = lWeightUnitFormated + " (Kg)";
		else
			lResult = lWeightUnitFormated + " (g)";
		return lResult;
	}
}
