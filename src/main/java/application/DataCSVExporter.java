/*
 * Exports a record range from a stream view into one or more CSV files using a writer thread and a
 * reader thread. The constructor works out the file count, builds the header and starts the
 * writer, which runs toCSV and then shuts the view down. toCSV starts the reader (run), whose read
 * requests deliver buffer groups into replyQ. csvGetNextLine takes those replies and formats one
 * line per record. The dataProcessingBegun flag paces the reader: it issues the next read only
 * after the writer has accepted the previous reply. Progress, file names and completion are
 * reported through saveDataStruct.
 */
package application;

import Channels.ChannelInfoRecord;

import annotations.Annotation;

import csvUtils.CSVIOif;
import csvUtils.CSVOptions;

import dataSource.BufferDataStats;
import dataSource.BufferDataStatsFactory;
import dataSource.DeviceChannels;
import dataSource.GroupedSourceDataBufferLists;
import dataSource.ReadRequestBlock;
import dataSource.SaveDataStruct;
import dataSource.SourceDataBufferListErrorCode;
import dataSource.SourceDataBuffer_double;
import dataSource.StreamSourceView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.collections.transformation.SortedList;

public class DataCSVExporter implements Runnable, CSVIOif {

	/**
	 * Shared across exports to number thread names; each export takes two values, one for the
	 * reader and one for the writer.
	 */
	static int uID=0;

	final StreamSourceView dataView;
	final SaveDataStruct saveDataStruct;
	final CSVOptions csvOptions;

	/**
	 * Created here with this as its Runnable but only started from toCSV on the writer thread.
	 */
	protected Thread readThread = new Thread(this);
	private LinkedBlockingQueue<GroupedSourceDataBufferLists> replyQ = new LinkedBlockingQueue<>();
	private String headerString = null;
	private boolean terminateFromDataRead = false;
	private SortedList<Annotation> sortedAnnotations = null;

	public DataCSVExporter(StreamSourceView dataView, SaveDataStruct saveDataStruct,
			CSVOptions csvOptions) {
		this.dataView = dataView;
		this.saveDataStruct = saveDataStruct;
		this.csvOptions = csvOptions;

		// When there are no annotations, sortedAnnotations stays null and both the header and the
		// lines leave out the annotation columns.
		if(saveDataStruct.annotations != null) {
			sortedAnnotations = saveDataStruct.annotations.getSortedAnnotationList();
		}
		initialise();
		this.readThread.setName(new StringBuilder("DataCSVReader_").append(uID++).toString());
		Runnable writeRunnable = new Runnable() {
			@Override
			public void run() {
				toCSV();
				// The view is shut down only after every file has been written.
				dataView.shutdown();
			}
		};

		Thread writeThread = new Thread(writeRunnable);
		writeThread.setName(new StringBuilder("DataCSVWriter_").append(uID++).toString());
		writeThread.start();
	}

	private void initialise() {
		// Ceiling division, e.g. 2500 lines at 1000 per file gives 2, then 2000 < 2500 raises it
		// to 3. A zero linesPerFile throws ArithmeticException.
		long fileCount = csvOptions.dataSetLines / csvOptions.linesPerFile;
		if((fileCount * csvOptions.linesPerFile) < csvOptions.dataSetLines) {
			fileCount++;
		}
		csvOptions.numberOfFiles = (int)fileCount;
		csvOptions.createFileIndexFormat();
		createHeaderString();
	}

	/**
	 * Column order is time, then one column per channel, then two annotation columns. A channel
	 * header is its name, plus the group unless the name is "Status", plus the units unless they
	 * are "NA"; e.g. "V1", "A", "V" gives "V1 A V".
	 */
	private void createHeaderString() {
		StringBuilder sb = new StringBuilder();
		sb.append("\"Time us\"");
		for(int i=0; i<saveDataStruct.deviceChannelsRef.size(); i++){
			ChannelInfoRecord dc = saveDataStruct.deviceChannelsRef.get(i);
			sb.append(csvOptions.getDelimiter());
			sb.append("\"");
			String name = dc.name;
			String group = dc.getGroup();
			String units = dc.getUnits();
			sb.append(dc.name);
			if(!name.equals("Status")) {
				sb.append(new StringBuilder(" ").append(group).toString());
			}
			if( ! ("NA".equals(units))) {
				sb.append(new StringBuilder(" ").append(units).toString());
			}
			sb.append("\"");
		}
		if(sortedAnnotations != null) {
			sb.append(csvOptions.getDelimiter());
			sb.append("\"Annotation Type\"");
			sb.append(csvOptions.getDelimiter());
			sb.append("\"Annotation Text\"");
		}
		headerString = sb.toString();
	}


