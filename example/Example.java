/*
 * Runs one CSV export from the command line. It prints the application header, sets the connected
 * device string and reports how it is judged, and replays a samples file as the stream source. It
 * adds one "User" annotation for each argument after the sixth, then starts the exporter. It polls
 * the completion flag every 50 ms and finally prints the name of each file written.
 */
import annotations.Annotation;
import annotations.Annotations;

import appBase.AppVersion;

import application.ChartWindowCmdGUI;
import application.DataCSVExporter;
import application.Globals;

import csvUtils.CSVOptions;

import dataSource.SaveDataStruct;
import dataSource.StreamSourceView;

import instrument.SampleFileInstrument;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Example caller, in the place of the rest of the program: DEVICE SAMPLES OUT.csv LINES_PER_FILE
 * FIRST END [RECORD=TEXT ...]
 */
public class Example {

	public static void main(String[] args) throws InterruptedException {
		List<String> header = new ArrayList<>();
		AppVersion.getAppHeaderInfo(header);
		header.forEach(System.out::println);

		ChartWindowCmdGUI cmdGUI = Globals.chartWindowCmdGUI;
		cmdGUI.setConnectedDevice(Objects.toString(args[0], ""));	// -Dexec.arguments gives an empty DEVICE as null
		System.out.println("Device: " + cmdGUI.getUserDeviceString() + ", valid: " + cmdGUI.isValidDevice()
				+ ", null device: " + cmdGUI.isNullDevice());

		SampleFileInstrument instrument = new SampleFileInstrument(Path.of(args[1]));
		cmdGUI.setStreamSource(instrument);
		StreamSourceView view = cmdGUI.createDataView();
		// A source with no records gives no view, so the run stops here with exit code 1 before
		// anything is exported.
		if(view == null) {
			System.out.println("No valid stream source came");
			System.exit(1);
		}

		// Each extra argument has the form RECORD=TEXT. The limit of 2 on the split keeps any
		// further '=' inside the text.
		for(int i=6; i<args.length; i++) {
			// The list is created only when there is at least one extra argument; with none,
			// Globals.annotations stays as it was.
			if(Globals.annotations == null) {
				Globals.annotations = new Annotations();
			}
			String[] a = args[i].split("=", 2);
			Globals.annotations.add(new Annotation(Long.parseLong(a[0]), "User", null, a[1]));
		}

		SaveDataStruct saveDataStruct = new SaveDataStruct();
		saveDataStruct.annotations = Globals.annotations;
		saveDataStruct.deviceChannelsRef = instrument.getDeviceChannels();
		saveDataStruct.rangeStart = Long.parseLong(args[4]);
		saveDataStruct.rangeEnd = Long.parseLong(args[5]);
		CSVOptions csvOptions = new CSVOptions();
		csvOptions.csvFile = new File(args[2]);
		csvOptions.linesPerFile = Integer.parseInt(args[3]);
		// The line count is end minus first, because the end record is not exported: first 2 and
		// end 7 give 5 lines.
		csvOptions.dataSetLines = saveDataStruct.rangeEnd - saveDataStruct.rangeStart;

		new DataCSVExporter(view, saveDataStruct, csvOptions);
		// The exporter works on its own thread, so this thread waits here until complete is set.
		while(!saveDataStruct.complete.get()) {
			Thread.sleep(50);
		}
		String path = csvOptions.csvFile.getPath();
		int pos = path.lastIndexOf(".");
		// Each name is the path up to its last dot, then the index part from createFileName, then
		// the extension. For out.csv split into 2 files this gives out_1.csv and out_2.csv.
		for(int i=1; i<=saveDataStruct.getFileCount(); i++) {
			System.out.println("Wrote " + csvOptions.createFileName(path.substring(0, pos), i) + path.substring(pos));
		}
	}

}
