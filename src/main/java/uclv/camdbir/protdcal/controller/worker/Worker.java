/*
 * Holds the state of one processing run: a task with the inputs and selected indices, an input
 * reader chosen from the task's format, an output writer, and the list of Index objects to
 * compute. The two constructors that take a task call configureReader, which reads task and
 * properties, so both are assigned first. No constructor assigns the writer, so setWriter must be
 * called before run2. run2 configures the indices, writes the headers, then consumes the data list
 * file by file. Each file's polymers get every index, an optional windex and their groups, and a
 * row is written and flushed per protein. Two abort flags, the task's and the worker's own, stop
 * the run through UnsupportedOperationException.
 */
package uclv.camdbir.protdcal.controller.worker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.protein.data.PDBPolymer;

import uclv.camdbir.protdcal.controller.task.SpecificTask;
import uclv.camdbir.protdcal.controller.task.Task;
import uclv.camdbir.protdcal.descriptor.groups.GroupBuilder;
import uclv.camdbir.protdcal.descriptor.indices.Index;
import uclv.camdbir.protdcal.descriptor.indices.properties.BasicProperties;
import uclv.camdbir.protdcal.descriptor.indices.properties.CDKProperties;
import uclv.camdbir.protdcal.descriptor.weighting_procedures.WindexFunctions;
import uclv.camdbir.protdcal.io.InputFormat;
import uclv.camdbir.protdcal.io.input.FASTAReader;
import uclv.camdbir.protdcal.io.input.PDBReader;
import uclv.camdbir.protdcal.io.output.OutputWriter;
import uclv.camdbir.protdcal.properties.LoadProperties;

/**
 * Super class that implement the base functionality of a Worker class.
 *
 */
public class Worker extends Thread {

    /**
     * Task containing all the information necessary to process the data.
     */
    protected Task task;

    /**
     * Object to read the data.
     */
    protected InputFormat inputReader;

    /**
     * Object to write the data.
     */
    protected OutputWriter writer;

    /**
     * List of indices to compute.
     */
    protected ArrayList<Index> indexEncap;

    /**
     * Table containing the groups.
     */
    protected Hashtable groupTable;

    /**
     * Boolean indicating if the processing must be aborted.
     */
    protected boolean exception;
    
    /**
     * List of data to execute the worker.
     */
    protected ArrayList<File> data;
    
    /**
     * Loaded properties from the configuration file.
     */
    protected LoadProperties properties;

    /**
     * Constructor.
     */
    public Worker() {
        // Leaves task, properties, inputReader, writer and groupTable null, and does not call
        // configureReader, so a reader must be supplied with setInputReader before use.
        this.data = new ArrayList();
        this.indexEncap = new ArrayList();
    }

    /**
     * Constructor.
     *
     * @param task
     * @param properties
     */
    public Worker(Task task, LoadProperties properties) {
        // task and properties are assigned before configureReader because it reads both.
        // groupTable stays null with this constructor.
        this.task = task;
        this.properties = properties;
        this.data = new ArrayList();
        this.indexEncap = new ArrayList();
        configureReader();
    }

    /**
     * Constructor.
     *
     * @param data
     * @param task
     * @param properties
     */
    public Worker(ArrayList<File> data, Task task, LoadProperties properties) {
        // The list is stored by reference, and run2 removes each file as it processes it, so a
        // complete run empties the caller's list.
        this.data = data;
        this.task = task;
        this.properties = properties;
        // Only this constructor creates groupTable.
        this.groupTable = new Hashtable();
        this.indexEncap = new ArrayList();
        configureReader();
    }

