/*
 * Extracts every entry of a zip file to disk under a target folder, keeping the archive's folder
 * layout.
 */
package com.welsazo.android.learnenglishword.aa.util;

import com.google.api.client.util.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtil {

	/**
	 * Unpacks every entry of the zip into the folder, making subfolders. A bad zip throws
	 * IOException.
	 */
	public static void upZipFile(File zip, File folder) throws IOException {
		ZipFile zipFile = new ZipFile(zip);
		try {
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				// Entry names resolve under the folder, so "img/a.png" lands at folder/img/a.png.
				File file = new File(folder, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// Parents are made here because an archive may list a file without a separate
				// entry for its folder.
				file.getParentFile().mkdirs();
				// A file that is already there is overwritten.
				OutputStream out = new FileOutputStream(file);
				try {
					IOUtils.copy(zipFile.getInputStream(entry), out);
				} finally {
					out.close();
				}
			}
		} finally {
			// The archive is closed even when an entry fails part way.
			zipFile.close();
		}
	}
}
