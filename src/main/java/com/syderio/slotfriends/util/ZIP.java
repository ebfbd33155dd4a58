/*
 * Extracts a zip archive entry by entry. It makes folders for directory entries and for each
 * file's parent, then copies the file's bytes.
 */
package com.syderio.slotfriends.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZIP {
	/**
	 * Unpacks every entry of the zip file into the folder, keeping the entries' paths.
	 */
	public static void UnZipFolder(String zipFile, String folder) throws Exception {
		ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
		try {
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File file = new File(folder, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// Entries can come without their directory entries, so each file's parent folder
				// is made here.
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				try {
					// copy stops at the end of the current entry, and the zip stream stays open
					// for the next one.
					IOUtil.copy(in, out);
				} finally {
					out.close();
				}
			}
		} finally {
			in.close();
		}
	}
}
