package com.ibm.etools.subuilder.editor;

import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.EndOfLineRule;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.IWordDetector;
import org.eclipse.jface.text.rules.MultiLineRule;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.SingleLineRule;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WordRule;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;

/**
 * The environment that the routine editors share: the scanner that colours SQL keywords,
 * strings and comments. The first editor that connects creates it.
 */
public class RoutineEditorEnvironment {

	private static final String[] KEYWORDS = {
		"ALTER", "AND", "AS", "ATOMIC", "BEGIN", "BY", "CALL", "CASE", "CLOSE", "CONTAINS", "CREATE", "CURSOR", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$
		"DATA", "DECLARE", "DELETE", "DETERMINISTIC", "DO", "DROP", "DYNAMIC", "ELSE", "ELSEIF", "END", "EXTERNAL", "FETCH", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$
		"FOR", "FROM", "FUNCTION", "IF", "IN", "INOUT", "INSERT", "INTO", "IS", "ITERATE", "JAVA", "LANGUAGE", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$
		"LEAVE", "LOOP", "MODIFIES", "NAME", "NOT", "NULL", "OPEN", "OR", "OUT", "PARAMETER", "PROCEDURE", "READS", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$
		"REPEAT", "RESULT", "RETURN", "RETURNS", "SELECT", "SET", "SETS", "SPECIFIC", "SQL", "STYLE", "TABLE", "THEN", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$
		"UNTIL", "UPDATE", "VALUES", "WHEN", "WHERE", "WHILE", "WITH" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$

	private static RuleBasedScanner sqlCodeScanner;

	/**
	 * Connects an editor to the environment.
	 */
	public static void connect(Object client) {
		if (sqlCodeScanner == null)
			sqlCodeScanner = createScanner();
	}

	public static RuleBasedScanner getSQLCodeScanner() {
		return sqlCodeScanner;
	}

	private static RuleBasedScanner createScanner() {
		IToken keyword = new Token(new TextAttribute(new Color(127, 0, 85), null, SWT.BOLD));
		IToken string = new Token(new TextAttribute(new Color(42, 0, 255)));
		IToken comment = new Token(new TextAttribute(new Color(63, 127, 95)));
		WordRule words = new WordRule(new IWordDetector() {
			public boolean isWordStart(char c) {
				return Character.isLetter(c);
			}
			public boolean isWordPart(char c) {
				return Character.isLetterOrDigit(c) || c == '_';
			}
		}, Token.UNDEFINED, true);
		for (int i = 0; i < KEYWORDS.length; i++)
			words.addWord(KEYWORDS[i], keyword);
		RuleBasedScanner scanner = new RuleBasedScanner();
		scanner.setRules(new IRule[] {
			new EndOfLineRule("--", comment), //$NON-NLS-1$
			new MultiLineRule("/*", "*/", comment), //$NON-NLS-1$ //$NON-NLS-2$
			new SingleLineRule("'", "'", string), //$NON-NLS-1$ //$NON-NLS-2$
			words });
		return scanner;
	}
}
