/*
 * Shares one save's inputs and progress between the caller and the exporting thread. The
 * terminate, complete and percent fields are atomic, so either thread can read or set them. The
 * file count and destination name are plain fields, so the caller reads the count only after
 * complete is set.
 */
package dataSource;

import annotations.Annotations;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The range, channels and annotations to save, and the progress of the save.
 */
public class SaveDataStruct {

	public Annotations annotations;
	public DeviceChannels deviceChannelsRef;
	public long rangeStart;
	public long rangeEnd;
	/**
	 * Set before the export starts, this stops the export after the current file: a range of 2 to
	 * 6 at 2 lines per file then writes only 1 file.
	 */
	public AtomicBoolean terminate = new AtomicBoolean(false);
	public AtomicBoolean complete = new AtomicBoolean(false);
	public AtomicInteger fileCopyPercent = new AtomicInteger(0);
	private int numberOfFiles;
	private int fileCount;
	private String currentDestFileName;

	public void setNumberOfFiles(int numberOfFiles) {
		this.numberOfFiles = numberOfFiles;
	}

	public void incrementFileCount() {
		// Not atomic; one thread increments it, and the other reads it once complete is true.
		fileCount++;
	}

	public int getFileCount() {
		return fileCount;
	}

	public void setFileCopyPercent(int percent) {
		fileCopyPercent.set(percent);
	}

	public void setCurrentDestFileName(String currentDestFileName) {
		this.currentDestFileName = currentDestFileName;
	}

}
