package uclv.camdbir.protdcal.controller.task;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import org.openscience.cdk.BioPolymer;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.controller.worker.WorkerSpecific;
import uclv.camdbir.protdcal.descriptor.groups.SpecificGroupBuilder;
import uclv.camdbir.protdcal.descriptor.groups.usergroups.Group;
import uclv.camdbir.protdcal.descriptor.groups.usergroups.SetGroup;
import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.descriptor.indices.PropertyIndex;
import uclv.camdbir.protdcal.descriptor.weighting_procedures.WeightsFunctions;
import uclv.camdbir.protdcal.io.output.OutputWriterSpecific;
import uclv.camdbir.protdcal.tool.logging.FileLogTool;

/**
 * Class Specify Task. this class execute a Specify task, configuring the output
 * file and setting the Worker configuration. this class obtain the groups
 * table, indices table and invariant table.
 */
public class SpecificTask extends Task {

    protected Hashtable indexTable; //Table with the id and name of the descriptors
    protected Hashtable groupTable; //Table with index and name of the groups
    protected Hashtable invariants; //Table that contain index id and name of invariat.
    protected Hashtable functionsTable; //Table that contain index of aminoacid function and name od function.
    protected Hashtable weigths; //Table that contain index e wegth id.
    protected Hashtable windexTable; //Table that contain index and name of connectivity index.
    protected Hashtable parametersTable; //Table that contains index of descriptors supergroup with the params.
    protected ArrayList<String> windexNamesList; //List that contains the name of the connectivity index.
    protected ArrayList<Integer> userPropertiesIDs; //List of index ID defined by user (not in amino acid Data).
    /**
     * Each counter is the next free key in its table. Keys run 0..n-1, and cleanConfiguration
     * resets all counters to 0.
     */
    protected int ind = 0; //indice del descriptor
    protected int grp = 0; //indice del grupo
    protected int inv = 0; //indice del procedure-invariant
    protected int fun = 0; //indice para las funciones
    /**
     * Task constructor for SpecificTask class
     *
     * @param format dataset format flag passed to the base task
     * @param log Log file where the system writes the logs
     * @param outdir Output destination directory for output files
     * @param param Parameters defined by user for ProtDCal Parameters
     */
    public SpecificTask(boolean format, FileLogTool log, File outdir, IndicesParameters param) throws IOException {
        super(format, log, outdir, param);
        indexTable = new Hashtable();
        groupTable = new Hashtable();
        invariants = new Hashtable();
        functionsTable = new Hashtable();
        weigths = new Hashtable();
        windexTable = new Hashtable();
        parametersTable = new Hashtable();
        windexNamesList = new ArrayList();
        userPropertiesIDs = new ArrayList<Integer>();
        // These are the accepted windex prefixes. checkWDX matches the first two characters, so a
        // name like "KH2" is accepted.
        windexNamesList.add("AC");
        windexNamesList.add("GR");
        windexNamesList.add("KH");
        windexNamesList.add("IB");
        windexNamesList.add("ES");
        windexNamesList.add("NO");

    }
    /**
     * Configure the indices for ProtDCal calculation, the indices are obtained 
     * from the text file configuration. this method verify if the index is valid 
     * to add to the index table.
     * @param line descriptor information by software needed
     */
    public void configDescriptor(String line) {
        // A line is either an amino acid function name or four '_'-separated parts:
        // index_windex_group_invariant.
        boolean okidx = false, okgrp = false, okwdx = false, okinv = false, okfun = false;
        okfun = this.checkFUN(line);
        if (okfun) {
            return;
        }
        //Generar una copia temporal de parametros        
        IndicesParameters param = parameters.makeCopy(); //Tabla de parametros por cada indice w
        // A refused line also takes back the user property or CDK descriptor checkIDX listed.
        int users = userPropertiesIDs.size(), cdks = cdk.getIndices().size();
        try {
            String[] items = line.split("_");
            if (items.length != 4) {
                throw new Exception();
            } else {
                // The order matters: checkWDX and parametersTable both use ind - 1, which is the
                // key checkIDX has just taken, so checkWDX runs only when checkIDX took one.
                okidx = checkIDX(line, items[0], param);
                okwdx = okidx && checkWDX(line, items[1], param);
                okgrp = checkGRP(line, items[2], param);
                okinv = checkINV(line, items[3].trim(), param);
                if (!okidx || !okgrp || !okwdx || !okinv) {
                    // For a rejected line, counters are stepped back and the entries of the parts
                    // that passed are removed. This keeps keys contiguous from 0, which
                    // buildGroups relies on.
                    ind = (okidx) ? ind - 1 : ind;
                    grp = (okgrp) ? grp - 1 : grp;
                    inv = (okinv) ? inv - 1 : inv;
                    if (okidx) {
                        indexTable.remove(ind);
                        headerIndices.remove(ind);
                        userPropertiesIDs.subList(users, userPropertiesIDs.size()).clear();
                        cdk.getIndices().subList(cdks, cdk.getIndices().size()).clear();
                    }
                    if (okwdx) {
                        windexTable.remove(ind);
                    }
                    if (okgrp) {
                        groupTable.remove(grp);
                    }
                    if (okinv) {
                        invariants.remove(inv);
                    }
                    throw new Exception();
                } else {
                    // The key ind - 1 matches this descriptor's indexTable key.
                    parametersTable.put(ind - 1, param);
                }
            }
        } catch (Exception ex1) {
            // This logs the line once, whichever part or exception caused the rejection.
            if (!okinv || !okidx || !okwdx || !okgrp) {
                log.writeErrorLog("The descriptor " + line + " contains errors.");
            }
        }
    }
    /**
     * Check if the ProtDCal indice is valid, the index verification is affected
     * by the type of database configured by user (PDB for protein structures or 
     * FASTA for protein sequences).
     * this method also define the weight for the descriptor and set the index to 
     * indexTable 
     * @param line full descriptor line
     * @param name name of the indice
     * @param param params of the index.
     * @return true if valid index false for otherwise
     */
    protected boolean checkIDX(String line, String name, IndicesParameters param) {
        //check if any of the idx loaded by user
        List allWeights = Arrays.asList(WeightsFunctions.weightNames);
        // Lookup order is user properties, then CDK descriptors, then the 2D list for sequences,
        // then weighted names. Any other name is accepted only for structures.
        for (int i = 0; i < userPropertiesList.size(); i++) {
            PropertyIndex prop = userPropertiesList.get(i);
            if (prop.getName().equals(name)) {
                // This records the position in userPropertiesList, not the indexTable key.
                userPropertiesIDs.add(i);
                indexTable.put(ind++, name);
                headerIndices.add(name);
                return true;
            }
        }
        if (cdk.getDescriptorNames().indexOf(name) >= 0) {
            for (int i = 0; i < cdk.getDescriptorNames().size(); i++) {
                String prop = cdk.getDescriptorNames().get(i);
                if (prop.equals(name)) {
                    cdk.getIndices().add(i);
                    indexTable.put(ind++, name);
                    headerIndices.add(name);
                    return true;
                }
            }
        }
        // For sequence datasets, only names in Environment.idx2dNames are accepted beyond user and
        // CDK ones.
        if (!pdb) {
            ArrayList<String> list = new ArrayList<String>(Arrays.asList(Environment.idx2dNames));
            if (list.indexOf(name) >= 0) {
                indexTable.put(ind++, name);
                headerIndices.add(name);
                return true;
            } else {
                log.writeErrorLog("The index " + name + " is not defined for sequences");
                return false;
            }
        }
        // The line starts with the index name, so this tests the name's first character. Given
        // "wABC(XY)", the weight is "XY" and the base is "wABC". Without a "(", substring throws,
        // and configDescriptor catches it and logs the line.
        if (line.charAt(0) == 'w') {
            String weight = name.substring(name.indexOf("(") + 1, name.length() - 1);
            String nameidx = name.substring(0, name.indexOf("("));
            if (allWeights.contains(weight) == true) {
                // weigths maps each base name to its distinct weights, so a repeated weight is not
                // added twice.
                LinkedList<String> wlist = (LinkedList) weigths.get(nameidx);
                if (wlist == null) {
                    wlist = new LinkedList<String>();
                }
                if (wlist.indexOf(weight) < 0) {
                    wlist.add(weight);
                    weigths.put(nameidx, wlist);
                }
                indexTable.put(ind++, name);
                headerIndices.add(name);
                return true;
            } else {
                log.writeErrorLog("The weight " + weight + " is not defined in this ProtDCal version.");
                return false;
            }
        }
        // For structure datasets, any remaining name is accepted without a check.
        indexTable.put(ind++, name);
        headerIndices.add(name);
        return true;
    }
    /**
     * Check the valid windex (connectivity index)
     * @param line full descriptor line
     * @param name name of the windex
     * @param param parameters (params) of the windex
     * @return true if valid windex false for otherwise
     */
    protected boolean checkWDX(String line, String name, IndicesParameters param) {
        boolean known;
        // A name of two letters or fewer must match exactly; a longer one is matched by its first
        // two characters.
        if (name.length() <= 2) {
            known = windexNamesList.contains(name); //peso (Ej: AC)
        } else {
            known = windexNamesList.contains(name.substring(0, 2)); //peso con parametro (Ej: KH2)
        }
        if (known) { //Peso puede tener o no parametros
            if (name.startsWith("AC") || name.startsWith("GR") || name.startsWith("KH")) {
                try {
                    // AC, GR and KH need an integer suffix: "AC3" sets K to 3 and "KH2" sets the
                    // subgraph number to 2. A bare "AC" fails the parse and is rejected.
                    int parm = Integer.parseInt(name.substring(2));
                    if (name.startsWith("AC") || name.startsWith("GR")) {
                        param.setK(parm);
                    } else {
                        param.setSubgraphNumber(parm);
                    }
                } catch (NumberFormatException e) {
                    log.writeErrorLog("Parsing the parameter for windex tag " + name);
                    return false;
                }
            }
            //Aqui el peso si es valido
            param.setWindexID(getWindex(name));
            // The key ind - 1 shares the key of the index entry for this descriptor.
            windexTable.put(ind - 1, name);
            return true;
        } else {
            log.writeErrorLog("Invalid windex name for descriptor " + line);
            return false;
        }
    }
    /**
     * Check if the group is valid. the group are defined by user or are defaults 
     * in ProtDCal, the verification are determined by database type 
     * (3D dataset or FASTA dataset)
     * 
     * @param line full descriptor line
     * @param name name of group
     * @param param params (parameters) of the group
     * @return true if valid group false for otherwise
     */
    protected boolean checkGRP(String line, String name, IndicesParameters param) {
        // The name must be a known group or a user-defined group.
        if (groupNames.contains(name) == false && findUserGroup(name) == false) {
            log.writeErrorLog("Invalid group name for descriptor " + line);
            return false;
        }
        // Structure-only groups are rejected for sequence datasets.
        if (pdb == false && (name.equals("HEX") || name.equals("SHT") || name.equals("TRN")
                || name.equals("RCL") || name.startsWith("SUP") || name.startsWith("INT"))) {
            log.writeErrorLog("Invalid group name for descriptor " + line);
            return false;
        }
        if (name.startsWith("INT") || name.startsWith("SUP")) {
            try {
                // "SUP25" sets the percent area to 25.0 and is stored as "SUP". A bare "SUP" or
                // "INT" fails the parse and is rejected.
                double parm = Double.parseDouble(name.substring(3));
                param.setPercentArea(parm);
                name = name.substring(0, 3);
            } catch (NumberFormatException e) {
                log.writeErrorLog("Parsing the parameter for group tag " + name);
                return false;
            }
        }
        //Grupo valido
        groupTable.put(grp++, name);
        return true;

    }
    /**
     * Check the valid procedural invariant. the procedural invariant are 
     * configurated by user or are defaults in ProtDCal.
     * 
     * @param line full descriptor line
     * @param name name of the invariant procedure
     * @param param params (parameters) of procedure
     * @return true if a valid invariant procedure,
     * false for otherwise
     */
    protected boolean checkINV(String line, String name, IndicesParameters param) {
        if (findProceduralName(name) || name.equals("*")) {
            if (name.startsWith("MI") || name.startsWith("SI") || name.startsWith("TI")) {
                try {
                    // "MI5" sets intervals to 5 and is stored as "MI". A non-numeric suffix is
                    // only logged, and the invariant is still accepted under its full name.
                    int parm = Integer.parseInt(name.substring(2));
                    param.setIntervals(parm);
                    name = name.substring(0, 2);
                } catch (NumberFormatException e) {
                    log.writeErrorLog("Parsing the parameter for procedural invariant tag " + name);
                }
            }
            //inv valido
            invariants.put(inv++, name);
            return true;
        } else {
            log.writeErrorLog("Invalid procedural invariant name for descriptor " + line);
            return false;
        }

    }
    /**
     * Check if an aminoacid function is valid, it needs for ProtDCal calcultation
     * @param name name of the function
     * @return true if the function is valid, false for otherwise
     */
    protected boolean checkFUN(String name) {
        // The whole trimmed line is compared. A function line only advances the fun counter and
        // touches no other table.
        if (funNames.indexOf(name.trim()) >= 0) {
            functionsTable.put(fun++, name.trim());
            return true;
        } else {
            return false;
        }
    }

