package dataSource;

/**
 * Statistics of one channel's buffer, handed to the view with a read request.
 */
public class BufferDataStats {
}
