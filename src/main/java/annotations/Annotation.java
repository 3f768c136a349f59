/*
 * Records one annotation: the record number it starts at, its type, an optional user type and
 * fixed text lines. It also keeps a mutable list of extra text that callers append to after
 * construction.
 */
package annotations;

import java.util.ArrayList;
import java.util.List;

public class Annotation {

	private final long startRecordNumber;
	private final String annotationType;
	private final String userType;
	private final List<String> text;
	private final List<String> additionText = new ArrayList<>();

	public Annotation(long startRecordNumber, String annotationType, String userType, String... text) {
		this.startRecordNumber = startRecordNumber;
		this.annotationType = annotationType;
		this.userType = userType;
		// List.of makes the text unmodifiable and rejects null elements, so a null text argument
		// fails here.
		this.text = List.of(text);
	}

	public long getStartRecordNumber() {
		return startRecordNumber;
	}

	public String getAnnotationType() {
		return annotationType;
	}

	public String getUserType() {
		return userType;
	}

	public List<String> getText() {
		return text;
	}

	public List<String> getAdditionText() {
		return additionText;
	}

}