    /**
     * borrar informacion relacionada con los parametros
     */
    public void cleanConfiguration() {
        indexTable.clear();
        windexTable.clear();
        groupTable.clear();
        invariants.clear();
        parametersTable.clear();
        functionsTable.clear();
        weigths.clear();
        headerIndices.clear();
        userPropertiesIDs.clear();
        index.clear();
        group.clear();
        invariant.clear();
        indices2dPositions.clear();
        workerList.clear();
        if (cdk.getIndices() != null) {
            cdk.getIndices().clear();
        }
        // The weightIDX keys are kept, and each list is replaced by an empty one.
        for (String key : weightIDX.keySet()) {
            weightIDX.put(key, new ArrayList<>());
        }
        // The counters are reset so the next configuration starts again at key 0.
        inv = 0;
        grp = 0;
        ind = 0;
        fun = 0;
    }
    /**
     * Load the descriptor configuration from a list of lines or a file.
     * @param source list of descriptor lines or configuration file
     * @throws FileNotFoundException
     * @throws IOException 
     */
    @SuppressWarnings("unchecked")
    public void loadConfig(Object source) throws FileNotFoundException, IOException {
        // Only an ArrayList of lines or a File is handled; any other type is ignored silently. A
        // null source throws NullPointerException.
        if (source != null) {
            if (source instanceof ArrayList) {
                ArrayList<String> lines = (ArrayList) source;
                for (String str : lines) {
                    try {
                        this.configDescriptor(str);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (source instanceof File) {
                File idxFile = (File) source;
                BufferedReader br = new BufferedReader(new FileReader(idxFile));
                String line = br.readLine();
                while (line != null) {
                    try {
                        this.configDescriptor(line);
                        line = br.readLine();
                    } catch (Exception e) {
                        log.writeErrorLog("Error configuring the file " + idxFile.getName());
                    }
                }
                br.close();
            }
        } else {
            System.out.println("");
            throw new NullPointerException("There are not configuration source defined");
        }
    }
    /**
     * Load the configuration and run the worker for the dataset.
     * @param configFile configuration source
     * @param datasetType dataset type flag
     */
    public void execute(Object configFile, boolean datasetType) throws IOException {
        try {
            // Datasets are counted before the configuration is loaded and the worker is built.
            getProteinCount();
            System.out.println(datasetNames.size() + " proteins will be processed....");
            loadConfig(configFile);
            WorkerSpecific wk = new WorkerSpecific(this, aminoAcidProperties);
            wk.setConfigFile(configFile);
            wk.setData(data);
            BufferedWriter bw = new BufferedWriter(new FileWriter(new File(out + "/" + projectName + "_Prot.txt")));
            // The configuration file name reaches the writer only when the source is a File; a
            // list of lines gives null.
            wk.setWriter(new OutputWriterSpecific(this, bw, log, ((wk.getConfigFile() instanceof File) ? ((File) wk.getConfigFile()).getName() : null), false));
            wk.run2();
            System.gc();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Buils the groups
     * @param dataset dataset file
     * @param prot protein whose groups are built
     * @return table of groups, or null on error
     */
    public Hashtable buildGroups(File dataset, BioPolymer prot) {
        SpecificGroupBuilder groupManager;
        Hashtable grupos = null;
        try {
            ArrayList<String> grps = new ArrayList<String>();
            // This reads keys 0..size-1, so groupTable keys must be contiguous. An entry may be a
            // list of names, which is flattened, or a single name.
            for (int i = 0; i < groupTable.size(); i++) {
                if (groupTable.get(i) instanceof List) {
                    grps.addAll((ArrayList) groupTable.get(i));
                } else {
                    grps.add((String) groupTable.get(i));
                }
            }
            groupManager = new SpecificGroupBuilder(this, dataset, log, grps, userGroupList, prot);
            grupos = groupManager.createGroups();
            // When the exception flag is set, control goes to the catch, which logs the protein ID
            // and returns grupos as already assigned.
            if (exception) {
                throw new UnsupportedOperationException();
            } else {
                return grupos;
            }
        } catch (Exception e) {
            // If createGroups itself throws, grupos stays null and null is returned.
            e.printStackTrace();
            log.writeErrorLog("Creating the groups in the protein: " + prot.getID());
        }
        return grupos;
    }
    /**
     * Write a message to the log (if any) and to the console.
     * @param txt message text
     */
    public void writeMessage(String txt) {
        // The message always goes to the console, and also to the log when one is present.
        if (log == null) {
            System.out.println(txt);
        } else {
            log.writeRemarkLog(txt);
            System.out.println(txt);
        }
    }
    //***************************************************************************************               
    /**
     * find user group. this method search in the user group list if user has
     * defined a group.
     * @param name
     * @return true if user has defined the group, false otherwise.
     */
    private boolean findUserGroup(String name) {
        // INT and SUP carry a numeric suffix, so they are accepted without a list lookup.
        if (name.startsWith("INT") || name.startsWith("SUP")) {
            return true;
        }
        Group current;
        for (int i = 0; i < userGroupList.size(); i++) {
            current = userGroupList.get(i);
            if (current.getName().equals(name)) {
                // The first group with a matching name decides. A set group holding structure-only
                // subgroups is rejected for sequences.
                if (current instanceof SetGroup) {
                    ArrayList<String> slist = ((SetGroup) current).getList();
                    if (pdb == false && (slist.contains("HEX") || slist.contains("SHT")
                            || slist.contains("TRN") || slist.contains("RCL")
                            || slist.contains("INT") || slist.contains("SUP"))) {
                        log.writeErrorLog("The group <" + current.getName() + "> is not defined for sequences, because contains subgroup for protein structures.");
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }
    /**
     * find invariant procedure. this method search in the user invariant list 
     * if user has defined a invariant procedure.
     * @param name
     * @return true if user has defined the invariant procedure, false otherwise.
     */
    private boolean findProceduralName(String name) {
        // MI, SI and TI carry an interval suffix, so they are accepted by prefix.
        if (name.startsWith("MI") || name.startsWith("SI")
                || name.startsWith("TI")) {
            return true;
        } else {
            return (invNames.contains(name));
        }
    }
    /**
     * get windex ID
     * @param id
     * @return Id of connectivity index
     */
    public int getWindex(String id) {
        // AC, GR and KH match by prefix because they carry a suffix, while IB and ES must match
        // exactly. Anything else, including NO, gives -1.
        if (id.startsWith("AC")) {
            return 0;
        } else if (id.startsWith("GR")) {
            return 1;
        } else if (id.startsWith("KH")) {
            return 2;
        } else if (id.equals("IB")) {
            return 3;
        } else if (id.equals("ES")) {
            return Environment.WindexElectrotopologicalState;
        } else {
            return -1;
        }
    }
    /**
     * The parameters of a config line of the index named name, the one with a weighting (not NO)
     * if any, else the given ones: a w-index line names its weight ("wSp(HP)" is a line of wSp)
     * and the CDK index stands for every CDK line. An index is thus computed, and its weighting
     * exists, whatever its position among the indices and the order of the lines.
     */
    public IndicesParameters getIndexParameters(String name, IndicesParameters found) {
        boolean first = true;
        for (int i = 0; i < indexTable.size(); i++) {
            String idx = (String) indexTable.get(i);
            IndicesParameters param = (IndicesParameters) parametersTable.get(i);
            if ((name.equals(idx.replaceFirst("^(w[^(]*)\\(.*", "$1"))
                    || name.equals("CDK") && cdk.getDescriptorNames().contains(idx))
                    && (first || param.getWindexID() >= 0)) {
                found = param;
                first = false;
            }
        }
        return found;
    }
    /**
     * get user property ID
     * @return list of user property IDs
     */
    public ArrayList<Integer> getUserPropertiesIDs() {
        return userPropertiesIDs;
    }
    /**
     * set user property ID
     * @param userPropertiesIDs 
     */
    public void setUserPropertiesIDs(ArrayList<Integer> userPropertiesIDs) {
        this.userPropertiesIDs = userPropertiesIDs;
    }
    /**
     * 
     * @return indexTable
     */
    public Hashtable getIndexTable() {
        return indexTable;
    }
    /**
     * 
     * @return groupTable
     */
    public Hashtable getGroupTable() {
        return groupTable;
    }
    /**
     * 
     * @return invariants
     */
    public Hashtable getInvariantsTable() {
        return invariants;
    }
    /**
     * 
     * @return functionsTable
     */
    public Hashtable getFunctionsTable() {
        return functionsTable;
    }
    /**
     * 
     * @return weigths
     */
    public Hashtable getWeigthsTable() {
        return weigths;
    }

    /**
     * 
     * @return windexTable
     */
    public Hashtable getWindexTable() {
        return windexTable;
    }
    /**
     * 
     * @return parameters table
     */
    public Hashtable getParametersTable() {
        return parametersTable;
    }
    /**
     * 
     * @param parametersTable 
     */
    public void setParametersTable(Hashtable parametersTable) {
        this.parametersTable = parametersTable;
    }
}
