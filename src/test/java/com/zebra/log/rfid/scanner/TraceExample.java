package com.zebra.log.rfid.scanner;

import jpos.JposException;

// Example of a caller of this library, as a JavaPOS RFID scanner service uses it.
// Run from the project root: mvn -q test-compile exec:java
// It reads lib/jpos_trace.properties and writes its trace under the log folder named there.
public class TraceExample
{
    public static void main(String[] args) throws Exception
    {
        JCoreLoggerSetup.SetUp();
        JCoreLogger.SetLogEntries("RFIDScanner", "FXR90");
        JCoreLogger.Log(false, JCoreLogger.JCL_NOTICE, 0, "open ok");
        JCoreLogger.Log(false, JCoreLogger.JCL_WARNING, 0, "EXT", "ext descr");
        // Unlike the test, this call passes a trailing boolean.
        JCoreLogger.Log(JCoreLogger.JCL_FUNCTION_ENTRY, "readTags", false, "FXR90", 1000, true);
        // Marked sensitive; "secret" shows only with showSensitiveInfo=1.
        JCoreLogger.Log(JCoreLogger.JCL_FUNCTION_ENTRY, "setPassword", true, "secret");
        try
        {
            // writeException is true and the code is non-zero, so this throws.
            JCoreLogger.Log(true, JCoreLogger.JCL_ERROR, 106, "claim failed");
        }
        catch (JposException e)
        {
            System.out.println("JposException " + e.getErrorCode() + ": " + e.getMessage());
        }
    }
}
