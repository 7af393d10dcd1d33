/*
 * Builds pipe-delimited trace lines and passes them to JCoreLoggerSetup.Log, which writes them at
 * FINEST. Host name, component and instance are static fields shared by every call, so
 * SetLogEntries should run before logging; until then those positions print as "null". The two
 * error overloads can throw a JposException after the line is written. The tagged overload filters
 * its output by the log level and sensitive-info settings read from jpos_trace.properties.
 */
package com.zebra.log.rfid.scanner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import jpos.JposException;

public class JCoreLogger
{
    //  Severity
    public static int JCL_HINT = 0;	
    public static int JCL_NOTICE = 1;
    public static int JCL_WARNING = 2;
    public static int JCL_ERROR = 3;
    public static int JCL_FATALERROR = 4;

    public JCoreLogger () throws IOException
    {
        InetAddress thisIp =InetAddress.getLocalHost();
        computer=thisIp.getHostName();
        
    }
    
    /**
     * Component gets a "JavaPOS_" prefix; for example, source "Scanner" and device "dev1" give the
     * fields JavaPOS_Scanner and dev1.
     */
    public static void SetLogEntries(String source,String device) throws UnknownHostException
    {
        InetAddress thisIp =InetAddress.getLocalHost();
        computer=thisIp.getHostName();
                
        component = "JavaPOS_" + source;
        instance = device;
    }

    public static void Log(boolean writeException, int trace, int errCode, String description) throws JposException
    {        
        StringBuilder builder = new StringBuilder();
        builder.append("|");
        builder.append(trace);
        builder.append("|");
        builder.append(computer);
        builder.append("|");
        builder.append(component);
        builder.append("|");
        builder.append(instance);
        builder.append("|");
        builder.append(errCode);
        builder.append("|");
        builder.append(description);
        JCoreLoggerSetup.Log(builder.toString());
        
        // The line is logged before the check, so an error is recorded even when it is then
        // thrown; errCode 0 never throws.
        if (errCode != 0 && writeException)
        {
            throw new JposException(errCode, description);                
        }
    }
    
    /**
     * Same layout as the overload above, but extData takes the error-code position and also
     * becomes the exception message instead of description.
     */
    public static void Log(boolean writeException, int trace, int errCode, String extData, String description) throws JposException
    {
        StringBuilder builder = new StringBuilder();
        builder.append("|");
        builder.append(trace);
        builder.append("|");
        builder.append(computer);
        builder.append("|");
        builder.append(component);
        builder.append("|");
        builder.append(instance);
        builder.append("|");
        builder.append(extData);
        builder.append("|");
        builder.append(description);
        JCoreLoggerSetup.Log(builder.toString());
            
        if (errCode != 0 && writeException)
        {
            throw new JposException(errCode, extData);                            
        }
    }
    
    /**
     * Its own property instance, loaded once at class initialization; the getters read that loaded
     * copy, so later edits to the file are not seen.
     */
    private static JCoreLoggerProperty jp = new JCoreLoggerProperty();
    
    public static final char JCL_FUNCTION_ENTRY  = '+';
    public static final char JCL_FUNCTION_RETURN = '-';
    public static final char JCL_FUNCTION_EXCEPTION = '*';
    public static void Log(char tag,String funcName, boolean isSensitive, Object ... inParams) throws JposException
    {
        StringBuilder builder = new StringBuilder();
        builder.append("|");
        builder.append(JCL_HINT);
        builder.append("|");
        builder.append(computer);
        builder.append("|");
        builder.append(component);
        builder.append("|");
        builder.append(instance);
        builder.append("|");
        // The trace field is always JCL_HINT (0) and the code field is the fixed -2 marker.
        builder.append(JCL_JPOS_PERFORMANCE_LOG);
        //include tag AND function name 
        if (jp.GetLogLevel() >= JCL_LOG_AND_TRACE_LEVEL)
        {
            builder.append("|");
            builder.append(tag);
            builder.append(funcName);
        }
        builder.append("|");
        //included input parameter object
        if (jp.GetLogLevel() >= JCL_SENSITIVE_LEVEL){
            // Parameters print when showSensitiveInfo is 1, or when it is 0 and the call is not
            // marked sensitive; any other value prints none.
            if(jp.GetShowSensitiveInfo() == JCL_SENSITIVE_INFO_ON || (jp.GetShowSensitiveInfo() == JCL_SENSITIVE_INFO_OFF && !isSensitive)){
                String delim = "";
                // Null parameters are skipped and the rest are comma-joined; at level 2 with
                // showSensitiveInfo 0, Log('+', "open", false, "a", null, 5) yields
                // |0|host|comp|inst|-2|+open|a,5.
                for (Object i : inParams) 
                {
                    if(i != null)
                    {
                        builder.append(delim);
                        builder.append(i.toString());
                        delim = ",";
                    }
                }
            }
        }
            JCoreLoggerSetup.Log(builder.toString());
    }	
    private static final int JCL_LOG_AND_TRACE_LEVEL = 2;
    private static final int JCL_SENSITIVE_LEVEL = 1;
    private static final int JCL_SENSITIVE_INFO_ON = 1;
    private static final int JCL_SENSITIVE_INFO_OFF = 0;
    private static String computer = null;
    private static String component = null;
    private static String instance = null;
    private static final int JCL_JPOS_PERFORMANCE_LOG = -2;	
}
