/*
 * Base of the column filters: a subclass's execute reads the data file out, skipping its header,
 * and removes the columns it rejects from the variables list it was given rather than from a copy
 * of it. WorkerFilter sets variables, out and log before each call, so one instance serves several
 * files.
 */
package uclv.camdbir.protdcal.descriptor.filters;

import java.io.BufferedReader;
import java.io.File;
import java.util.ArrayList;

import uclv.camdbir.protdcal.tool.logging.FileLogTool;

public abstract class Filter {
    
    BufferedReader br;
    File out;
    ArrayList<Descriptor> variables;
    double threshold = 0.9;
    FileLogTool log;
    String name;

    public Filter(){}
    public Filter(BufferedReader br, File out,ArrayList<Descriptor> variables, FileLogTool log) {
        this.br = br;
        this.out = out;
        this.variables = variables;
        this.log = log;
    }
    
    public abstract ArrayList<Descriptor> execute() throws Exception;

    public void setVariables(ArrayList<Descriptor> variables) {
        this.variables = variables;
    }
    
    /**
     * Two-sided test against threshold (0.9 unless set): -0.95 and 0.95 both pass, and NaN never
     * does.
     */
    protected boolean checkValue(double value) {
       return Math.abs(value) >= threshold;
    }

    public File getOut() {
        return out;
    }

    public void setOut(File out) {
        this.out = out;
    }

    public double getThreshold() {
        return threshold;
    }

    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    public FileLogTool getLog() {
        return log;
    }

    public void setLog(FileLogTool log) {
        this.log = log;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    
    
}