    /**
     * Configure the variable inputFormat to read the data.
     */
    public void configureReader() {
        
        // Surface processing is turned on when functions are requested, a SUP or INT group is
        // chosen (a specific task keeps them in its own tables), any header index starts with "w",
        // or any header index is in the list below. Otherwise the PDB reader keeps its default.
        if (task.isPdb()) {            
            // The PDB reader gets the task's properties, log and parameters; the lines below only
            // decide whether it also processes the surface.
            inputReader = new PDBReader(properties, task.getLog(), task.getParameters());
            // && binds tighter than ||, so the SpecificTask tables are consulted only when the
            // task is a SpecificTask.
            if (task.getFunctions().size() > 0 || task.getGroup().contains("SUP") || task.getGroup().contains("INT")
                    || task instanceof SpecificTask && (((SpecificTask) task).getFunctionsTable().size() > 0 || ((SpecificTask) task).getGroupTable().contains("SUP") || ((SpecificTask) task).getGroupTable().contains("INT"))) {
                ((PDBReader)inputReader).setProcessSurface(true);
            }else{            
                List<String> surfaceIndices = Arrays.asList("DGw", "Gs(F)", "Gw(F)", "DGc(F)", "DGs", "W(F)", "A", "DA", "DAnp", "Vs", "HBd", "wDHBd");
                // Two positions walk inward from both ends, so each header name is compared once,
                // or twice for the middle name of an odd count. An empty header list gives fin =
                // -1 and skips the loop. Example: headers Mw, HP, DA compare the pair (Mw, DA)
                // first and stop on DA.
                int inicio = 0;
                int fin = this.task.getHeaderIndices().size() - 1;

                for (int i = 0; i < this.task.getHeaderIndices().size(); i++) {
                    String name = task.getHeaderIndices().get(i);
                    // break only leaves this for loop; the while loop below still runs, and
                    // setting the flag again changes nothing.
                    if (name.startsWith("w")) {                        
                        ((PDBReader)inputReader).setProcessSurface(true);
                        break;
                    }
                }

                while (inicio <= fin) {
                    String idx_name_1 = task.getHeaderIndices().get(inicio);
                    String idx_name_2 = task.getHeaderIndices().get(fin);
                    // indexOf compares whole names exactly, so a header must match an entry
                    // including case and parentheses.
                    if (surfaceIndices.indexOf(idx_name_1) >= 0 || surfaceIndices.indexOf(idx_name_2) >= 0) {                        
                        ((PDBReader)inputReader).setProcessSurface(true);
                        break;
                    }
                    inicio++;
                    fin--;                    
                }
            }
        } else {
            
             // FASTA input never turns on surface processing here.
             inputReader = new FASTAReader(task.getLog(), properties, task.getParameters());
        }
        
    }

    /**
     * Method to read the data depending of the input type.
     *
     * @param dataset
     * @return
     */
    protected ArrayList<BioPolymer> readProtein(File dataset) {
        // PDB input adds one entry per file, and run2 skips it if it is null. FASTA input adds
        // every sequence in the file. A read failure is logged and leaves the list empty, so that
        // file contributes no rows.
        ArrayList<BioPolymer> proteinList = new ArrayList();

        if (task.isPdb()) {//si lectura PDB
            proteinList.add(((PDBReader) inputReader).create(dataset));
        } else {
            try {
                proteinList.addAll(((FASTAReader) inputReader).createMultiSequences(dataset));
            } catch (IOException ex) {
                task.getLog().writeErrorLog("Error reading the dataset " + dataset.getName());
            }
        }

        return proteinList;
    }

