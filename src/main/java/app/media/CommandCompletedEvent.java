package app.media;

import java.io.File;

/**
 * Posted when an FFmpeg command that writes a video has ended: the output file, its name and folder,
 * and FFmpeg's result code (0 on success).
 */
public class CommandCompletedEvent {
    private final File file;
    private final String fileName;
    private final String folderPath;
    private final int resultCode;

    public CommandCompletedEvent(File file, String fileName, String folderPath, int resultCode) {
        this.file = file;
        this.fileName = fileName;
        this.folderPath = folderPath;
        this.resultCode = resultCode;
    }

    public File getFile() {
        return file;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public int getResultCode() {
        return resultCode;
    }
}
