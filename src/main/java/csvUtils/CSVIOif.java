package csvUtils;

import java.io.IOException;
import java.io.Writer;

/**
 * A source of CSV lines: a header line, then data lines until an empty one.
 */
public interface CSVIOif {

	String csvGetHeaderLine(String delim);

	/**
	 * An empty line ends the file.
	 */
	String csvGetNextLine();

	void csvTidyUp();

	default void csvSaveToFile(Writer writer, String delimiter, String lineTerminator) throws IOException {
		writer.write(csvGetHeaderLine(delimiter));
		writer.write(lineTerminator);
		String line;
		while(!(line = csvGetNextLine()).isEmpty()) {
			writer.write(line);
			writer.write(lineTerminator);
		}
		csvTidyUp();
	}

	static String toCSVStringStatic(double value) {
		return String.valueOf(value);
	}

}
