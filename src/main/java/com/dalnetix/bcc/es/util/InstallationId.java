/*
 * Returns an ID for this installation, stored in a file in the app's files directory. On first use
 * the file gets a random UUID, and the value read back is cached in a static field. Because the
 * method is synchronized, concurrent first calls cannot both write the file, and any I/O error is
 * rethrown as RuntimeException.
 */
package com.dalnetix.bcc.es.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.UUID;

public final class InstallationId {
	private static String cachedInstallationId = null;
	
	public synchronized static String getInstallationId(Context pContext) {
		if (cachedInstallationId == null) {
			File lInstallationFile = new File(pContext.getFilesDir(), "INSTALLATION");
			try {
				if (!lInstallationFile.exists()) {
					FileOutputStream lFileOutputStream = new FileOutputStream(lInstallationFile);
					lFileOutputStream.write(UUID.randomUUID().toString().getBytes());
					lFileOutputStream.close();
				}
				
				RandomAccessFile lRandomAccessFile = new RandomAccessFile(lInstallationFile, "r");
				byte[] lInstallationIdBytes = new byte[(int) lRandomAccessFile.length()];
				lRandomAccessFile.readFully(lInstallationIdBytes);
				lRandomAccessFile.close();
				
				// Bytes are decoded with the platform default charset, the same charset getBytes
				// used to write them.
				cachedInstallationId = new String(lInstallationIdBytes);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		
		return cachedInstallationId;
	}
}
