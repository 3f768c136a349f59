/*
 * Keeps annotations in insertion order in an observable list and exposes a live view of them
 * sorted by start record number. Each add appears in the sorted list at once, whatever order the
 * annotations were added in.
 */
package annotations;

import java.util.Comparator;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.transformation.SortedList;

public class Annotations {

	private final ObservableList<Annotation> annotationList = FXCollections.observableArrayList();
	private final SortedList<Annotation> sortedAnnotationList = new SortedList<>(annotationList,
			Comparator.comparingLong(Annotation::getStartRecordNumber));

	public void add(Annotation annotation) {
		annotationList.add(annotation);
	}

	/**
	 * The annotations in record order.
	 */
	public SortedList<Annotation> getSortedAnnotationList() {
		return sortedAnnotationList;
	}

}
