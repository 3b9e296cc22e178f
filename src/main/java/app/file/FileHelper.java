/*
 * Thin instance wrappers around building a File from a path, File.exists and File.length, with no
 * checks added.
 */
package app.file;

import java.io.File;

class FileHelper {
    public boolean exists(File file) {
        return file.exists();
    }

    public File toFile(String fileName) {
        return new File(fileName);
    }

    public long length(File file) {
        return file.length();
    }
}
