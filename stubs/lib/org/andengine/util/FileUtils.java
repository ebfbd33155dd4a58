// Stand-in for AndEngine (GLES2-AnchorCenter): keeps the entity tree, renders nothing.
package org.andengine.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
	/** Deletes a file, or a directory with all it holds. */
	public static boolean delete(final File pFile) {
		if (pFile.isDirectory()) {
			final File[] children = pFile.listFiles();
			if (children != null) {
				for (final File child : children) {
					FileUtils.delete(child);
				}
			}
		}
		return pFile.delete();
	}

	public static String[] readLines(final File pFile) throws IOException {
		final List<String> lines = new ArrayList<String>();
		final BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(pFile), "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
		} finally {
			reader.close();
		}
		return lines.toArray(new String[lines.size()]);
	}
}
