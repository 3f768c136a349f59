package csvUtils;

import java.io.File;

public class CSVOptions {

	public File csvFile;
	public long dataSetLines;
	public int linesPerFile;
	public int numberOfFiles;
	private String fileIndexFormat;

	public String getDelimiter() {
		return ",";
	}

	public String getLineTerminator() {
		return "\r\n";
	}

	/**
	 * Pads the file index to the width of the file count: 12 files give _01 to _12.
	 */
	public void createFileIndexFormat() {
		fileIndexFormat = new StringBuilder("_%0").append(String.valueOf(numberOfFiles).length()).append("d").toString();
	}

	/**
	 * A single file keeps the chosen name; with several, each name gets its index.
	 */
	public String createFileName(String base, int index) {
		if(numberOfFiles <= 1) {
			return base;
		}
		return new StringBuilder(base).append(String.format(fileIndexFormat, index)).toString();
	}

}
