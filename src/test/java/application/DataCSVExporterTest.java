/*
 * Tests the CSV exporter end to end on a 20-record samples file with a 500 us sample period. The
 * export helper writes that file and starts an exporter on it. It waits up to about 5 s for
 * complete and then up to 2 s for the reader thread to end. The tests cover splitting a range into
 * numbered files with annotation columns, a single file keeping its name, cancelling through
 * terminate, and formatting one line from a reply. They also check zero-padding of file indices.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import annotations.Annotation;
import annotations.Annotations;

import csvUtils.CSVOptions;

import dataSource.GroupedSourceDataBufferLists;
import dataSource.SaveDataStruct;
import dataSource.SourceDataBuffer_double;

import instrument.SampleFileInstrument;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataCSVExporterTest {

	@TempDir
	Path dir;

	/** Exports records first to end - 1 of a 20-record recording; record r holds r, 10r, r + 0.5 and r % 2. */
	private SaveDataStruct export(long first, long end, int linesPerFile, Annotations annotations, boolean cancel) throws Exception {
		// Channels V1 and I1 share group A, T1 is in B and Status has an empty group, so a reply
		// holds three groups.
		StringBuilder sb = new StringBuilder("500,V1:A:V,I1:A:mA,T1:B:C,Status::NA\n");
		for(int r=0; r<20; r++) {
			// Record r holds r, 10r, r + 0.5 and r % 2: record 3 gives 3,30,3.5,1.
			sb.append(r).append(",").append(10 * r).append(",").append(r + 0.5).append(",").append(r % 2).append("\n");
		}
		SampleFileInstrument instrument = new SampleFileInstrument(Files.writeString(dir.resolve("samples.csv"), sb));
		SaveDataStruct saveDataStruct = new SaveDataStruct();
		saveDataStruct.annotations = annotations;
		saveDataStruct.deviceChannelsRef = instrument.getDeviceChannels();
		saveDataStruct.rangeStart = first;
		saveDataStruct.rangeEnd = end;
		saveDataStruct.terminate.set(cancel);
		CSVOptions csvOptions = new CSVOptions();
		csvOptions.csvFile = dir.resolve("out.csv").toFile();
		csvOptions.linesPerFile = linesPerFile;
		csvOptions.dataSetLines = end - first;
		DataCSVExporter exporter = new DataCSVExporter(instrument.createView(0), saveDataStruct, csvOptions);
		// Polls at most 100 times at 50 ms each before failing.
		for(int i=0; i<100 && !saveDataStruct.complete.get(); i++) {
			Thread.sleep(50);
		}
		assertTrue(saveDataStruct.complete.get());
		exporter.readThread.join(2000);
		assertFalse(exporter.readThread.isAlive());
		return saveDataStruct;
	}

	private List<String> read(String name) throws Exception {
		return Files.readAllLines(dir.resolve(name));
	}

	@Test
	void exportsRangeIntoFilesWithAnnotations() throws Exception {
		Annotations annotations = new Annotations();
		Annotation trip = new Annotation(5, "Marker", "Trip", "over \"limit\"");
		trip.getAdditionText().add("!");
		annotations.add(trip);
		annotations.add(new Annotation(3, "User", null, "Start"));
		// Records 2 to 6 are 5 lines; at 3 per file they fill out_1 with records 2 to 4 and out_2
		// with records 5 and 6. The annotations are added out of record order, so the sorted list
		// must reorder them.
		assertEquals(2, export(2, 7, 3, annotations, false).getFileCount());
		String header = "\"Time us\",\"V1 A V\",\"I1 A mA\",\"T1 B C\",\"Status\",\"Annotation Type\",\"Annotation Text\"";
		// The time is the record number times 500 us, so record 2 is at 1000. Lines without an
		// annotation end in two empty fields.
		assertEquals(List.of(header, "1000,2.0,20.0,2.5,0.0,,", "1500,3.0,30.0,3.5,1.0,\"User\",\"Start\"",
				"2000,4.0,40.0,4.5,0.0,,"), read("out_1.csv"));
		// The type column shows the user type Trip rather than Marker. The text's double quotes
		// become single quotes, and the extra text "!" is appended to it.
		assertEquals(List.of(header, "2500,5.0,50.0,5.5,1.0,\"Trip\",\"over 'limit'!\"", "3000,6.0,60.0,6.5,0.0,,"),
				read("out_2.csv"));
	}

	@Test
	void singleFileKeepsNameAndStopsAtRangeEnd() throws Exception {
		// With null annotations there are no annotation columns. At 1000 lines per file the output
		// is one file that keeps the name out.csv, and it ends before record 4.
		export(2, 4, 1000, null, false);
		assertEquals(List.of("\"Time us\",\"V1 A V\",\"I1 A mA\",\"T1 B C\",\"Status\"", "1000,2.0,20.0,2.5,0.0",
				"1500,3.0,30.0,3.5,1.0"), read("out.csv"));
	}

	@Test
	void cancelStopsAfterCurrentFile() throws Exception {
		// Without cancelling, records 2 to 5 at 2 per file would make 2 files; the preset
		// terminate leaves only the first.
		assertEquals(1, export(2, 6, 2, null, true).getFileCount());
		assertFalse(Files.exists(dir.resolve("out_2.csv")));
	}

	@Test
	void lineDataLeavesMissingGroupsEmptyAndStopsAtDataEnd() {
		GroupedSourceDataBufferLists reply = new GroupedSourceDataBufferLists();
		reply.add(new GroupedSourceDataBufferLists.Group());
		reply.get(0).bufferList.add(new SourceDataBuffer_double(new double[] {1.5}));
		StringBuilder sb = new StringBuilder();
		// The reply has one group but 3 value fields are asked for, so the two missing fields stay
		// empty: 500,1.5,,.
		DataCSVExporter.getLineData(reply, 0, 3, sb, 500, ",");
		assertEquals("500,1.5,,", sb.toString());
		sb = new StringBuilder();
		// Line index 1 is past the single value in the buffer, so only the time and one delimiter
		// are written.
		DataCSVExporter.getLineData(reply, 1, 3, sb, 1000, ",");
		assertEquals("1000,", sb.toString());
	}

	@Test
	void fileNamesPadIndexToFileCount() {
		CSVOptions csvOptions = new CSVOptions();
		// 12 files have a two-digit count, so the index format pads to two digits.
		csvOptions.numberOfFiles = 12;
		csvOptions.createFileIndexFormat();
		assertEquals("out_01", csvOptions.createFileName("out", 1));
		assertEquals("out_12", csvOptions.createFileName("out", 12));
	}

}
