/*
 * Computes the configured descriptors for protein pairs: execute trims the project name's
 * extension, feeds the configuration lines or file to loadConfig, then hands the resulting group
 * table, the pair file and the dataset to a worker that writes <project>_PPI.txt in the output
 * directory.
 */
package uclv.camdbir.protdcal.controller.task;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Hashtable;

import uclv.camdbir.protdcal.controller.worker.WorkerSpecificPPI;
import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.io.output.OutputWriterSpecificPPI;
import uclv.camdbir.protdcal.tool.logging.FileLogTool;

public class SpecificPPITask extends SpecificTask {
    //PPI
    private File ppiFile;
    private Object configFile;
    private String ppiSeparator = ";";
    
    public SpecificPPITask(boolean format, FileLogTool log, File outdir, IndicesParameters param) throws IOException {
        super(format, log, outdir, param);
    }
    
    @Override
    public void execute(Object configFile, boolean datasetType) throws IOException {
        try {
            // Removes the text after the last dot when a dot follows the first character, so
            // "run.v2.txt" becomes "run.v2".
            if(projectName.indexOf(".") > 0)
                projectName = projectName.substring(0, projectName.lastIndexOf("."));       
            
            // Must run before getGroupTable, since configDescriptor fills groupTable with one
            // group per accepted line, keyed from 0 in order.
            loadConfig(configFile);                       
            Hashtable groupTable1 = getGroupTable();                
            WorkerSpecificPPI wk = new WorkerSpecificPPI(this, aminoAcidProperties);
            BufferedWriter bw2 = new BufferedWriter(new FileWriter(new File(out + "/" + projectName + "_PPI.txt")));
            wk.setWriter(new OutputWriterSpecificPPI(this, null, bw2, log));
            wk.setPpiFile(ppiFile);
            wk.setData(data);
            wk.run2(groupTable1);   
            System.gc();
        } catch(Exception ex) {
            ex.printStackTrace();
        }           
    }   

    public Object getConfigFile() {
        return configFile;
    }

    public void setConfigFile(Object configFile) {
        this.configFile = configFile;
    }
    
    public File getPpiFile() {
        return ppiFile;
    }
    
    public void setPpiFile(File ppiFile) {
        this.ppiFile = ppiFile;
    }
    
    public String getPpiSeparator() {
        return ppiSeparator;
    }
    
    public void setPpiSeparator(String ppiSeparator) {
        this.ppiSeparator = ppiSeparator;
    }    

    @Override
    public Hashtable getGroupTable() {
        return groupTable;
    }
}
