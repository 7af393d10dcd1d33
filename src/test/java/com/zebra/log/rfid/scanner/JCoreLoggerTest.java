/*
 * Tests the trace logger by running it in child JVMs and checking their console output and trace
 * files. main is the child's entry point: it calls SetUp, prints the settings it read, makes a
 * fixed series of Log calls and prints each JposException it catches. Child writes the settings
 * into a fresh folder, runs main there, requires exit code 0 and reads the trace file. RunAtLevel2
 * makes one level-2 run before the tests, and most tests match that shared run line by line with
 * regexes built from TIME, source and per-call fields.
 */
package com.zebra.log.rfid.scanner;

import static org.junit.jupiter.api.Assertions.*;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jpos.JposException;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Settings are read once per JVM from the working directory, so each run of the logger is a
// child JVM (main below) in its own folder under target/ with its own lib/jpos_trace.properties.
class JCoreLoggerTest
{
    /**
     * Matches the timestamp the formatter puts before each message: one- or two-digit fields, a
     * four-digit year, and one to three millisecond digits.
     */
    static final String TIME = "\\d{1,2}\\.\\d{1,2}\\.\\d{4} \\d{1,2}:\\d{1,2}:\\d{1,2}:\\d{1,3}";
    /**
     * Matches the stamp in the trace file name, which the settings turn from "JPOS_" into
     * "JPOS_RFID_SCANNER_" plus this stamp.
     */
    static final String DATE = "\\d{4}\\.\\d{2}\\.\\d{2}_\\d{2}-\\d{2}-\\d{2}";
    /**
     * Common to every child; each test appends its own logLevel and the other keys.
     */
    static final String SETTINGS = "logFilePath=logs\nlogFileName=JPOS_\nlogFileSize=100000\nlogFileCount=2\n";
    static String host;
    static String source;
    static Run full;

    record Run(String output, Path logs, List<String> trace) {}

    public static void main(String[] args) throws Exception
    {
        JCoreLoggerSetup.SetUp();
        JCoreLoggerProperty p = new JCoreLoggerProperty();
        // setProperty comes first, so a run with no settings file prints "levels false 0 0 0" and
        // the level-2 run prints "levels true 2 0 1".
        System.out.println("levels " + p.setProperty + " " + p.GetLogLevel() + " " + p.GetShowSensitiveInfo() + " " + p.GetEnableCimPropertyFile());
        if (p.setProperty)
        {
            System.out.println("file " + p.GetLogFilePath() + " " + p.GetLogFileName() + " " + p.GetLogFileSize() + " " + p.GetLogFileCount());
        }
        new JCoreLogger();
        // Logged before SetLogEntries, so its line carries only level 1 and the host, with no
        // service or device fields.
        JCoreLogger.Log(false, JCoreLogger.JCL_NOTICE, 0, "before");
        JCoreLogger.SetLogEntries("RFIDScanner", "FXR90");
        JCoreLogger.Log(true, JCoreLogger.JCL_NOTICE, 0, "open ok");
        // writeException is false, so code 106 is only written at level 3 and nothing is thrown.
        JCoreLogger.Log(false, JCoreLogger.JCL_ERROR, 106, "not thrown");
        JCoreLogger.Log(false, JCoreLogger.JCL_WARNING, 0, "EXT", "ext descr");
        // The null argument is left out of the logged list, giving "FXR90,1000"; the false flag
        // keeps the values visible whatever showSensitiveInfo says.
        JCoreLogger.Log(JCoreLogger.JCL_FUNCTION_ENTRY, "readTags", false, "FXR90", null, 1000);
        // Flagged true, so "secret" appears only when showSensitiveInfo=1.
        JCoreLogger.Log(JCoreLogger.JCL_FUNCTION_RETURN, "setPassword", true, "secret");
        try
        {
            // writeException true with a nonzero code throws a JposException carrying that code
            // and message, which the parent finds in the output.
            JCoreLogger.Log(true, JCoreLogger.JCL_ERROR, 106, "claim failed");
        }
        catch (JposException e)
        {
            System.out.println("thrown " + e.getErrorCode() + " " + e.getMessage());
        }
        try
        {
            JCoreLogger.Log(true, JCoreLogger.JCL_ERROR, 107, "EXT2", "ext failed");
        }
        catch (JposException e)
        {
            System.out.println("thrown " + e.getErrorCode());
        }
        // Printed last, so output ending in "done" shows that no Log call threw unexpectedly.
        System.out.println("done");
    }