	private void toCSV(){
		boolean done = false;

		int thisFileIdx = 1;

		// The path must contain a dot. The text before the last dot becomes the base for the
		// numbered file names, and the dot and everything after it is reused as the extension.
		String path = csvOptions.csvFile.getPath();
		int pos = path.lastIndexOf(".");
		String fNameBase = path.substring(0,pos);
		String fNameExt = path.substring(pos);

		saveDataStruct.setNumberOfFiles(csvOptions.numberOfFiles);

		// Start the data read thread
		readThread.start();

		// Write one file per pass until all files are written
		while(done == false) {
			done = saveDataStruct.terminate.get();

			try {
				// Each file restarts its progress and line count, then gets the 1-based index in
				// its name.
				saveDataStruct.incrementFileCount();
				saveDataStruct.setFileCopyPercent(0);

				setRequiredLinesInCurrentFile(csvOptions.linesPerFile);

				String fileName = csvOptions.createFileName(fNameBase, thisFileIdx);
				FileWriter fw = new FileWriter(new StringBuilder(fileName).append(fNameExt).toString());
				// The writer, and with it the FileWriter, is closed once csvSaveToFile returns. An
				// IOException is printed and the loop moves on to the next index.
				try (BufferedWriter writer = new BufferedWriter(fw)) {
					File f = new File(new StringBuilder(fileName).append(fNameExt).toString());

					saveDataStruct.setCurrentDestFileName(f.getName());

					csvSaveToFile(writer, csvOptions.getDelimiter(), csvOptions.getLineTerminator());
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			thisFileIdx++;
			// Stops after numberOfFiles files, or sooner if saveDataStruct.terminate is set.
			done = saveDataStruct.terminate.get() || thisFileIdx > csvOptions.numberOfFiles;
		}

		// Reader thread can now quit
		terminateReadThread = true;

		// Completion is flagged without waiting for the reader thread to finish.
		saveDataStruct.complete.set(true);
	}

	/**
	 * Volatile because the writer thread sets it and the reader thread polls it.
	 */
	private volatile boolean terminateReadThread = false;
	/**
	 * The writer sets this when it accepts a reply, and the reader clears it with getAndSet, so
	 * each accepted reply frees exactly one further read.
	 */
	private AtomicBoolean dataProcessingBegun = new AtomicBoolean(false);
	private int fileSetDataFields;

	/**
	 * Reader loop with three states. When the range is used up, it waits until the writer accepts
	 * the last reply or a stop is requested. While a read is pending or a reply is still queued,
	 * it waits for that acceptance, yielding between checks. Otherwise it issues the next read.
	 * With no channels it ends at once. It always finishes by queueing a NoDataForRange buffer, so
	 * a writer blocked on take wakes up.
	 */
	@Override
	public void run() {
		boolean done = false;
		boolean readPending = false;
		// Each read covers at most one file's worth of records.
		int readLen = csvOptions.linesPerFile;		// read all lines for this file
		double readZoomLevel = 1.0;
		int readEndRecordNo = -1;
		long startRec  = saveDataStruct.rangeStart;
		long endRec = saveDataStruct.rangeEnd;
		DeviceChannels deviceChannelsRef = saveDataStruct.deviceChannelsRef;

		fileSetDataFields = deviceChannelsRef.size();

		BufferDataStats[] bufferDataStats = BufferDataStatsFactory.makeArrayBufferDataStatsFull(deviceChannelsRef.size());

		while(!done) {
			// Once the range is used up, the reader waits for the writer to take the last reply
			// before it stops, or for the writer to stop.
			if(startRec >= endRec) {
				done = this.dataProcessingBegun.getAndSet(false) || terminateReadThread;//Allow data processing to finish
				continue;
			}
			else if(readPending || !replyQ.isEmpty()) {
				if(this.dataProcessingBegun.getAndSet(false)){
					readPending = false;
				}
				else {
					Thread.yield();
				}
				done = terminateReadThread;
				continue;
			}
			else if (deviceChannelsRef.size() != 0) {
				// For a range of 0 to 2500 with 1000 lines per file, the reads are 1000, 1000 and
				// then 500.
				readLen = (int)Math.min(readLen, endRec - startRec);	// the last read stops at the range end
				ReadRequestBlock rrb = new ReadRequestBlock(replyQ, readLen, readZoomLevel, deviceChannelsRef, startRec,
						readEndRecordNo, bufferDataStats, null);
				dataView.readData(rrb);
				startRec += readLen;
				readPending = true;
			}
			else {
				done = true;
			}
		}
		try {
			replyQ.put(GroupedSourceDataBufferLists.createNoDataForRangeBuffer());
		} catch (InterruptedException e) {}
	}


	/**
	 * The first two counters are per file and reset by setRequiredLinesInCurrentFile.
	 * countTotalLines runs across the whole export and sets each line's record number.
	 */
	private int requiredLinesInCurrentFile = 0;
	private int countLinesInCurrentFile = 0;
	private long countTotalLines = 0;
	private GroupedSourceDataBufferLists dataForProcessing = null;
	private int dataProcessingIdx = 0;

	private void setDataForProcessing(GroupedSourceDataBufferLists dataBufferList) {
		dataForProcessing = dataBufferList;
		dataProcessingIdx = 0;
	}

	private void setRequiredLinesInCurrentFile(int value) {
		countLinesInCurrentFile = 0;
		requiredLinesInCurrentFile = value;
	}

	@Override
	public void csvTidyUp() {
		// Nothing to do
	}

	@Override
	public String csvGetHeaderLine(String delim) {
		return headerString;
	}

	/**
	 * Progress is count over quota, e.g. 250 of 1000 gives 25; at zero or one line it reports 0.
	 * At the quota it returns an empty line. A reply is used up when the index reaches the valid
	 * length of the first buffer in the first group, and then the next reply is taken, blocking if
	 * none is queued. An empty reply produces no line. It stops both sides unless its error code
	 * is DummyData, which is skipped.
	 */
	@Override
	public String csvGetNextLine() {
		String line = "";
		int percentDone;

		if(countLinesInCurrentFile <= 1)
			percentDone = 0;
		else
			percentDone = (int)(((float)countLinesInCurrentFile / requiredLinesInCurrentFile) * 100);
		saveDataStruct.fileCopyPercent.set(percentDone);

		if(countLinesInCurrentFile == requiredLinesInCurrentFile)
			return line;

		if(dataForProcessing != null) {
			int dataRecords = dataForProcessing.get(0).bufferList.get(0).getValidDataElementLen();
			if(dataProcessingIdx >= dataRecords) {
				setDataForProcessing(null);//Need new data
			}
		}

		if(dataForProcessing == null) {
			try {
				GroupedSourceDataBufferLists dataBufferList = replyQ.take();
				if(dataBufferList.get(0).bufferList.size() == 0) {
					if(dataBufferList.errorCode == SourceDataBufferListErrorCode.NoDataForRange){
						terminateFromDataRead = true;
						terminateReadThread = true;
					}
					else if(dataBufferList.errorCode != SourceDataBufferListErrorCode.DummyData){
						//if this is not dummy data this is a genuine error.
						terminateFromDataRead = true;
						terminateReadThread = true;
					}
				}
				else if(dataBufferList != null){
					setDataForProcessing(dataBufferList);
					dataProcessingBegun.set(true);//This will release the read thread to issue data requests
				}
			} catch (InterruptedException  e) {
			}
		}
		if(dataForProcessing != null) {
			line = getLine(dataForProcessing, dataProcessingIdx);
			dataProcessingIdx++;
			countLinesInCurrentFile++;
		}
		// An empty line means move to the next file
		return line;
	}

	/**
	 * The record number is rangeStart plus the running total before it is incremented. The time
	 * stamp is that record times the sample period, e.g. rangeStart 100, fifth line overall and a
	 * 1000 us period give record 104 and 104000.
	 */
	private String getLine(GroupedSourceDataBufferLists dataForProcessing, int dataProcessingIdx) {
		StringBuilder sb = new StringBuilder();

		long thisRecord = this.saveDataStruct.rangeStart + this.countTotalLines++;
		long timeStamp = thisRecord * dataView.getSamplePeriodUS();

		getLineData(dataForProcessing, dataProcessingIdx, fileSetDataFields, sb, timeStamp, csvOptions.getDelimiter());
		getLineAnnotations(sb, thisRecord, csvOptions.getDelimiter());

		return sb.toString();
	}

	/**
	 * Fills dataFields columns by walking each group's channels in turn and moving to the next
	 * group when one runs out, e.g. groups of 2 and 1 channels fill columns g0c0, g0c1, g1c0.
	 * Columns past the last group get only a delimiter. An index beyond a channel's data drops
	 * that group and leaves empty fields. In the first group it returns at once, so the line stays
	 * shorter.
	 */
	public static void getLineData(GroupedSourceDataBufferLists groupedSourceDataBufferLists, int groupedDataIndex,
			int dataFields, StringBuilder sb, long timeStamp, String delimiter) {
		sb.append(timeStamp);
		int groupIdx = 0;
		int channelCount = 0;
		List<SourceDataBuffer_double> bufferList = groupedSourceDataBufferLists.get(0).bufferList;
		for(int i=0; i<dataFields; i++) {
			sb.append(delimiter);
			if(bufferList != null && channelCount >= bufferList.size()) {
				channelCount=0;
				groupIdx++;
				if(groupIdx < groupedSourceDataBufferLists.size()) {
					bufferList = groupedSourceDataBufferLists.get(groupIdx).bufferList;
				}
				else {
					bufferList = null;
				}
			}
			if(bufferList != null) {
				if(groupedDataIndex < bufferList.get(channelCount).getData().length) {
					sb.append(CSVIOif.toCSVStringStatic(bufferList.get(channelCount).getData()[groupedDataIndex]));
				}
				else {
					bufferList = null;
					if(groupIdx == 0) {
						//All data added so quit (end of range reached)
						return;
					}
				}
			}
			channelCount++;
		}
	}

	/**
	 * Scans every annotation for each line. Each annotation starting at this record adds a type
	 * column and a text column, so several matches widen the line. No match adds two empty fields
	 * to keep the columns aligned.
	 */
	public void getLineAnnotations(StringBuilder sb, long thisRecord, String delimiter) {
		if(sortedAnnotations != null) {
			boolean annoFound = false;
			for(Annotation anno : sortedAnnotations) {
				if(anno.getStartRecordNumber() == thisRecord) {
					sb.append(delimiter);
					sb.append( new StringBuilder("\"").append(annotationTypeToString(anno)).append("\"").toString());
					sb.append(delimiter);
					sb.append(new StringBuilder("\"").append(textDataToString(anno)).append("\"").toString());
					annoFound = true;
				}
			}
			if(! annoFound) {
				sb.append(delimiter);
				sb.append(delimiter);
				return;
			}
		}
	}

	private String annotationTypeToString(Annotation anno) {
		String retVal=null;
		// A user type, when present, takes the place of the annotation type's name.
		if(anno.getUserType() != null) {
			retVal = anno.getUserType();
		}
		if(retVal == null) {
			retVal = anno.getAnnotationType().toString();
		}
		return retVal;
	}

	private String textDataToString(Annotation anno) {
		// Joins the text pieces and then the additional pieces with no separator; either list may
		// be null.
		StringBuilder sb = new StringBuilder();
		if(anno.getText() != null) {
			for(String s : anno.getText()) {
				sb.append(s);
			}
		}
		if(anno.getAdditionText() != null) {
			for(String s : anno.getAdditionText()) {
				sb.append(s);
			}
		}
		String retVal = sb.toString();
		return retVal.replaceAll("\"", "'");//replace double quote with single quote so not to muddle CSV file.
	}

}
