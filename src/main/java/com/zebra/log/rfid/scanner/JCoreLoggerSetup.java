package com.zebra.log.rfid.scanner;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class JCoreLoggerSetup
{
    public static JCoreLoggerSetup jcls = null;
    private static final Logger LOGGER;
    private static JCoreLoggerProperty jclp = null;
    public static FileHandler fileTxt = null;
    public static JCoreLogFormatter frmtTxt = null;

    //Static block to set the Log Attributes
    static 
    {   
        // These run once, when the class is first used. The properties file is read here,
        // separately from JCoreLogger's own copy.
        jcls = new JCoreLoggerSetup();
        LOGGER = Logger.getLogger(JCoreLogger.class.getName());
        frmtTxt = new JCoreLogFormatter();
        jclp = new JCoreLoggerProperty();
    }

    public static void SetUp()
    {
        // The null check makes repeated calls add only one handler.
        if (fileTxt == null && jclp.setProperty)
        {
            try
            {
                //Handle to add log entry at run time with log 
                //file name defined in the property
                //jpos_trace.properties
                if (jclp.GetLogLevel() > 0)
                {
                    File pathdir = new File(jclp.GetLogFilePath());
                    pathdir.mkdirs(); // create directories
                    // Open or create a log file for this application
                    fileTxt = new FileHandler(jclp.GetLogFilePath() + File.separator
                                        + jclp.GetLogFileName(), jclp.GetLogFileSize()
                                        , jclp.GetLogFileCount() , true);
                    
                    fileTxt.setFormatter(frmtTxt);
                    // Stops parent handlers from repeating entries. FINEST lets the finest() calls
                    // in Log pass the logger's level.
                    LOGGER.setUseParentHandlers(false);
                    LOGGER.setLevel(Level.FINEST);
                    LOGGER.addHandler(fileTxt);
                }
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
                
            }
        }
    }

    public static JCoreLoggerSetup getInstance()
    {
        return jcls;
    }
	
    //Static function to log the entry into the log file
    public static void Log(String message)
    {
        // Log does not call SetUp, so nothing reaches the file until SetUp has added the handler.
        LOGGER.finest(message);
    }
	
}
