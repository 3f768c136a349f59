package dataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of one reply: one group of channel buffers for each run of channels that share a group.
 */
public class GroupedSourceDataBufferLists extends ArrayList<GroupedSourceDataBufferLists.Group> {

	private static final long serialVersionUID = 1L;

	public SourceDataBufferListErrorCode errorCode;

	public static class Group {
		public List<SourceDataBuffer_double> bufferList = new ArrayList<>();
	}

	public static GroupedSourceDataBufferLists createNoDataForRangeBuffer() {
		GroupedSourceDataBufferLists retVal = new GroupedSourceDataBufferLists();
		retVal.add(new Group());
		retVal.errorCode = SourceDataBufferListErrorCode.NoDataForRange;
		return retVal;
	}

}
