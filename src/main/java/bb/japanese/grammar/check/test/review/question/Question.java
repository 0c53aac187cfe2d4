package bb.japanese.grammar.check.test.review.question;

import java.util.Arrays;

/**
 * One question of a test: its text, four options and the answer, which is one option's text.
 */
public class Question {

	private String   text;
	private String[] options;
	private String   answer;

	public Question(int id, String text, String option1, String option2, String option3, String option4, String answer) {
		this.text    = text;
		this.options = new String[] {option1, option2, option3, option4};
		this.answer  = answer;
	}

	public String getText() {
		return text;
	}

	public String[] getOptions() {
		// Returns the array itself, so a caller's change to it changes this question.
		return options;
	}

	/** Index of the option equal to the answer, -1 when none is. */
	public int indexOfAnswer() {
		// Matching uses equals on the whole text, so spacing must match exactly. When two options
		// equal the answer, the first one's index is returned.
		return Arrays.asList(options).indexOf(answer);
	}
}