    static Run Child(String settings) throws Exception
    {
        // A unique folder per child keeps each run's settings and log files apart.
        Path dir = Files.createTempDirectory(Paths.get("target"), "jvm");
        // Null leaves no lib file, to test the missing-settings path.
        if (settings != null)
        {
            Files.createDirectories(dir.resolve("lib"));
            Files.writeString(dir.resolve("lib/jpos_trace.properties"), settings);
        }
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        // Uses the parent's java binary and class path; stderr is merged so the "Couldn't locate"
        // message is captured.
        Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), JCoreLoggerTest.class.getName())
            .directory(dir.toFile()).redirectErrorStream(true).start();
        // Reading all output before waitFor keeps the child from blocking on a full pipe.
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(0, process.waitFor(), output);
        Path logs = dir.resolve("logs");
        List<String> trace = null;
        // At level 0 or without settings no logs folder exists and trace stays null.
        if (Files.exists(logs))
        {
            try (Stream<Path> files = Files.list(logs))
            {
                // Skips the .lck lock file kept beside the open log.
                trace = Files.readAllLines(files.filter(f -> !f.toString().endsWith(".lck")).findFirst().get());
            }
        }
        return new Run(output, logs, trace);
    }

    static void AssertLine(Run run, String fields)
    {
        assertTrue(run.trace().stream().anyMatch(l -> l.matches(TIME + fields)), fields + " not in " + run.trace());
    }

    @BeforeAll
    static void RunAtLevel2() throws Exception
    {
        host = InetAddress.getLocalHost().getHostName();
        // The service name is written with a "JavaPOS_" prefix.
        source = "\\|" + host + "\\|JavaPOS_RFIDScanner\\|FXR90\\|";
        full = Child(SETTINGS + "logLevel=2\nshowSensitiveInfo=0\nenableCimPropertyFile=1\n");
    }

    @Test
    void Job1_SettingsAreReadFromLibFile()
    {
        assertTrue(full.output().contains("levels true 2 0 1"), full.output());
        assertTrue(full.output().matches("(?s).*file logs JPOS_RFID_SCANNER_" + DATE + " 100000 2\n.*"), full.output());
    }

    @Test
    void Job2_SetUpMakesRotatingTraceFileUnderLogFolder() throws Exception
    {
        try (Stream<Path> files = Files.list(full.logs()))
        {
            List<String> names = files.map(f -> f.getFileName().toString()).collect(Collectors.toList());
            assertTrue(names.stream().anyMatch(n -> n.matches("JPOS_RFID_SCANNER_" + DATE + "\\.0")), names.toString());
        }
    }

    @Test
    void Job3_EachLineCarriesHostSourceAndDevice()
    {
        assertTrue(full.trace().get(0).matches(TIME + "\\|1\\|" + host + "\\|.*before"), full.trace().get(0));
        assertTrue(full.trace().stream().skip(1).allMatch(l -> l.matches(TIME + "\\|\\d" + source + ".*")), full.trace().toString());
    }

    @Test
    void Job4_StatusLineAndJposExceptionOnError()
    {
        // Field order is level, host, service, device, code, message; NOTICE is written as 1,
        // WARNING as 2, ERROR as 3.
        AssertLine(full, "\\|1" + source + "0\\|open ok");
        AssertLine(full, "\\|3" + source + "106\\|claim failed");
        assertTrue(full.output().contains("thrown 106 claim failed"), full.output());
    }

    @Test
    void Job5_ExtendedDataLine()
    {
        AssertLine(full, "\\|2" + source + "EXT\\|ext descr");
        assertTrue(full.output().contains("thrown 107\n"), full.output());
    }

    @Test
    void Job6_FunctionTraceAtLevel2HidesSensitiveAndSkipsNull()
    {
        // Function trace lines use level 0 and code -2, with "+" before the tag for entry and "-"
        // for return.
        AssertLine(full, "\\|0" + source + "-2\\|\\+readTags\\|FXR90,1000");
        AssertLine(full, "\\|0" + source + "-2\\|-setPassword\\|");
    }

    @Test
    void Job7_FormatterWritesTimeStampAndMessage()
    {
        LogRecord record = new LogRecord(Level.FINEST, "tag {0}");
        record.setParameters(new Object[] { "x" });
        // Parameters are filled into {0}, and each record ends with the platform line separator.
        assertTrue(new JCoreLogFormatter().format(record).matches(TIME + "tag x" + System.lineSeparator()));
    }

    @Test
    void FormatterAppendsStackTraceOfThrown()
    {
        LogRecord record = new LogRecord(Level.FINEST, "failed");
        record.setThrown(new IllegalStateException("boom"));
        String line = new JCoreLogFormatter().format(record);
        // The thrown exception's stack trace follows the message on new lines.
        assertTrue(line.matches("(?s)" + TIME + "failed\\Rjava.lang.IllegalStateException: boom\\R\\tat .*"), line);
    }

    @Test
    void NoExceptionWhenErrCodeIsZeroOrWriteExceptionIsFalse()
    {
        AssertLine(full, "\\|3" + source + "106\\|not thrown");
        assertTrue(full.output().endsWith("done\n"), full.output());
    }

    @Test
    void Level1TracesParametersWithoutTagAndShowsSensitiveWhenOn() throws Exception
    {
        Run run = Child(SETTINGS + "logLevel=1\nshowSensitiveInfo=1\n");
        // At level 1 only the parameter list is written, without the tag.
        AssertLine(run, "\\|0" + source + "-2\\|FXR90,1000");
        AssertLine(run, "\\|0" + source + "-2\\|secret");
    }

    @Test
    void NoTraceFileAtLevel0OrWithoutSettingsFile() throws Exception
    {
        Run off = Child(SETTINGS + "logLevel=0\n");
        assertFalse(Files.exists(off.logs()));
        Run missing = Child(null);
        assertFalse(Files.exists(missing.logs()));
        assertTrue(missing.output().contains("Couldn't locate jpos_trace.properties"), missing.output());
        assertTrue(missing.output().contains("levels false 0 0 0"), missing.output());
    }
}
