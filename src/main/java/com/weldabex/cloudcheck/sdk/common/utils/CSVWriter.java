package com.weldabex.cloudcheck.sdk.common.utils;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.io.Writer;

public class CSVWriter implements Closeable, Flushable {
    public static final char DEFAULT_SEPARATOR = ',';
    public static final char DEFAULT_ESCAPE_CHARACTER = '"';
    public static final String DEFAULT_LINE_END = "\n";
    public static final char NO_QUOTE_CHARACTER = '\u0000';

    protected volatile IOException exception;
    protected final Writer writer;
    protected final char separator;
    protected final char quotechar;
    protected final char escapechar;
    protected String lineEnd;

    public CSVWriter( Writer writer, char separator, char quotechar, char escapechar, String lineEnd) {
        this.writer = writer;
        this.separator = separator;
        this.quotechar = quotechar;
        this.escapechar = escapechar;
        this.lineEnd = lineEnd;
    }

    protected boolean checkCharactersToEscape(char nextChar) {
        boolean needCheckCharacter;

        if (this.quotechar == NO_QUOTE_CHARACTER) {
            needCheckCharacter = (nextChar == quotechar || nextChar == escapechar || nextChar == separator || nextChar == '\n');
        } else {
            needCheckCharacter = (nextChar == quotechar || nextChar == escapechar);
        }

        return needCheckCharacter;
    }

    public void close() throws IOException {
        this.flush();
        this.writer.close();
    }

    public void flush() throws IOException {
        this.writer.flush();
    }

    protected void processCharacter(Appendable appendable, char nextChar) throws IOException {
        if (this.escapechar != NO_QUOTE_CHARACTER && this.checkCharactersToEscape(nextChar)) {
            appendable.append(this.escapechar);
        }

        appendable.append(nextChar);
    }

    protected void processLine(String nextElement, Appendable appendable) throws IOException {
        for (int j = 0; j < nextElement.length(); ++j) {
            char nextChar = nextElement.charAt(j);
            this.processCharacter(appendable, nextChar);
        }
    }

    protected boolean stringContainsSpecialCharacters(String line) {
        return line.indexOf(this.quotechar) != -1 || line.indexOf(this.escapechar) != -1 || line.indexOf(this.separator) != -1 || line.contains("\n") || line.contains("\r");
    }

    public void writeAll(Iterable<String[]> allLines) {
        StringBuilder stringBuilder = new StringBuilder(1024);

        try {
            for (String[] line : allLines) {
                this.writeNext(line, true, stringBuilder);
                stringBuilder.setLength(0);
            }
        } catch (IOException ex) {
            this.exception = ex;
        }

    }

    protected void writeNext(String[] nextLine, boolean applyQuotesToAll, Appendable appendable) throws IOException {
        if (nextLine != null) {

            for(int i = 0; i < nextLine.length; ++i) {
                if (i != 0) {
                    appendable.append(this.separator);
                }

                String nextElement = nextLine[i];
                if (nextElement != null) {
                    Boolean stringContainsSpecialCharacters = this.stringContainsSpecialCharacters(nextElement);
                    if ((applyQuotesToAll || stringContainsSpecialCharacters) && this.quotechar != NO_QUOTE_CHARACTER) {
                        appendable.append(this.quotechar);
                    }

                    if (stringContainsSpecialCharacters) {
                        this.processLine(nextElement, appendable);
                    } else {
                        appendable.append(nextElement);
                    }

                    if ((applyQuotesToAll || stringContainsSpecialCharacters) && this.quotechar != NO_QUOTE_CHARACTER) {
                        appendable.append(this.quotechar);
                    }
                }
            }

            appendable.append(this.lineEnd);
            writer.write(appendable.toString());

        }
    }
}
