/*
 * Writes timestamped ERROR and REMARK entries through one buffered writer kept for the object's
 * lifetime, aimed at a file or at a writer that discards everything. Each error or remark entry
 * gets a newline and is flushed at once, and errors are also echoed to standard error. writeLog
 * adds raw text with no newline or flush, so it stays buffered until a later entry flushes or
 * closeLog closes the writer. I/O failures are reported through java.util.logging, not thrown.
 */
package uclv.camdbir.protdcal.tool.logging;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FileLogTool extends LogLinesTool {

    /**
     * Without a file the entries go nowhere; errors are still echoed to standard error.
     */
    public FileLogTool() {
        this.errorLog = new BufferedWriter(Writer.nullWriter());
    }

    public FileLogTool(File errorLog) throws IOException {

        // FileWriter overwrites any existing file, so earlier log contents are lost; a failure to
        // open the file is thrown to the caller.
        this.errorLog = new BufferedWriter(new FileWriter(errorLog));

    }


    public void writeLog(String line) {
        try {
            // No timestamp, newline or flush here, so the caller must supply line breaks.
            this.errorLog.write(line);
        } catch (IOException ex) {
            Logger.getLogger(FileLogTool.class.getName()).log(Level.SEVERE, null, ex);
        }

    }


    @Override
    public void writeErrorLog(String log) {
        try {
            this.errorLog.write(getDate() + " ERROR " + log);
            this.errorLog.newLine();
           
            // Flushing per entry puts the entry in the file even if closeLog is never called.
            this.errorLog.flush();
            // getDate is called a second time, so this timestamp can differ from the file's by a
            // few milliseconds.
            System.err.println(getDate() + " ERROR " + log);
            
        } catch (IOException ex) {
            Logger.getLogger(FileLogTool.class.getName()).log(Level.SEVERE, null, ex);
        }
    }


    @Override
    public void writeRemarkLog(String log) {
        try {
            this.errorLog.write(getDate() + " REMARK " + log);
            this.errorLog.newLine();
          
            this.errorLog.flush();
           
        } catch (IOException ex) {
            Logger.getLogger(FileLogTool.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Once closed, the writer makes later writes fail, and those failures are only logged.
     */
    public void closeLog() {
        try {
            this.errorLog.close();
        } catch (IOException ex) {
            Logger.getLogger(FileLogTool.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
    private BufferedWriter errorLog;
}
