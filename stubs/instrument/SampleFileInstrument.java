package instrument;

import Channels.ChannelInfoRecord;

import dataSource.DeviceChannels;
import dataSource.GroupedSourceDataBufferLists;
import dataSource.ReadRequestBlock;
import dataSource.SourceDataBuffer_double;
import dataSource.StreamSource;
import dataSource.StreamSourceView;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the measuring instrument: it is not rebuilt here. It replays a samples file whose
 * first line is the sample period in us, then one name:group:units per channel
 * (500,V1:A:V,I1:A:mA,Status::NA), and whose further lines hold one record each, one value a channel.
 */
public class SampleFileInstrument implements StreamSource, StreamSourceView {

	private final DeviceChannels deviceChannels = new DeviceChannels();
	private final List<double[]> records = new ArrayList<>();
	private long samplePeriodUS;

	public SampleFileInstrument(Path samplesFile) {
		try {
			List<String> lines = Files.readAllLines(samplesFile);
			String[] header = lines.get(0).split(",");
			samplePeriodUS = Long.parseLong(header[0].trim());
			for(int i=1; i<header.length; i++) {
				String[] c = header[i].split(":", -1);
				deviceChannels.add(new ChannelInfoRecord(c[0], c[1], c[2]));
			}
			for(String line : lines.subList(1, lines.size())) {
				String[] v = line.split(",");
				double[] record = new double[v.length];
				for(int i=0; i<v.length; i++) {
					record[i] = Double.parseDouble(v[i]);
				}
				records.add(record);
			}
		} catch (IOException | IndexOutOfBoundsException e) {
			records.clear();
		}
	}

	public DeviceChannels getDeviceChannels() {
		return deviceChannels;
	}

	@Override
	public boolean isValid() {
		return !records.isEmpty();
	}

	@Override
	public StreamSourceView createView(int viewId) {
		return this;
	}

	/**
	 * Replies with the requested records, clipped to the end of the data, one group for each run of
	 * channels that share a group.
	 */
	@Override
	public void readData(ReadRequestBlock rrb) {
		int first = (int)rrb.startRecordNo;
		int end = Math.min(first + rrb.recordCount, records.size());
		if(first >= end) {
			rrb.replyQ.add(GroupedSourceDataBufferLists.createNoDataForRangeBuffer());
			return;
		}
		GroupedSourceDataBufferLists reply = new GroupedSourceDataBufferLists();
		String group = null;
		for(ChannelInfoRecord channel : rrb.deviceChannels) {
			if(reply.isEmpty() || !channel.getGroup().equals(group)) {
				reply.add(new GroupedSourceDataBufferLists.Group());
				group = channel.getGroup();
			}
			int idx = deviceChannels.indexOf(channel);
			double[] data = new double[end - first];
			for(int r=first; r<end; r++) {
				data[r - first] = records.get(r)[idx];
			}
			reply.get(reply.size() - 1).bufferList.add(new SourceDataBuffer_double(data));
		}
		rrb.replyQ.add(reply);
	}

	@Override
	public void shutdown() {
	}

	@Override
	public long getSamplePeriodUS() {
		return samplePeriodUS;
	}

}
