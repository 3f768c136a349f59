/*
 * Wraps a double array without copying it; the valid length is always the whole array.
 */
package dataSource;

public class SourceDataBuffer_double {

	private final double[] data;

	public SourceDataBuffer_double(double[] data) {
		this.data = data;
	}

	public double[] getData() {
		return data;
	}

	public int getValidDataElementLen() {
		return data.length;
	}

}