    /**
     * Executes the indices procedure.
     */
    public void run2() {
        // One WindexFunctions instance is shared by every protein and index of the run.
        WindexFunctions wdx = new WindexFunctions(task.getParameters(),task.getLog(),null, false);
        ConfigIndices config = new ConfigIndices();
        // indexEncap is appended to and not cleared, so it must be empty before this call for each
        // index to run once per protein.
        config.configIndices(indexEncap, task.getIndex(), task.getWeightIDX(), task.getLog(), task.getCdk(), task.getParameters(), task.getIndices2dPositions(), task.getUserPropertiesList());

        // Headers are written once, before any protein row.
        this.writer.prepareHeaders(true, task.isIsProjectMode(),task.getProjectName());
        try {
            // The file at position j is removed and j is reset to -1 at the end of the pass, so
            // every pass takes the current head of the list, and the loop ends when the list is
            // empty. Example: [a, b, c] processes a, then b, then c, and leaves data empty.
            for (int j = 0; j < data.size(); j++) {            
                File dataset = data.remove(j);
                ArrayList<BioPolymer> proteinList = readProtein(dataset);

                // A task abort is seen here only after the current file has been read. The throw
                // reaches the empty outer handler and skips writer.close().
                if(task.isException()) throw new UnsupportedOperationException();
                
                for (BioPolymer protein : proteinList){
                    
                    
                    if(protein == null) continue;
                    
                    // Polymers not read as PDBPolymer are completed by the FASTA reader, using the
                    // source file, before any index runs.
                    if (!(protein instanceof PDBPolymer)) {
                        protein = ((FASTAReader)inputReader).configurePolymer(protein, dataset);
                    }
                                        
                    // An abort raised inside ends only this file's protein loop. Any other
                    // exception is logged with the protein ID, nothing is written for that
                    // protein, and processing moves to the next one.
                    try {
                     
                    for (Index ind : indexEncap) {
                        // The task abort flag is checked before each index, so an abort takes
                        // effect between two indices of the same protein.
                        if(task.isException()) throw new UnsupportedOperationException();
                        // Basic properties, including the CDK block, run once per protein. With
                        // windex on (ID 0 or above), the CDK block gets one windex per selected
                        // descriptor, named by its position in getDescriptorNames(); other
                        // properties use their own name.
                        if (ind instanceof BasicProperties) {
                            ind.execute(protein);
                            if (task.getParameters().getWindexID() >= 0) {
                                if (ind instanceof CDKProperties) {
                                    CDKProperties propCDK = (CDKProperties) ind;
                                    ArrayList<Integer> indcdk = propCDK.getIndices();
                                    for (Integer pos : indcdk) {
                                        wdx.computeWindex(protein, propCDK.getDescriptorNames().get(pos), task.getParameters().getWindexID());                                
                                    }
                                } else {
                                    wdx.computeWindex(protein, ind.getName(), task.getParameters().getWindexID());                                
                                }
                            }
                           
                        } else {
                            // Names starting with 'w' run once per entry that getWeightIDX() lists
                            // under the exact index name, and each result is stored as
                            // name(entry). Example: wSp listed with X and Y runs twice, as wSp(X)
                            // and wSp(Y). An index with no entry is not executed at all, and an
                            // empty name throws here and is logged below.
                            if (ind.getName().charAt(0) == 'w') {                                
                                ArrayList<String> wlist = task.getWeightIDX().get(ind.getName());                            
                                if (wlist != null) {
                                    for (String widx : wlist) {                                        
                                        ind.execute(protein, widx, ind.getName() + "(" + widx + ")");                                                                                                             
                                        if (task.getParameters().getWindexID() >= 0) {                                            
                                            wdx.computeWindex(protein, ind.getName() + "(" + widx + ")", task.getParameters().getWindexID());                                
                                        }
                                    }
                                }                                
                            } else {
                                // Every other index runs once under its own name, followed by its
                                // windex when windex is on.
                                ind.execute(protein);
                                if (task.getParameters().getWindexID() >= 0) {                                    
                                    wdx.computeWindex(protein, ind.getName(), task.getParameters().getWindexID());                                
                                }
                            }
                        }
                    }
                                            
                                           
                        // Groups are built once per protein, after all indices. A failure inside
                        // buildGroups is logged there and can yield null, which is passed to the
                        // writer unchanged.
                        Hashtable groups = buildGroups(dataset, protein);
                     try {
                            if (writer.getBw1() != null) {
                                writer.printAAOutputLine(protein);//Escitura de los Indices para cada uno de los aminoacidos
                            }
                            // Name first, then the protein row, then flush, so each protein's
                            // output is flushed before the next protein starts.
                            writer.writeProteinName(protein);
                            writer.printProtOutputLine(groups, protein);
                            writer.flush();
                            System.gc();
                            
                     } catch (Exception ex) {
                            // Write failures go to standard output through writeMessage, not to
                            // the task log, and processing continues with the next protein.
                            writeMessage("Unexpected error procesing the protein " + protein.getID());
                            ex.printStackTrace();
                        }
                      
                    } catch (UnsupportedOperationException ex) {
                        break;
                    } catch (Exception ex) {
                      ex.printStackTrace(); 
                      task.getLog().writeErrorLog("Unknown error computing indices for protein " + protein.getID());
                    }                    
                }
                // The worker's own flag ends the run only between files, after the current file's
                // rows have been written; the throw also skips writer.close().
                if (exception) {
                    throw new UnsupportedOperationException();
                }
                if (exception) {
                    j--;
                } else {
                    // the processed file was removed, so continue from the head of the list
                    j = -1;
                }

            }       

            // The writer is closed only after every file has been consumed.
            this.writer.close();           
            
        } catch (IOException | UnsupportedOperationException io) {            
        }
    }
      

