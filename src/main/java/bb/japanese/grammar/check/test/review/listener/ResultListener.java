/*
 * Callback for each item's right-or-wrong result and for the end.
 */
package bb.japanese.grammar.check.test.review.listener;

public interface ResultListener {
	void onDone();

	void onItemResult(int position, boolean isCorrect);
}
