package dataSource;

public interface StreamSourceView {

	/**
	 * Answers the request by putting a reply into its reply queue.
	 */
	void readData(ReadRequestBlock readRequestBlock);

	void shutdown();

	long getSamplePeriodUS();

}
