/*
 * Carries one read request to a stream view: the channels to read, the first record number, a
 * record count and the queue that the view puts its reply on. Every field is final and set once by
 * the constructor. SampleFileInstrument reads only replyQ, recordCount, deviceChannels and
 * startRecordNo.
 */
package dataSource;

import java.util.concurrent.LinkedBlockingQueue;

public class ReadRequestBlock {

	/**
	 * A blocking queue, so the requester can wait on take until the view has replied.
	 */
	public final LinkedBlockingQueue<GroupedSourceDataBufferLists> replyQ;
	public final int recordCount;
	public final double zoomLevel;
	public final DeviceChannels deviceChannels;
	public final long startRecordNo;
	public final int endRecordNo;
	public final BufferDataStats[] bufferDataStats;
	public final Object context;

	public ReadRequestBlock(LinkedBlockingQueue<GroupedSourceDataBufferLists> replyQ, int recordCount, double zoomLevel,
			DeviceChannels deviceChannels, long startRecordNo, int endRecordNo, BufferDataStats[] bufferDataStats,
			Object context) {
		this.replyQ = replyQ;
		this.recordCount = recordCount;
		this.zoomLevel = zoomLevel;
		this.deviceChannels = deviceChannels;
		this.startRecordNo = startRecordNo;
		this.endRecordNo = endRecordNo;
		this.bufferDataStats = bufferDataStats;
		this.context = context;
	}

}
