/*
 * Computes protein–protein interaction descriptors from a pair list: each line of ppiFile names
 * two proteins whose sequences are looked up in the dataset files. For a pair A,B it builds four
 * polymers: A, B, A followed by B, and B followed by A. It runs every configured index with
 * electrotopological-state weighting on each polymer, groups residues, and writes one output line
 * named after the joined pair. Each value combines the invariants of the four polymers as AB + BA
 * − 2(A + B). ppiFile must be set before run2 is called.
 */
package uclv.camdbir.protdcal.controller.worker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.controller.task.PPITask;
import uclv.camdbir.protdcal.controller.task.Task;
import uclv.camdbir.protdcal.descriptor.agregation_operator.Statistics;
import uclv.camdbir.protdcal.descriptor.groups.GroupBuilder;
import uclv.camdbir.protdcal.descriptor.indices.Index;
import uclv.camdbir.protdcal.descriptor.indices.properties.CDKProperties;
import uclv.camdbir.protdcal.descriptor.tools.DescriptorTools;
import uclv.camdbir.protdcal.descriptor.weighting_procedures.WindexFunctions;
import uclv.camdbir.protdcal.io.input.FASTAReader;
import uclv.camdbir.protdcal.properties.LoadProperties;

/**
 * Worker subclass for pair tasks; ppitask keeps the task with its PPI-specific type so its getters
 * need no cast.
 */
public class WorkerPPI extends Worker {
    
    /**
     * These four fields hold the invariant values of one group, index and invariant for A, B, A
     * followed by B, and B followed by A. They are only meaningful within a single
     * calculateInvariants pass.
     */
    protected double desA;
    protected double desB;
    protected double desAB;
    protected double desBA;
    
    /**
     * The pair list read by run2, with one pair per line and the two names split by the task's
     * separator.
     */
    protected File ppiFile;
    private PPITask ppitask;
    
    public WorkerPPI(PPITask task, LoadProperties properties) {
       super(task, properties);
       ppitask = task;
    }
    
