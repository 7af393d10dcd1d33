/*
 * Reads lib/jpos_trace.properties, resolved against the working directory, once at construction
 * and answers logging settings from it. If the file cannot be opened or parsed, setProperty
 * becomes false and prop stays an empty Properties, so every getter then runs against no keys.
 */
package com.zebra.log.rfid.scanner;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public class JCoreLoggerProperty {

    static final String LOG_TRACE_FILE_NAME = "lib/jpos_trace.properties";
    static final String MSI_KEY_LOGFILE_NAME = "logFileName";
    static final String MSI_KEY_LOGFILE_PATH = "logFilePath";
    static final String MSI_KEY_LOGFILE_SIZE = "logFileSize";
    static final String MSI_KEY_LOGFILE_COUNT = "logFileCount";
    static final String MSI_KEY_LOG_LEVEL = "logLevel";
    static final String MSI_KEY_SHOW_SENSITIVE_INFO = "showSensitiveInfo";
    static final String MSI_KEY_ENABLE_CIM_PROPERTY_FILE = "enableCimPropertyFile";
    FileInputStream fis = null;	
    /**
     * Read by JCoreLoggerSetup to decide whether file logging may be set up at all.
     */
    public boolean setProperty = true ; 
    Properties prop =null;
    
    public JCoreLoggerProperty() 
    {
        OpenProperties();
    }

    private void OpenProperties()
    {
        InputStream inputStream=null;
        try 
        {
            prop = new Properties();
            File file = new File(LOG_TRACE_FILE_NAME);
            inputStream = Files.newInputStream(file.toPath());
            prop.load(inputStream);
            inputStream.close();
        } 
        catch (Exception e) 
        {
            setProperty = false;
            System.err.println("Couldn't locate jpos_trace.properties file. JPOS trace will be disabled. ");
        }
        finally
        {
            try
            {
                // Covers the path where load threw before the explicit close.
                if(inputStream!=null)
                    inputStream.close();
            } 
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
        }
    }

    public String GetLogFilePath()
    {
        // Null when the key is absent.
        return prop.getProperty(MSI_KEY_LOGFILE_PATH);
    }

    public String GetLogFileName()
    {
        StringBuilder logFileName = new StringBuilder();
        logFileName.append(prop.getProperty(MSI_KEY_LOGFILE_NAME));

        // A missing logFileName key yields the text "null" as prefix. The hh pattern is 12-hour
        // with no AM/PM marker, so 14:05:09 and 02:05:09 both give 02-05-09.
        logFileName.append("RFID_SCANNER_");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd_hh-mm-ss");
        Date date = new Date();
        logFileName.append(formatter.format(date));
        return logFileName.toString();
    }

    public int GetLogFileSize()
    {
        // Unlike the level getters, a missing or non-numeric value throws NumberFormatException
        // here.
        return Integer.parseInt(prop.getProperty(MSI_KEY_LOGFILE_SIZE));
    }

    public int GetLogFileCount()
    {
        return Integer.parseInt(prop.getProperty(MSI_KEY_LOGFILE_COUNT));
    }

    public int GetLogLevel()
    {
        int loglevel=0; 
        try
        {
            // Missing or non-numeric values fall back to 0, which JCoreLoggerSetup treats as
            // logging off.
            loglevel = Integer.parseInt(prop.getProperty(MSI_KEY_LOG_LEVEL));
        }
        catch (Exception e) 
        {
            loglevel=0;
        }
        return loglevel;
    }

    public int GetShowSensitiveInfo()
    {
        int showSensitiveInfo=0; 
        try
        {
            showSensitiveInfo = Integer.parseInt(prop.getProperty(MSI_KEY_SHOW_SENSITIVE_INFO));
        }
        catch (Exception e) 
        {
            showSensitiveInfo=0;
        }
        return showSensitiveInfo;
    }

    public int GetEnableCimPropertyFile()
    {
        int enableCimPropertyFile=0; 
        try
        {
                enableCimPropertyFile = Integer.parseInt(prop.getProperty(MSI_KEY_ENABLE_CIM_PROPERTY_FILE));
        }
        catch (Exception e) 
        {
                enableCimPropertyFile=0;
        }
        return enableCimPropertyFile;
    }
}
