/*
 * Turns each java.util.logging record into one text entry: a timestamp read from the clock at
 * format time (not the record's own time), the record's formatted message, a line separator and,
 * when the record carries a throwable, its full stack trace.
 */
package com.zebra.log.rfid.scanner;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public final class JCoreLogFormatter extends Formatter {

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    public String format(LogRecord record)
    {
        StringBuilder builder = new StringBuilder();
        
        // Log time stamp
        Calendar calendar = Calendar.getInstance();
        // Fields are appended without zero padding, so 9:05:03.007 prints as 9:5:3:7, and the
        // millisecond value runs straight into the message with no separator.
        builder.append(calendar.get(Calendar.DAY_OF_MONTH));
        builder.append(".");
        // Calendar months run from 0 to 11, hence the +1.
        builder.append(calendar.get(Calendar.MONTH)+1);
        builder.append(".");
        builder.append(calendar.get(Calendar.YEAR));
        builder.append(" ");
        builder.append(calendar.get(Calendar.HOUR_OF_DAY));
        builder.append(":");
        builder.append(calendar.get(Calendar.MINUTE));
        builder.append(":");
        builder.append(calendar.get(Calendar.SECOND));
        builder.append(":");
        builder.append(calendar.get(Calendar.MILLISECOND));

        builder.append(formatMessage(record));
        builder.append(LINE_SEPARATOR);
        if (record.getThrown() != null) {
            try {
                StringWriter sw = new StringWriter();        
                PrintWriter pw = new PrintWriter(sw);
                record.getThrown().printStackTrace(pw);
                pw.close();
                // Any exception while rendering the trace is caught and dropped, so the entry is
                // still returned without it.
                builder.append(sw.toString());
            } catch (Exception ex) {
            }
        }
        return builder.toString();
    }
}
