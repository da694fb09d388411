package uclv.camdbir.protdcal.controller.task;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import uclv.camdbir.protdcal.controller.worker.WorkerPPI;
import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.io.output.OutputWriterPPI;
import uclv.camdbir.protdcal.tool.logging.FileLogTool;

/**
 * Class Protein-Protein Interactions Task. this class execute a PPI task,
 * configuring the output file and setting the Worker interactions.
 */
public class PPITask extends Task {
    //PPI
    /**
     * PPI file. This file has stored the interactions. 
     */
    protected File ppiFile;
    /**
     * Separator character used in the PPI file; the default separator is ';'.
     */
    protected String ppiSeparator = ";";
    
    private ArrayList<WorkerPPI> workerList;
    
    /**
     * Default class constructor.
     */
    public PPITask(){
    }
    /**
     * Class constructor using 6 parameters.
     * @param ppi file with protein-protein interactions list
     * @param out output directory
     * @param log log system for the application
     * @param param general parameters for ProtDCal
     * @param includeProjectName whether the project name is included
     * @param projectName start name for result file
     * @throws IOException error reading configuration files
     */
    public PPITask(File ppi, File out, FileLogTool log, IndicesParameters param, boolean includeProjectName, String projectName) throws IOException{
        // The base task is always built with format false.
        super(false, log, out, param);
        this.ppiFile = ppi;       
        this.includeProjectName = includeProjectName;
        // The extension is stripped only when a dot follows the first character. lastIndexOf keeps
        // earlier dots, so "set.v2.txt" becomes "set.v2", and a name that starts with a dot is
        // kept whole.
        if( projectName != null && projectName.indexOf(".")>0)
            projectName = projectName.substring(0, projectName.lastIndexOf("."));                    
        
        this.projectName = projectName;
        workerList = new ArrayList<WorkerPPI>();
    }

    @Override
    public void execute() {
        try {            
            // This strips one more extension. A name given to the constructor as "set.v2.txt" ends
            // here as "set".
            if(projectName.indexOf(".") > 0)
                projectName = projectName.substring(0, projectName.lastIndexOf("."));
            
            // This fills datasetNames, which must happen before its size is printed and passed to
            // run2.
            getProteinCount();
            System.out.println(datasetNames.size() + " proteins will be processed....");
            WorkerPPI wk = new WorkerPPI(this, aminoAcidProperties);            
            
            // FileWriter truncates any existing out/<projectName>_PPI.txt.
            BufferedWriter bw2 = new BufferedWriter(new FileWriter(new File(out + "/" + projectName + "_PPI.txt")));
            wk.setWriter(new OutputWriterPPI(null, bw2, this, log, null));
            wk.setPpiFile(ppiFile);
            wk.setData(data);
            wk.run2(datasetNames.size());           
            System.gc();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }    
    
     /**
     * Get the PPI file.
     * @return PPI file
     */
    public File getPpiFile() {
        return ppiFile;
    }
    /**
     * Set the PPI file.
     * @param ppiFile PPI file to set
     */
    public void setPpiFile(File ppiFile) {
        this.ppiFile = ppiFile;
    }
    /**
     * Get the separator used int the PPI file.
     * @return separator string (default is ';')
     */
    public String getPpiSeparator() {
        return ppiSeparator;
    }
    /**
     * Set the separator to be used int the PPI file.
     * @param ppiSeparator separator string (default is ';')
     */
    public void setPpiSeparator(String ppiSeparator) {
        this.ppiSeparator = ppiSeparator;
    }
}
