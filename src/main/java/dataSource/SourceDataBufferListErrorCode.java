/*
 * Names the two error states a reply can carry; NoDataForRange marks an empty range.
 */
package dataSource;

public enum SourceDataBufferListErrorCode {
	NoDataForRange,
	DummyData
}
