/* Stand-in for the routine-builder library's parser: the parts of a CREATE PROCEDURE or CREATE
   FUNCTION statement (name, parameters with mode and type, clauses, body), read from its text; the
   base of ProcedureInfo and UDFInfo. */
package com.ibm.db2.tools.dev.dc.cm.parser;

import com.ibm.etools.rdbschema.RDBMemberType;
import com.ibm.etools.rdbschema.RDBPredefinedType;
import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.rdbschema.RDBSchemaFactory;
import com.ibm.etools.rlogic.RLParameter;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.rlogic.RLogicFactory;

import java.text.ParseException;
import java.util.List;
import java.util.Vector;

public abstract class RoutineInfo {
	/** Words that begin the body (an SQL statement) rather than a clause. */
	private static final String BODY_WORDS = " BEGIN RETURN SET SELECT INSERT UPDATE DELETE CALL VALUES WITH DECLARE IF CASE FOR WHILE REPEAT LOOP OPEN FETCH CLOSE SIGNAL RESIGNAL ITERATE LEAVE GOTO MERGE "; //$NON-NLS-1$

	protected String text;
	protected Vector tokens = new Vector();
	protected int pos;

	protected String schema;
	protected String name;
	protected Vector parameters = new Vector();
	protected String specificName;
	protected String language;
	protected int resultSets = -1;
	protected String parameterStyle;
	protected String externalName;
	protected String sqlDataAccess;
	protected Boolean deterministic;
	protected Boolean nullCall;
	protected String body = ""; //$NON-NLS-1$

	/** One parameter (or column) with its mode (RLParameter.IN, INOUT, OUT) and type. */
	public static class ParmInfo {
		int mode = RLParameter.IN;
		String name;
		String typeName;
		int length = -1, precision = -1, scale = -1;
		String multiplier;
		boolean forBitData;

		public int getMode() { return mode; }
		public String getName() { return name; }
		public String getTypeName() { return typeName; }
		/** -1 where the type gives none, as for precision and scale. */
		public int getLength() { return length; }
		public int getPrecision() { return precision; }
		public int getScale() { return scale; }
		public String getMultiplier() { return multiplier; }
		public boolean isForBitData() { return forBitData; }

		/** A new model type with this name, length, precision, scale and FOR BIT DATA. */
		public RDBMemberType createType() {
			RDBPredefinedType t = RDBSchemaFactory.eINSTANCE.createRDBPredefinedType();
			t.setName(typeName);
			if (length >= 0)
				t.setLength(length);
			if (multiplier != null)
				t.setMultiplier(multiplier);
			if (precision >= 0)
				t.setPrecision(precision);
			if (scale >= 0)
				t.setScale(scale);
			if (forBitData)
				t.setForBitData(true);
			return t;
		}

