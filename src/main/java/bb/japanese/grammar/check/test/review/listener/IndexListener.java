/*
 * Callback that hands one int id to its listener.
 */
package bb.japanese.grammar.check.test.review.listener;

public interface IndexListener {
	void onIndex(int id);
}