    /**
     * cont_proteins is used only in the progress message, as the expected number of pairs.
     */
    public void run2(int cont_proteins) {
        // The electrotopological state windex is forced on the task's parameters, so the CDK
        // branch of calculateIndexes, which reads windexID from the parameters, uses the same
        // scheme as the other indices.
        ppitask.getParameters().setWindexID(Environment.WindexElectrotopologicalState);
        FASTAReader fformat = new FASTAReader(ppitask.getLog(), properties,
                ppitask.getParameters());

        ConfigIndices config = new ConfigIndices();
        config.configIndices(indexEncap,
                ppitask.getIndex(), ppitask.getWeightIDX(), ppitask.getLog(),
                ppitask.getCdk(),
                ppitask.getParameters(), ppitask.getIndices2dPositions(),
                ppitask.getUserPropertiesList());
        
        WindexFunctions wdx = new WindexFunctions(ppitask.getParameters(),
                ppitask.getLog(), null, true);
        
        try {
            // The header is written once, before any pair line.
            writer.header_Prot(ppitask.isIncludeProjectName(),
                    ppitask.getProjectName());
            BufferedReader brPPI = new BufferedReader(new FileReader(ppiFile));
            String line = brPPI.readLine();
            BioPolymer protA;
            BioPolymer protB;
            BioPolymer protAB;
            BioPolymer protBA;
            String seqA;
            String seqB;
            String[] dominios = null;
            File fileA;
            File fileB;
            int cont_lines = 0;
            while (line != null) {
                // contains matches the separator literally, while split treats it as a regular
                // expression. Lines without the separator are skipped silently, and only the first
                // two fields are used, so "A;B;C" split on ";" pairs A with B.
                if(line.contains(ppitask.getPpiSeparator())) {
                    dominios = line.split(ppitask.getPpiSeparator());
                    // Each name must equal an entire line of a dataset file, and the first file in
                    // data that holds it is used.
                    fileA = getFileFromData(dominios[0]);
                    fileB = getFileFromData(dominios[1]);
                    // Skipped pairs are logged and do not advance cont_lines, so it counts only
                    // the pairs written.
                    if(fileA == null || fileB == null) {
                        ppitask.getLog().writeErrorLog("The pair <"+
                                line+"> could not be found in the datasets files");
                        line = brPPI.readLine();
                        continue;
                    }
                    seqA = getSequences(fileA, dominios[0]);
                    seqB = getSequences(fileB, dominios[1]);
                    
                    // getSequences returns an empty string when the name line isn't found or has
                    // no sequence lines after it; such pairs are logged and skipped.
                    if (seqA == null || seqA.isEmpty()
                            || seqB == null || seqB.isEmpty()) {
                        ppitask.getLog().writeErrorLog("The protein sequences of pair <"+
                                line+"> could not be found on datasets directory.");
                        line = brPPI.readLine();
                        continue;
                    }
                    
                    // Configuring the protein
                    protA = fformat.configurePolymer(dominios[0], seqA);
                    protB = fformat.configurePolymer(dominios[1], seqB);
                    // The joined polymers use concatenated names and sequences. Names X and Y with
                    // sequences MK and GA give XY with MKGA and YX with GAMK.
                    protAB = fformat.configurePolymer(dominios[0]+dominios[1], seqA+seqB);
                    protBA = fformat.configurePolymer(dominios[1]+dominios[0], seqB+seqA);

                    // Calculating the indices
                    for (int ind = 0; ind < indexEncap.size(); ind++) {

                        Index idx = indexEncap.get(ind);
                        calculateIndexes(protA, idx,  wdx);
                        calculateIndexes(protB, idx, wdx);
                        calculateIndexes(protAB, idx, wdx);
                        calculateIndexes(protBA, idx, wdx);
                    }
                    // Writing the descriptors
                    calculateInvariants(protA, protB, protAB, protBA);
                    System.out.println("Done "+cont_lines+" of "+cont_proteins+".");
                    cont_lines++;
                }
                line = brPPI.readLine();
            }
            // The protein output is closed only after the last line of the pair file.
            writer.getBw2().close();
            brPPI.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
    }
    
    /**
     * Returns the lines that follow the line equal to name, joined without separators, stopping at
     * the next line starting with '>' or at end of file. For the lines ">X", "MK", "GA", ">Z", the
     * name ">X" gives "MKGA". If no line equals name, the first loop reads to the end and the
     * result is empty.
     */
    public String getSequences(File file, String name) throws FileNotFoundException, IOException {
        BufferedReader br = new BufferedReader(new FileReader(file));
        String line = br.readLine();
        String sequence = "";
        while(line != null) {
            if(line.equals(name)) {
                line = br.readLine();
                break;
            }
            line = br.readLine();
        }
        while(line != null && !line.startsWith(">")) {
            sequence += line;
            line = br.readLine();
        }
        br.close();
        return sequence;
    }

    /**
     * Scans the dataset files in data order and returns the first one containing a line exactly
     * equal to name, or null if none does. Each file is closed before the next is opened, and a
     * file can be read in full for every name looked up.
     */
    public File getFileFromData(String name) throws FileNotFoundException, IOException {
        BufferedReader br = null;
        String line = "";
        for (int i= 0; i< data.size(); i++) {
            br = new BufferedReader(new FileReader(data.get(i)));
            line = "";
            while(line != null) {
                if(line.equals(name)) {
                    br.close();
                    return data.get(i);
                }
                line = br.readLine();
            }
            br.close();
        }
        return null;
    }
    
    /**
     * Writes one output line for a pair: the name of protAB, then one value per header index,
     * group and invariant, in that nesting order. Entries that the writer's 2D constraint check
     * rejects get no column at all. Groups are built separately for each of the four polymers,
     * using the same group settings.
     */
    private void calculateInvariants(BioPolymer protA, BioPolymer protB,
            BioPolymer protAB, BioPolymer protBA) throws FileNotFoundException, IOException {
        GroupBuilder groupBuilder = new GroupBuilder(null, ppitask.getLog(),
                ppitask.getGroup(), ppitask.getUserGroupList(), protA,
                ppitask.getParameters());
        Hashtable groupA = groupBuilder.createGroups();
        groupBuilder = new GroupBuilder(null, ppitask.getLog(),
                ppitask.getGroup(), ppitask.getUserGroupList(), protB,
                ppitask.getParameters());
        Hashtable groupB = groupBuilder.createGroups();
        groupBuilder = new GroupBuilder(null, ppitask.getLog(),
                ppitask.getGroup(), ppitask.getUserGroupList(), protAB,
                ppitask.getParameters());
        Hashtable groupAB = groupBuilder.createGroups();
        groupBuilder = new GroupBuilder(null, ppitask.getLog(),
                ppitask.getGroup(), ppitask.getUserGroupList(), protBA,
                ppitask.getParameters());
        Hashtable groupBA = groupBuilder.createGroups();
        
        // Sorted value lists are needed only for the invariant IDs tested below; otherwise they
        // stay null and calculate_invariants receives null.
        ArrayList<Double> sortA = null;
        ArrayList<Double> sortB = null;
        ArrayList<Double> sortAB = null;
        ArrayList<Double> sortBA = null;
        
        // Invariants that need the sorted values
        if (ppitask.getInvariant().contains(10) || ppitask.getInvariant().contains(12)
                || ppitask.getInvariant().contains(13) || ppitask.getInvariant().contains(15)
                || ppitask.getInvariant().contains(16) || ppitask.getInvariant().contains(18)
                || ppitask.getInvariant().contains(19) || ppitask.getInvariant().contains(20)
                || ppitask.getInvariant().contains(21) || ppitask.getInvariant().contains(22)) {
            // These empty lists are replaced per group in the loop below before any use.
            sortA = new ArrayList<>();
            sortB = new ArrayList<>();
            sortAB = new ArrayList<>();
            sortBA = new ArrayList<>();


        }
        
        double descriptor = 0;
        this.writer.writeProteinName(protAB);
        for (int j = 0; j < ppitask.getHeaderIndices().size(); j++) {

            String idx = ppitask.getHeaderIndices().get(j);
            // Values are looked up under the header index name with the _ES suffix appended.
            idx = idx + "_ES";

            for (int k = 0; k < ppitask.getGroup().size(); k++) {

                String grp = ppitask.getGroup().get(k);
                if (ppitask.getInvariant().contains(10) || ppitask.getInvariant().contains(12)
                        || ppitask.getInvariant().contains(13) || ppitask.getInvariant().contains(15)
                        || ppitask.getInvariant().contains(16) || ppitask.getInvariant().contains(18)
                        || ppitask.getInvariant().contains(19) || ppitask.getInvariant().contains(20)
                        || ppitask.getInvariant().contains(21) || ppitask.getInvariant().contains(22)) {
                    // Sorted lists are recomputed for each group from that group's monomers in
                    // each polymer; each is null when the group is absent or empty.
                    sortA = getSortIDXs(groupA, grp, idx);
                    sortB = getSortIDXs(groupB, grp, idx);
                    sortAB = getSortIDXs(groupAB, grp, idx);
                    sortBA = getSortIDXs(groupBA, grp, idx);
                }

                for (int l = 0; l < ppitask.getInvariant().size(); l++) {

                    Integer inv = ppitask.getInvariant().get(l);

                   // class IDX not contemplate the two_d distances
                    if (!writer.check2DIdxConstrains(idx, grp,
                            Task.proceduralInvIDs[inv])) {
                        // A group missing from A or from B yields the missing value. AB and BA are
                        // not checked here, but a missing value from any of the four polymers
                        // produces the same output below.
                        if (!groupA.containsKey(grp) || !groupB.containsKey(grp)) {
                            this.writer.writeProtValue(
                                    Environment.delimiter + Environment.missingValueStr);
                            continue;
                        } else {
                            
                            desA = writer.calculate_invariants(groupA, grp, idx, inv, sortA);
                            desB = writer.calculate_invariants(groupB, grp, idx, inv, sortB);
                            desAB = writer.calculate_invariants(groupAB, grp, idx, inv, sortAB);
                            desBA = writer.calculate_invariants(groupBA, grp, idx, inv, sortBA);
                            
                            if ((desA == Environment.missingValue) || (desB == Environment.missingValue)
                                    || (desAB == Environment.missingValue) || (desBA == Environment.missingValue)) {
                                this.writer.writeProtValue(Environment.delimiter+Environment.missingValueStr);
                                continue;
                            } else {
                                // Worked example: with A = 1.0, B = 2.0, AB = 4.0 and BA = 5.0,
                                // the descriptor is 4 + 5 − 2·(1 + 2) = 3.0.
                                descriptor = desAB + desBA - 2*(desA + desB);
                            }
                        }

                        // A getCifras value of -1 means the raw value is written; any other value
                        // is passed to DescriptorTools.roundNumber as the rounding count.
                        String value = "" + ((ppitask.getParameters().getCifras()!=-1)?
                                DescriptorTools.roundNumber(
                                descriptor, ppitask.getParameters().getCifras())
                                : descriptor);

                        this.writer.writeProtValue(Environment.delimiter+value);
                        
                    }
                }
            }
        }
        // The line is ended and flushed per pair, so each pair is written out before the next one
        // is processed.
        this.writer.newLineProt();
        this.writer.flush();
    }
    
    /**
     * Looks up a group's monomers and returns Statistics.Sort of them for idx, or null when the
     * group is absent or empty. The raw cast assumes the group values are monomer lists.
     */
    private ArrayList<Double> getSortIDXs(Hashtable groups, String elem, String idx) {
        ArrayList<Double> sort = null;
            ArrayList<IMonomer> elements = (ArrayList) groups.get(elem);

            if (elements != null && !elements.isEmpty()) {
                sort = Statistics.Sort(elements, idx);
            }
        return sort;
    }
    
    /**
     * Runs one index on one polymer and computes its windex. CDKProperties get one windex per
     * selected descriptor position, using windexID from the parameters as set by run2. Every other
     * index runs execute(protein) alone, with no per-weight runs as in WorkerGUI, followed by the
     * electrotopological state windex.
     */
    private void calculateIndexes(BioPolymer protein, Index ind,
            WindexFunctions wdx) {
        // The cancellation check comes first, so no index work starts for a cancelled task.
        if (isException()) {
            throw new UnsupportedOperationException();
        }
        if (ind instanceof CDKProperties) {

            ind.execute(protein);

            CDKProperties propCDK = (CDKProperties) ind;
            ArrayList<Integer> indcdk = propCDK.getIndices();

            for (Integer pos : indcdk) {
                wdx.computeWindex(protein,
                        propCDK.getDescriptorNames().
                        get(pos), ppitask.getParameters().
                        getWindexID());
            }
        } else {
            ind.execute(protein);
            wdx.computeWindex(protein, ind.getName(),
                    Environment.WindexElectrotopologicalState);
        }
    }

    public PPITask getPpitask() {
        return ppitask;
    }

    public void setPpitask(PPITask ppitask) {
        this.ppitask = ppitask;
    }

    public File getPpiFile() {
        return ppiFile;
    }

    /**
     * Must be set before run2, which opens this file for reading.
     */
    public void setPpiFile(File ppiFile) {
        this.ppiFile = ppiFile;
    }


}