		public String toString() {
			return (name == null ? "" : name + " ") + createType().getRenderedString(); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	protected static class Token {
		final int kind; // 'w' word, 'q' delimited name, 's' string, 'n' number, else the symbol
		final String value;
		final int start;

		Token(int kind, String value, int start) {
			this.kind = kind;
			this.value = value;
			this.start = start;
		}

		boolean is(String word) {
			return kind == 'w' && value.equalsIgnoreCase(word);
		}
	}

	/** Reads the statement; throws with the offset where it does not fit. */
	protected RoutineInfo(String statement, String kind) throws ParseException {
		text = statement == null ? "" : statement; //$NON-NLS-1$
		tokenize();
		expect("CREATE"); //$NON-NLS-1$
		if (accept("OR")) //$NON-NLS-1$
			expect("REPLACE"); //$NON-NLS-1$
		expect(kind);
		String first = readName();
		if (acceptSymbol('.')) {
			schema = first;
			name = readName();
		} else
			name = first;
		if (acceptSymbol('(') && !acceptSymbol(')')) {
			do
				parameters.add(readParm(kind.equals("PROCEDURE"))); //$NON-NLS-1$
			while (acceptSymbol(','));
			expectSymbol(')');
		}
		readReturns();
		readClauses();
	}

	/** Functions read their RETURNS clause here. */
	protected void readReturns() throws ParseException {
	}

	private void readClauses() throws ParseException {
		while (pos < tokens.size()) {
			Token t = peek();
			if (t.kind == ';') {
				pos++;
				continue;
			}
			if (t.kind == 'w' && (BODY_WORDS.indexOf(" " + t.value.toUpperCase() + " ") >= 0 //$NON-NLS-1$ //$NON-NLS-2$
				|| pos + 1 < tokens.size() && ((Token) tokens.get(pos + 1)).kind == ':')) {
				body = text.substring(t.start).trim();
				return;
			}
			pos++;
			if (t.is("SPECIFIC")) { //$NON-NLS-1$
				specificName = readName();
				if (acceptSymbol('.'))
					specificName = readName();
			}
			else if (t.is("LANGUAGE")) //$NON-NLS-1$
				language = next().value.toUpperCase();
			else if (t.is("DYNAMIC") || t.is("RESULT")) { //$NON-NLS-1$ //$NON-NLS-2$
				accept("RESULT"); //$NON-NLS-1$
				accept("SETS"); //$NON-NLS-1$
				resultSets = Integer.parseInt(expectKind('n').value);
			} else if (t.is("PARAMETER")) { //$NON-NLS-1$
				expect("STYLE"); //$NON-NLS-1$
				parameterStyle = next().value.toUpperCase();
				if (accept("WITH")) //$NON-NLS-1$
					expect("NULLS"); //$NON-NLS-1$
			} else if (t.is("EXTERNAL")) { //$NON-NLS-1$
				if (accept("NAME")) //$NON-NLS-1$
					externalName = next().value;
			} else if (t.is("DETERMINISTIC")) //$NON-NLS-1$
				deterministic = Boolean.TRUE;
			else if (t.is("NOT") && accept("DETERMINISTIC")) //$NON-NLS-1$ //$NON-NLS-2$
				deterministic = Boolean.FALSE;
			else if (t.is("NO") && accept("SQL")) //$NON-NLS-1$ //$NON-NLS-2$
				sqlDataAccess = "NO SQL"; //$NON-NLS-1$
			else if (t.is("CONTAINS") && accept("SQL")) //$NON-NLS-1$ //$NON-NLS-2$
				sqlDataAccess = "CONTAINS SQL"; //$NON-NLS-1$
			else if ((t.is("READS") || t.is("MODIFIES")) && accept("SQL") && accept("DATA")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				sqlDataAccess = t.value.toUpperCase() + " SQL DATA"; //$NON-NLS-1$
			else if (t.is("CALLED") && accept("ON") && accept("NULL") && accept("INPUT")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				nullCall = Boolean.TRUE;
			else if (t.is("RETURNS") && accept("NULL") && accept("ON") && accept("NULL") && accept("INPUT")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				nullCall = Boolean.FALSE;
			else if (t.is("COMMIT") && accept("ON")) { //$NON-NLS-1$ //$NON-NLS-2$
				accept("RETURN"); //$NON-NLS-1$
				next();
			}
			// other clauses (FENCED, THREADSAFE, NO EXTERNAL ACTION, ...) are passed over
		}
	}

	private ParmInfo readParm(boolean withMode) throws ParseException {
		ParmInfo p = new ParmInfo();
		if (withMode) {
			if (accept("IN")) //$NON-NLS-1$
				p.mode = RLParameter.IN;
			else if (accept("OUT")) //$NON-NLS-1$
				p.mode = RLParameter.OUT;
			else if (accept("INOUT")) //$NON-NLS-1$
				p.mode = RLParameter.INOUT;
		}
		else if (peek().is("IN") && pos + 2 < tokens.size() && ((Token) tokens.get(pos + 2)).kind == 'w') //$NON-NLS-1$
			pos++; // the server writes IN before a function's parameters too
		p.name = readName();
		readType(p);
		return p;
	}

	/** A type: its words, (length[K|M|G]) or (precision[, scale]), then FOR BIT DATA. */
	protected void readType(ParmInfo p) throws ParseException {
		if (pos >= tokens.size() || peek().kind != 'w')
			throw error();
		StringBuffer type = new StringBuffer(next().value.toUpperCase());
		String first = type.toString();
		if (first.equals("DOUBLE") && accept("PRECISION")) //$NON-NLS-1$ //$NON-NLS-2$
			type.append(" PRECISION"); //$NON-NLS-1$
		else if (first.equals("LONG") && pos < tokens.size() && peek().kind == 'w') //$NON-NLS-1$
			type.append(' ').append(next().value.toUpperCase());
		else if (first.equals("CHARACTER") || first.equals("CHAR") || first.equals("BINARY")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (accept("VARYING")) //$NON-NLS-1$
				type.append(" VARYING"); //$NON-NLS-1$
			else if (accept("LARGE")) { //$NON-NLS-1$
				expect("OBJECT"); //$NON-NLS-1$
				type.append(" LARGE OBJECT"); //$NON-NLS-1$
			}
		}
		p.typeName = normalizeType(type.toString());
		if (acceptSymbol('(')) {
			Token n = expectKind('n');
			String value = n.value;
			char last = Character.toUpperCase(value.charAt(value.length() - 1));
			if (last == 'K' || last == 'M' || last == 'G') {
				p.multiplier = String.valueOf(last);
				value = value.substring(0, value.length() - 1);
			} else if (pos < tokens.size() && peek().kind == 'w' && peek().value.length() == 1 && "KMG".indexOf(peek().value.toUpperCase()) >= 0) //$NON-NLS-1$
				p.multiplier = next().value.toUpperCase();
			int number = Integer.parseInt(value);
			boolean exact = p.typeName.equals("DECIMAL") || p.typeName.equals("NUMERIC") //$NON-NLS-1$ //$NON-NLS-2$
				|| p.typeName.equals("FLOAT") || p.typeName.equals("TIMESTAMP"); //$NON-NLS-1$ //$NON-NLS-2$
			if (exact)
				p.precision = number;
			else
				p.length = number;
			if (acceptSymbol(','))
				p.scale = Integer.parseInt(expectKind('n').value);
			expectSymbol(')');
		}
		if (accept("FOR")) { //$NON-NLS-1$
			expect("BIT"); //$NON-NLS-1$
			expect("DATA"); //$NON-NLS-1$
			p.forBitData = true;
		}
		if (accept("AS")) //$NON-NLS-1$
			expect("LOCATOR"); //$NON-NLS-1$
	}

	/** One spelling for the synonyms of a type name. */
	protected static String normalizeType(String t) {
		if (t.equals("CHARACTER VARYING") || t.equals("CHAR VARYING")) //$NON-NLS-1$ //$NON-NLS-2$
			return "VARCHAR"; //$NON-NLS-1$
		if (t.equals("CHARACTER")) //$NON-NLS-1$
			return "CHAR"; //$NON-NLS-1$
		if (t.equals("INT")) //$NON-NLS-1$
			return "INTEGER"; //$NON-NLS-1$
		if (t.equals("DEC")) //$NON-NLS-1$
			return "DECIMAL"; //$NON-NLS-1$
		if (t.equals("DOUBLE PRECISION")) //$NON-NLS-1$
			return "DOUBLE"; //$NON-NLS-1$
		if (t.equals("CHARACTER LARGE OBJECT") || t.equals("CHAR LARGE OBJECT")) //$NON-NLS-1$ //$NON-NLS-2$
			return "CLOB"; //$NON-NLS-1$
		if (t.equals("BINARY LARGE OBJECT")) //$NON-NLS-1$
			return "BLOB"; //$NON-NLS-1$
		return t;
	}

	// ---- the model

	/**
	 * Writes the name, the schema (when the database has the one named), the parameters (the
	 * routine's own objects kept by position), language, specific name, external name, data access
	 * and DETERMINISTIC into the routine.
	 */
	protected void updateRoutine(RLRoutine routine) {
		if (schema != null && routine.getSchema() != null && routine.getSchema().getDatabase() != null
			&& !schema.equals(routine.getSchema().getName())) {
			RDBSchema s = routine.getSchema().getDatabase().findSchema(schema);
			if (s != null && s != routine.getSchema())
				routine.setSchema(s);
		}
		if (!name.equals(routine.getName()))
			routine.setName(name);
		if (language != null)
			routine.setLanguage(language.equals("JAVA") ? "Java" : language); //$NON-NLS-1$ //$NON-NLS-2$
		if (specificName != null)
			routine.setSpecificName(specificName);
		if (externalName != null)
			routine.setExternalName(externalName);
		if (sqlDataAccess != null)
			routine.setSqlDataAccess(sqlDataAccess);
		if (deterministic != null)
			routine.setDeterministic(deterministic.booleanValue());
		List parms = (List) routine.getParms();
		for (int i = 0; i < parameters.size(); i++) {
			ParmInfo info = (ParmInfo) parameters.get(i);
			RLParameter parm;
			if (i < parms.size())
				parm = (RLParameter) parms.get(i);
			else {
				parm = RLogicFactory.eINSTANCE.createRLParameter();
				parms.add(parm);
			}
			if (!info.name.equals(parm.getName()))
				parm.setName(info.name);
			if (parm.getValueMode() != info.mode)
				parm.setMode(info.mode);
			if (parm.getType() == null || !info.createType().getRenderedString().equals(parm.getType().getRenderedString()))
				parm.setType(info.createType());
		}
		while (parms.size() > parameters.size())
			parms.remove(parms.size() - 1);
	}

	public String getSchema() { return schema; }
	public String getName() { return name; }
	/** The parameters (ParmInfo) in order. */
	public Vector getParameters() { return parameters; }
	public String getSpecificName() { return specificName; }
	/** As written, upper case (SQL, JAVA, ...), or null. */
	public String getLanguage() { return language; }
	public String getParameterStyle() { return parameterStyle; }
	public String getExternalName() { return externalName; }
	public String getSqlDataAccess() { return sqlDataAccess; }
	/** The body: the text from its first statement to the end ("" for an external routine). */
	public String getBody() { return body; }

	// ---- tokens

	private void tokenize() {
		int i = 0, n = text.length();
		while (i < n) {
			char c = text.charAt(i);
			if (Character.isWhitespace(c)) {
				i++;
			} else if (c == '-' && i + 1 < n && text.charAt(i + 1) == '-') {
				while (i < n && text.charAt(i) != '\n')
					i++;
			} else if (c == '/' && i + 1 < n && text.charAt(i + 1) == '*') {
				int end = text.indexOf("*/", i + 2); //$NON-NLS-1$
				i = end < 0 ? n : end + 2;
			} else if (c == '\'' || c == '"') {
				int start = i++;
				StringBuffer b = new StringBuffer();
				while (i < n) {
					if (text.charAt(i) == c) {
						if (i + 1 < n && text.charAt(i + 1) == c) {
							b.append(c);
							i += 2;
							continue;
						}
						i++;
						break;
					}
					b.append(text.charAt(i++));
				}
				tokens.add(new Token(c == '"' ? 'q' : 's', b.toString(), start));
			} else if (Character.isLetter(c) || c == '_' || c == '$' || c == '#' || c == '@') {
				int start = i;
				while (i < n && (Character.isLetterOrDigit(text.charAt(i)) || "_$#@".indexOf(text.charAt(i)) >= 0)) //$NON-NLS-1$
					i++;
				tokens.add(new Token('w', text.substring(start, i), start));
			} else if (Character.isDigit(c)) {
				int start = i;
				while (i < n && Character.isLetterOrDigit(text.charAt(i)))
					i++;
				tokens.add(new Token('n', text.substring(start, i), start));
			} else {
				tokens.add(new Token(c, String.valueOf(c), i));
				i++;
			}
		}
	}

	protected Token peek() {
		return (Token) tokens.get(pos);
	}

	protected Token next() throws ParseException {
		if (pos >= tokens.size())
			throw error();
		return (Token) tokens.get(pos++);
	}

	protected boolean accept(String word) {
		if (pos < tokens.size() && peek().is(word)) {
			pos++;
			return true;
		}
		return false;
	}

	protected void expect(String word) throws ParseException {
		if (!accept(word))
			throw error();
	}

	protected boolean acceptSymbol(char c) {
		if (pos < tokens.size() && peek().kind == c) {
			pos++;
			return true;
		}
		return false;
	}

	protected void expectSymbol(char c) throws ParseException {
		if (!acceptSymbol(c))
			throw error();
	}

	protected Token expectKind(int kind) throws ParseException {
		if (pos < tokens.size() && peek().kind == kind)
			return next();
		throw error();
	}

	/** A name: an ordinary identifier in upper case, a delimited one as written. */
	protected String readName() throws ParseException {
		Token t = next();
		if (t.kind == 'w')
			return t.value.toUpperCase();
		if (t.kind == 'q')
			return t.value;
		pos--;
		throw error();
	}

	protected ParseException error() {
		int offset = pos < tokens.size() ? peek().start : text.length();
		return new ParseException(text.substring(offset, Math.min(text.length(), offset + 40)), offset);
	}
}
