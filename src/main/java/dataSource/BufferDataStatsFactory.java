/*
 * Builds an array of the given size in which every slot holds a new stats object. A size of zero
 * gives an empty array.
 */
package dataSource;

public class BufferDataStatsFactory {

	public static BufferDataStats[] makeArrayBufferDataStatsFull(int size) {
		BufferDataStats[] retVal = new BufferDataStats[size];
		for(int i=0; i<size; i++) {
			retVal[i] = new BufferDataStats();
		}
		return retVal;
	}

}
