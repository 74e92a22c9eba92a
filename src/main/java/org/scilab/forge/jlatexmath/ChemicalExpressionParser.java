package org.scilab.forge.jlatexmath;

/**
 * Parses the label written over or under a chemical reaction arrow ("H2O", "MnO2", "Fe^3+", "500°C")
 * into atoms: letters and signs upright (element symbols are not italic), a digit run that follows
 * an element or a closing bracket as its subscript, and "^..." as a superscript (a charge).
 * A label starting with a backslash is TeX and goes to the formula parser.
 */
public class ChemicalExpressionParser {

    private final String text;
    private final TeXParser parser;
    private int pos;

    public ChemicalExpressionParser(String text, TeXParser parser) {
        this.text = text.trim();
        this.parser = parser;
    }

    public Atom parse() throws ParseException {
        if (text.startsWith("\\")) {
            return new TeXFormula(text).root;
        }
        RowAtom row = new RowAtom();
        pos = 0;
        while (pos < text.length()) {
            char c = text.charAt(pos);
            if (c == '^') {
                pos++;
                row.add(new ScriptsAtom(new RowAtom(), null, readScript()));
            } else if (Character.isDigit(c) && pos > 0 && canTakeSubscript(text.charAt(pos - 1))) {
                row.add(new ScriptsAtom(new RowAtom(), readDigits(), null));
            } else {
                row.add(new CharAtom(c, "mathrm"));
                pos++;
            }
        }
        return row;
    }

    private static boolean canTakeSubscript(char previous) {
        return Character.isLetter(previous) || previous == ')' || previous == ']';
    }

    private Atom readDigits() {
        RowAtom digits = new RowAtom();
        while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
            digits.add(new CharAtom(text.charAt(pos++), "mathrm"));
        }
        return digits;
    }

    /** A superscript: a {...} group, or digits followed by a sign, or one character. */
    private Atom readScript() throws ParseException {
        if (pos >= text.length()) {
            throw new ParseException("a superscript is missing after '^' in \"" + text + "\"");
        }
        RowAtom script = new RowAtom();
        if (text.charAt(pos) == '{') {
            int end = text.indexOf('}', pos);
            if (end < 0) {
                throw new ParseException("unclosed '{' in \"" + text + "\"");
            }
            for (char c : text.substring(pos + 1, end).toCharArray()) {
                script.add(new CharAtom(c, "mathrm"));
            }
            pos = end + 1;
            return script;
        }
        while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
            script.add(new CharAtom(text.charAt(pos++), "mathrm"));
        }
        if (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-')) {
            script.add(new CharAtom(text.charAt(pos++), "mathrm"));
        } else if (pos < text.length() && !Character.isDigit(text.charAt(pos - 1))) {
            script.add(new CharAtom(text.charAt(pos++), "mathrm"));
        }
        return script;
    }
}