    /**
     * Construct the groups configured by the user.
     *
     * @param dataset
     * @param prot
     * @param groupMap
     * @return
     */
    public Hashtable buildGroups(File dataset, BioPolymer prot, Hashtable groupMap) {
        // Flattens groupMap into one name list by reading keys 0 to size-1 in order. A List value
        // contributes all its elements, and any other value is cast to String. Example: {0: "SUP",
        // 1: [g1, g2]} gives [SUP, g1, g2].
        Hashtable grupos = null;
        try {
            ArrayList<String> grps = new ArrayList<>();
            for (int i = 0; i < groupMap.size(); i++) {
                if (groupMap.get(i) instanceof List) {
                    grps.addAll((ArrayList) groupMap.get(i));
                } else {
                    grps.add((String) groupMap.get(i));
                }
            }
            GroupBuilder groupManger = new GroupBuilder(dataset, task.getLog(), grps, task.getUserGroupList(), prot, task.getParameters());
            grupos = groupManger.createGroups();
            
            // This exception is caught by the handler just below, which logs it, and the groups
            // already built are still returned.
            if(exception) throw new UnsupportedOperationException();
            
        } catch (Exception e) {
            // A failure logs the protein ID and returns null, unless the groups had already been
            // built.
            e.printStackTrace();
            task.getLog().writeErrorLog("Creating the groups in the protein: " + prot.getID());
        }
        return grupos;
    }

    /**
     * Construct the groups configured by the user.
     *
     * @param dataset
     * @param prot
     * @return
     */
    public Hashtable buildGroups(File dataset, BioPolymer prot) {
        Hashtable grupos = null;
        try {
            // Uses the task's own group selection instead of a caller-supplied map.
            GroupBuilder groupManger = new GroupBuilder(dataset, task.getLog(), task.getGroup(), task.getUserGroupList(), prot, task.getParameters());
            grupos = groupManger.createGroups();
            // As in the other overload, the handler below catches this throw and the built groups
            // are still returned.
            if(exception) throw new UnsupportedOperationException();
        } catch (Exception e) {
            e.printStackTrace();
            task.getLog().writeErrorLog("Creating the groups in the protein: " + prot.getID());
        }
        return grupos;
    }

    /**
     * Writes a message to the system output.
     *
     * @param text
     */
    protected void writeMessage(String text) {
        // Messages containing "Computing descriptor" are suppressed, so per-descriptor progress
        // never reaches standard output.
        if (!text.contains("Computing descriptor")) {
            System.out.println(text);
        }
    } 
    
    /**
     * @return the task
     */
    public Task getTask() {
        return task;
    }

    /**
     * @param task the task to set
     */
    public void setTask(Task task) {
        this.task = task;
    }    

    /**
     * @return the inputReader
     */
    public InputFormat getInputReader() {
        return inputReader;
    }

    /**
     * @param inputReader the inputReader to set
     */
    public void setInputReader(InputFormat inputReader) {
        this.inputReader = inputReader;
    }

    /**
     * @return the writer
     */
    public OutputWriter getWriter() {
        return writer;
    }

    /**
     * Sets the data writer.
     *
     * @param writer
     */
    public void setWriter(OutputWriter writer) {
        this.writer = writer;
    }

    
    /**
     * Return the weighting index.
     */
    public Hashtable<String, ArrayList<String>> getWeightIDX() {
        // Reads through to the task, so a task must be set.
        return task.getWeightIDX();
    }   
    

    /**
     * @return the exception
     */
    public boolean isException() {
        return exception;
    }

    /**
     * @param exception the exception to set
     */
    public void setException(boolean exception) {
        this.exception = exception;
    }

    /**
     * @return the data
     */
    public ArrayList<File> getData() {
        // Returns the same list that run2 removes files from while processing.
        return data;
    }

    /**
     * @param data the data to set
     */
    public void setData(ArrayList<File> data) {
        this.data = data;
    }
}
