/*
 * Immutable holder for the text of one scan, set once by its constructor.
 */
package pt.drabevik.android.models;

/**
 * What a barcode scan returned: the text read from the code.
 */
public class IntentResult {
	private String contents;

	public IntentResult(String contents) {
		this.contents = contents;
	}

	public String getContents() {
		return contents;
	}
}
