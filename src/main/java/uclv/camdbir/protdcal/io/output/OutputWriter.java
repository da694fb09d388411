/*
 * Writes the results of a descriptor task into two delimited text outputs: one row per residue
 * through bw1, and one row per protein through bw2, each preceded by a header line. prepareHeaders
 * writes both headers from the Task's descriptor names, groups, invariant ids and function codes.
 * After that, for each protein, printAAOutputLine fills the residue rows, writeProteinName starts
 * the protein row, buildGroups splits the protein into named residue groups, and
 * printProtOutputLine appends one value per column and ends the line. Header and value loops must
 * walk descriptors, groups and invariants in the same order and skip the same combinations through
 * check2DIdxConstrains, or values land under the wrong columns. When the Task reports isException,
 * several steps throw UnsupportedOperationException to stop writing.
 */
package uclv.camdbir.protdcal.io.output;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.xml.datatype.DatatypeConfigurationException;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.interfaces.IPDBMonomer;
import org.openscience.cdk.interfaces.IStrand;
import org.openscience.cdk.protein.data.PDBPolymer;
import org.openscience.cdk.protein.data.PDBStrand;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.controller.task.Task;
import uclv.camdbir.protdcal.descriptor.agregation_operator.Classics;
import uclv.camdbir.protdcal.descriptor.agregation_operator.Distances;
import uclv.camdbir.protdcal.descriptor.agregation_operator.Means;
import uclv.camdbir.protdcal.descriptor.agregation_operator.Statistics;
import uclv.camdbir.protdcal.descriptor.groups.GroupBuilder;
import uclv.camdbir.protdcal.descriptor.indices.functions.DGHBond;
import uclv.camdbir.protdcal.descriptor.indices.functions.DGconf;
import uclv.camdbir.protdcal.descriptor.indices.functions.DGcp;
import uclv.camdbir.protdcal.descriptor.indices.functions.DGf;
import uclv.camdbir.protdcal.descriptor.indices.functions.DGscore;
import uclv.camdbir.protdcal.descriptor.indices.functions.DGwat;
import uclv.camdbir.protdcal.descriptor.indices.functions.lnKF;
import uclv.camdbir.protdcal.descriptor.tools.DescriptorTools;
import uclv.camdbir.protdcal.descriptor.weighting_procedures.WindexFunctions;
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

public class OutputWriter {

    /**
     * Residue-level (AA) output. header_AA, printAALine and newLineAA write here without a null
     * check, while flush, close and prepareHeaders tolerate null.
     */
    BufferedWriter bw1;
    /**
     * Protein-level (Prot) output, used by header_Prot, writeProtValue, writeProteinName and
     * newLineProt. writeProtValue and newLineProt do not check it for null.
     */
    BufferedWriter bw2;
    /**
     * Supplies the parameters, descriptor names, group names, invariant ids, function codes and
     * the isException flag that the header and value loops read, so it must be set before any of
     * them run.
     */
    Task task;
    /**
     * Receives error messages from the catch blocks, which use it without a null check.
     */
    LogLinesTool log;
    /**
     * Optional status label; each use checks for null, so it can be left unset.
     */
    JLabel text_display;

    /**
     * Leaves every field null, so the setters must supply the writers, task and log before any
     * write method is called.
     */
    public OutputWriter() {
    }

    /**
     * Leaves text_display null, so no status messages are shown.
     */
    public OutputWriter(BufferedWriter bw1, BufferedWriter bw2, Task task, LogLinesTool log) {
        this.bw1 = bw1;
        this.bw2 = bw2;
        this.task = task;
        this.log = log;
    }

    /**
     * Same as the four-argument constructor, but also sets the status label that prepareHeaders
     * and printAALine update.
     */
    public OutputWriter(BufferedWriter bw1, BufferedWriter bw2, Task controller, LogLinesTool log, JLabel text) {
        this.bw1 = bw1;
        this.bw2 = bw2;
        this.task = controller;
        this.text_display = text;
        this.log = log;
    }

    public BufferedWriter getBw1() {
        return bw1;
    }

    public void setBw1(BufferedWriter bw1) {
        this.bw1 = bw1;
    }

    public BufferedWriter getBw2() {
        return bw2;
    }

    public void setBw2(BufferedWriter bw2) {
        this.bw2 = bw2;
    }

    public Task getTask() {
        return task;
    }

    public void setTask(Task task) {
        this.task = task;
    }

    public LogLinesTool getLog() {
        return log;
    }

    public void setLog(LogLinesTool log) {
        this.log = log;
    }

    public void setText_display(JLabel text_display) {
        this.text_display = text_display;
    }

    /**
     * Writes the text exactly as given, with no delimiter; callers prefix Environment.delimiter
     * themselves so each value forms its own column.
     */
    public void writeProtValue(String txt) throws IOException {
        this.bw2.write(txt);
    }

    public void flush() throws IOException {
        if (bw1 != null) {
            bw1.flush();
        }
        if (bw2 != null) {
            bw2.flush();
        }
    }

    /**
     * Closes whichever writers are set; a closed BufferedWriter throws IOException on any later
     * write.
     */
    public void close() throws IOException {
        if (bw1 != null) {
            bw1.close();
        }
        if (bw2 != null) {
            bw2.close();
        }
    }

    public void newLineAA() throws IOException {
        bw1.newLine();
    }

    public void newLineProt() throws IOException {
        bw2.newLine();
    }

    /**
     * Does nothing when writeHeaders is false. The AA and Prot headers sit in separate try blocks,
     * so an IOException on one is logged and the other is still attempted. The
     * UnsupportedOperationException from a flagged task is not caught here and leaves the method.
     */
    public void prepareHeaders(boolean writeHeaders, boolean proj, String cproj) {

        if (writeHeaders) {
            try {
                if (text_display != null) {
                    text_display.setText("Preparing ouputs...");
                }
                if (bw1 != null) {
                    this.header_AA();
                    bw1.flush();
                }
            } catch (IOException ex) {
                log.writeErrorLog("Error preparing the AA output...");
            }

            try {
                if (bw2 != null) {
                    this.header_Prot(proj, cproj);
                    bw2.flush();
                }
            } catch (DatatypeConfigurationException ex) {
                log.writeErrorLog("Error preparing the Prot output...");
            } catch (IOException ex) {
                log.writeErrorLog("Error preparing the Prot output...");
            }
        }

    }

    /**
     * Returns true when a descriptor/group/invariant combination must be skipped, meaning it gets
     * neither a header column nor a value. header_Prot and workInvariants both call it, so their
     * skipped columns agree. Skipping applies only when getWindexID is below 0.
     */
    public boolean check2DIdxConstrains(String idx, String grp, String iv) {
        if (task.getParameters().getWindexID() < 0) {
            // A descriptor-group pair listed in the task's undefined set is skipped for every
            // invariant.
            if (task.getUndefined().contains(idx + grp)) {
                return true;
            }

            // indexOf yields -1 when the name is absent, so each pos value tests membership in one
            // list.
            int pos1 = Arrays.asList(Environment.restrictedIDX2DNames).indexOf(idx);
            int pos2 = task.getCdk().getDescriptorNames().indexOf(idx);
            int pos4 = Arrays.asList(Environment.basicGRPNames).indexOf(grp);
            int pos3 = Arrays.asList(Environment.restrictedProcInvNames).indexOf(iv);

            // A combination is skipped only when all three conditions hold: the descriptor is in
            // the restricted 2D list or among the CDK descriptor names, the group is a basic
            // group, and the invariant is a restricted procedure.
            if (((pos1 >= 0) || (pos2 >= 0)) && (pos4 >= 0) && (pos3 >= 0)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends the percent-area parameter to the INT and SUP group names. If getPercentArea gives
     * 30, the header shows INT30; other names pass through unchanged.
     */
    public String getGroupName(String name) {
        if (name.equals("INT") || name.equals("SUP")) {
            return name + task.getParameters().getPercentArea();
        } else {
            return name;
        }
    }

    /**
     * Appends the interval count to the SI, TI and MI invariant names, so SI with 10 intervals
     * becomes SI10 in the header.
     */
    public String getinvProcedureName(String name) {
        if (name.equals("SI") || name.equals("TI") || name.equals("MI")) {
            return name + task.getParameters().getIntervals();
        } else {
            return name;
        }
    }

    /**
     * The header is built as one string and written at the end, so nothing reaches bw1 when the
     * task is flagged. It holds a banner line, one delimited parameter line, and then the column
     * line that starts with AA.
     */
    public void header_AA() throws IOException { /*Here, write the headers for AA-->Single properties*/
        String result = "****************************PARAMETERS************************************\n";
        result += Environment.delimiter + "t_cont: " + task.getParameters().getT_cont()
                + Environment.delimiter + "n: " + task.getParameters().getN()
                + Environment.delimiter + "a: " + task.getParameters().getPercentArea()
                + Environment.delimiter + "dHSG: " + task.getParameters().getdHSG()
                + Environment.delimiter + "s_cont: " + task.getParameters().getS_cont();

        String win = "None";
        // Ids 0 and 1 add K and id 2 adds the subgraph number; any id without a case leaves the
        // weighting name as None.
        switch (task.getParameters().getWindexID()) {
            case 0:
                result += Environment.delimiter + "K: " + task.getParameters().getK();
                win = "AutoCorrelation";
                break;
            case 1:
                result += Environment.delimiter + "K: " + task.getParameters().getK();
                win = "Gravitational";
                break;
            case 2:
                result += Environment.delimiter + "NsG: " + task.getParameters().getSubgraphNumber();
                win = "Kier Hall";
                break;
            case 3:
                win = "Ivanciuc-Balaban";
                break;
            case Environment.WindexElectrotopologicalState:
                win = "ElectroTopological State";
                break;
        }
        result += Environment.delimiter + "Windex: " + win;

        // Invariant ids 20, 21 and 22 are the ones to which calculate_invariants passes the
        // interval count, so the interval is listed only when one of them is selected.
        if (task.getInvariant().contains(20) || task.getInvariant().contains(21) || task.getInvariant().contains(22)) {
            result += Environment.delimiter + "Interval:" + task.getParameters().getIntervals();
        }

        // The leading newline ends the parameter line. The column row then gets one column per
        // header index, in the same order printAALine writes the values.
        result += "\nAA";
        for (String indx : task.getHeaderIndices()) {
            result += Environment.delimiter + indx + "_" + task.getParameters().getCurrentWindexName();
        }

        if (task.isException()) {
            throw new UnsupportedOperationException();
        }
        bw1.write(result);
        bw1.newLine();
    }

    public void header_Prot(boolean isProject, String projectName) throws IOException, DatatypeConfigurationException { /*Here, write the headers for the Prot output*/
        String temp = "";

        // There is one candidate column per descriptor, group and invariant. For example, 2
        // descriptors, 3 groups and 4 invariants give 24 iterations, and fewer columns when
        // check2DIdxConstrains skips some.
        int cant = task.getHeaderIndices().size() * task.getGroup().size() * task.getInvariant().size();

        int d = 0, g = 0, v = 0;
        String wdx = task.getParameters().getCurrentWindexName();

        // The first column names the protein; writeProteinName fills it on each row.
        bw2.write(task.isPdb() ? "PDB_NAME" : "FASTA_NAME");
        // This walk order must match printProtOutputLine for the same isOutputOrder value, or values fall
        // under the wrong headers. Here the invariant changes fastest, then the group, then the
        // descriptor.
        if (task.getParameters().isOutputOrder()) { /*Each descriptor, calculate in all groups, and for each group, all invariants are determinated*/
            // Trace with 2 groups and 2 invariants: (d0,g0,v0), (d0,g0,v1), (d0,g1,v0),
            // (d0,g1,v1). Then g wraps to 0 while v is 0, so d becomes 1. d advances only when v
            // and g are both back at 0.
            for (int i = 0; i < cant; i++) {
                String idx = task.getHeaderIndices().get(d);
                String grp = task.getGroup().get(g);
                String inv = Task.proceduralInvIDs[task.getInvariant().get(v)];
                if (!this.check2DIdxConstrains(idx, grp, inv)) {

                    // Column pattern: descriptor_windex_[project_]group_invariant, with the group
                    // and invariant names extended by getGroupName and getinvProcedureName.
                    String tag = Environment.delimiter + idx + "_" + wdx + "_";
                    if (isProject) {
                        tag += projectName + "_";
                    }
                    tag += getGroupName(grp) + "_" + getinvProcedureName(inv);

                    bw2.write(tag);
                    bw2.flush();
                }
                v++;
                if (v >= task.getInvariant().size()) {
                    v = 0;
                    g++;
                }
                if (g >= task.getGroup().size()) {
                    g = 0;
                }
                if (v == 0 && g == 0) {
                    d++;
                }
            }
        } else {/*Each group, calculate for all descriptos, and for each descriptor, all the invariants are determinated*/

            // Here the invariant changes fastest, then the descriptor, then the group. printProtOutputLine
            // uses the same order in its else branch.
            for (int i = 0; i < cant; i++) {
                String idx = task.getHeaderIndices().get(d);
                String grp = task.getGroup().get(g);
                String inv = Task.proceduralInvIDs[task.getInvariant().get(v)];
                if (!this.check2DIdxConstrains(idx, grp, inv)) {
                    // In this order the group leads: group_descriptor_windex_[project_], followed
                    // by an underscore and then the invariant name.
                    String tag = Environment.delimiter + getGroupName(grp) + "_" + idx + "_" + wdx + "_";

                    if (isProject) {
                        tag += projectName + "_";
                    }
                    tag += "_" + getinvProcedureName(inv);
                    bw2.write(tag);
                    bw2.flush();
                }
                v++;
                if (v >= task.getInvariant().size()) {
                    v = 0;
                    d++;
                }
                // d wrapping back to 0 while v is 0 marks the end of one group, so g advances.
                // With 2 descriptors and 2 invariants, g moves after every fourth iteration.
                if (d >= task.getHeaderIndices().size()) {
                    d = 0;
                }
                if (v == 0 && d == 0) {
                    g++;
                }
            }
        }

        // Function codes 0 to 6 must match the switch in printProtOutputLine one to one, so each function
        // column gets its value. Codes outside 0 to 6 add no header column.
        for (Integer f : task.getFunctions()) {
            switch (f) {
                case 0:
                    temp += Environment.delimiter + "DGfold";
                    break;
                case 1:
                    temp += Environment.delimiter + "DGwat";
                    break;
                case 2:
                    temp += Environment.delimiter + "DGconf";
                    break;
                case 3:
                    temp += Environment.delimiter + "DGpack";
                    break;
                case 4:
                    temp += Environment.delimiter + "ln(kf)";
                    break;
                case 5:
                    temp += Environment.delimiter + "DGscr";
                    break;
                case 6:
                    temp += Environment.delimiter + "DGHBd";
                    break;
            }
        }
        // The descriptor tags above have already been written and flushed. A flagged task
        // therefore throws with only the function columns and the line ending missing.
        if (task.isException()) {
            throw new UnsupportedOperationException();
        }
        bw2.write(temp);
        bw2.newLine();
    }

    /**
     * Writes one row per residue of every strand. resCont starts at 1 and is not reset between
     * strands, so it numbers residues across the whole protein. It is also the number logged if an
     * exception escapes the loop, which ends the rest of this protein.
     */
    public void printAAOutputLine(BioPolymer prot) {
        int resCont = 1;
        try {
            Collection<String> strandNames = prot.getStrandNames();

            for (String id : strandNames) {
                IStrand strand = prot.getStrand(id);
                // PDB polymers are read chain by chain in sequential monomer order; other polymers
                // get their residues from WindexFunctions.getAllResiduesFromChain.
                if (prot instanceof PDBPolymer) {

                    IPDBMonomer temp = null;
                    PDBStrand chain = (PDBStrand) prot.getStrand(id);
                    Collection<String> list = chain.getMonomerNamesInSequentialOrder();

                    for (String aa : list) {
                        temp = (IPDBMonomer) chain.getMonomer(aa);

                        // Null entries and unnamed monomers are skipped and do not advance
                        // resCont.
                        if ((temp == null) || temp.getMonomerName().isEmpty()) {
                            continue;
                        }

                        this.printAALine(prot, temp, id, resCont);
                        resCont++;
                        bw1.flush();
                    }

                } else {

                    ArrayList<IMonomer> aalist = WindexFunctions.getAllResiduesFromChain(strand);
                    for (IMonomer temp : aalist) {
                        if (temp.getMonomerName().isEmpty()) {
                            continue;
                        }

                        this.printAALine(prot, temp, id, resCont);
                        resCont++;
                        bw1.flush();
                    }
                }
            }//End For
        }

        catch (Exception ex) {
            log.writeErrorLog("Writing the residue " + resCont + " in *_AA output");
        }
    }

    /**
     * Writes the row label and then one value per header index. Exceptions are logged here, so one
     * bad residue does not stop printAAOutputLine.
     */
    private void printAALine(BioPolymer prot, IMonomer act, String chainId, int residueNumber) {
        String name = prot.getID();
        // Drops a file extension from the protein ID, so 1abc.pdb becomes 1abc. A dot at position
        // 0 is left alone, because the test needs an index above 0.
        if (name.lastIndexOf(".") > 0) {
            name = name.substring(0, prot.getID().lastIndexOf("."));
        }
        try {
            if (act instanceof IPDBMonomer) {
                IPDBMonomer ac = (IPDBMonomer) act;
                // An empty chain ID is written as "A". PDB monomers carry their own residue
                // sequence number; other monomers use the running count from printAAOutputLine.
                bw1.write(name + "_" + (ac.getChainID().isEmpty() ? "A" : ac.getChainID()) + "_" + ac.getMonomerType() + "_" + ac.getResSeq());
            } else {
                bw1.write(name + "_" + (chainId.isEmpty() ? "A" : chainId) + "_" + act.getMonomerType() + "_" + residueNumber);
            }

            for (String idx : task.getHeaderIndices()) {
                // The cast expects each residue property to hold a Double. Any other type throws
                // ClassCastException, which the catch below logs for this residue.
                Double indx = (Double) act.getProperty(idx);
                // Absent, marked-missing, NaN and infinite values are all written as the
                // missing-value string, so the column count stays fixed.
                if ((indx == null) || (indx == Environment.missingValue) || Double.isNaN(indx) || (indx == Double.POSITIVE_INFINITY) || (indx == Double.NEGATIVE_INFINITY)) {
                    bw1.write(Environment.delimiter + Environment.missingValueStr);
                    continue;
                }
                // getCifras of -1 means no rounding; any other value is the digit count passed to
                // DescriptorTools.roundNumber.
                if (task.getParameters().getCifras() != -1) {
                    bw1.write(Environment.delimiter + DescriptorTools.roundNumber(indx, task.getParameters().getCifras()));
                } else {
                    bw1.write(Environment.delimiter + indx);
                    bw1.flush();
                }
            }

            // This check runs after all values are written, so a flagged task leaves this row
            // without its line ending; the throw is caught and logged below.
            if (task.isException()) {
                throw new UnsupportedOperationException();
            }

            bw1.newLine();
            bw1.flush();
            if (text_display != null) {
                text_display.setText("Saving changes...");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            log.writeErrorLog("Obtaining the properties in the AA's output for the residue " + residueNumber + " in the dataset " + prot.getID());
        }
    }

    /**
     * Starts a protein row with the full ID, extension included, and no leading delimiter.
     * printProtOutputLine appends the rest and ends the line.
     */
    public void writeProteinName(BioPolymer prot) throws IOException {
        bw2.write(prot.getID());
    }

    /**
     * Returns the table GroupBuilder creates, mapping each group name to its list of monomers, or
     * null when building fails.
     */
    public Hashtable buildGroups(File dataset, BioPolymer prot) {
        Hashtable grupos = null;
        try {
            GroupBuilder groupManager = new GroupBuilder(dataset, log, task.getGroup(), task.getUserGroupList(), prot, task.getParameters());
            grupos = groupManager.createGroups();
            // Caught below, so a flagged task yields null groups and printProtOutputLine then writes
            // nothing for the protein.
            if (task.isException()) {
                throw new UnsupportedOperationException();
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.writeErrorLog("Creating the groups in the protein: " + prot.getID());
        }
        return grupos;
    }

    /**
     * Appends every descriptor-group-invariant value, then the function values, to the current
     * Prot row and ends the line. When grupos is null nothing is written, not even the line
     * ending.
     */
    public void printProtOutputLine(Hashtable grupos, BioPolymer prot) throws FileNotFoundException, IOException {
        double temp;

        if (grupos != null) {
            try {
                // Invariants are looped inside workInvariants, so only descriptor-group pairs are
                // walked here, in the same order as header_Prot. With outputOrder true, 2
                // descriptors and 3 groups give (d0,g0), (d0,g1), (d0,g2), (d1,g0), (d1,g1),
                // (d1,g2).
                int combinations = task.getHeaderIndices().size() * task.getGroup().size();
                int idx = 0, grp = 0;
                if (task.getParameters().isOutputOrder()) {
                    for (int i = 0; i < combinations; i++) { /*Moves the groups for each descriptor*/
                        workInvariants(task.getHeaderIndices().get(idx), task.getGroup().get(grp), grupos); /*For each group, moves the invariants*/
                        grp++;
                        if (grp >= task.getGroup().size()) {
                            grp = 0;
                        }
                        if (grp == 0) {
                            idx++;
                        }
                    }
                } else {
                    // With outputOrder false the descriptor changes fastest: 2 descriptors and 2
                    // groups give (d0,g0), (d1,g0), (d0,g1), (d1,g1).
                    for (int i = 0; i < combinations; i++) {/*Moves the descriptors for each group*/
                        workInvariants(task.getHeaderIndices().get(idx), task.getGroup().get(grp), grupos); /*For each descriptors, moves the invariants*/
                        idx++;
                        if (idx >= task.getHeaderIndices().size()) {
                            idx = 0;
                            grp++;
                        }
                    }
                }
                // The function columns follow all descriptor columns, in the order of
                // getFunctions, as in header_Prot.
                if (task.getFunctions().size() > 0) {/*Compute the functions*/
                    temp = 0.0;
                    for (int i = 0; i < task.getFunctions().size(); i++) {
                        try {
                            // Each function gets a new calculator and needs a PDBPolymer. For any
                            // other polymer the cast throws, and the catch writes the
                            // missing-value string, which keeps the column in place.
                            switch (task.getFunctions().get(i)) {
                                case 0:
                                    temp = new DGf(task.getParameters(), task.getCdk(), log).compute((PDBPolymer) prot);
                                    break;
                                case 1:
                                    temp = new DGwat(task.getParameters(), task.getCdk(), log).compute((PDBPolymer) prot);
                                    break;
                                case 2:
                                    temp = new DGconf(task.getParameters(), task.getCdk(), log).compute((PDBPolymer) prot);
                                    break;
                                case 3:
                                    temp = new DGcp(task.getParameters(), task.getCdk(), log).compute((PDBPolymer) prot);
                                    break;
                                case 4:
                                    temp = new lnKF(task.getParameters(), task.getCdk(), log).compute((PDBPolymer) prot);
                                    break;
                                case 5:
                                    temp = new DGscore(task.getParameters(), task.getCdk(), log).compute((PDBPolymer) prot);
                                    break;
                                case 6:
                                    temp = new DGHBond(task.getParameters(), task.getCdk(), log).compute((PDBPolymer) prot);
                                    break;
                            }
                            this.writeProtValue(Environment.delimiter + temp);
                        } catch (Exception e) {
                            this.writeProtValue(Environment.delimiter + Environment.missingValueStr);
                            log.writeErrorLog("Computing functions in the protein " + prot.getID());
                        }
                    }
                    this.flush();
                }
                newLineProt();
                flush();
            } catch (IOException e) {
                log.writeErrorLog("Error writing in the output Prot");
            } catch (NullPointerException ex) {
                ex.printStackTrace();
                log.writeErrorLog("Error calculating the functions");
            }
        }/*End if*/
    }

    /**
     * Writes one column per selected invariant for one descriptor-group pair, in the task's
     * invariant order, which is the innermost order header_Prot uses.
     */
    protected void workInvariants(String idx, String elem, Hashtable grupos) throws IOException { /*For each descriptor, moves the invariants*/
        ArrayList<Double> sort;
        double temp;
        int currentInv = 0;
        String des = "";
        try {
            for (Integer inv : this.task.getInvariant()) {
                currentInv = inv;
                // Skipped combinations write nothing, matching the column header_Prot leaves out.
                if (this.check2DIdxConstrains(idx, elem, Task.proceduralInvIDs[inv])) {
                    continue;
                }
                // A group absent from the table still gets a column, filled with the missing-value
                // string.
                if (!grupos.containsKey(elem)) {
                    this.writeProtValue(Environment.delimiter + Environment.missingValueStr);
                    this.flush();
                    continue;
                }
                // This exception is not caught here or in printProtOutputLine, so it stops the whole
                // protein row.
                if (this.task.isException()) {
                    throw new UnsupportedOperationException();
                }

                sort = null;
                ArrayList<IMonomer> elements = (ArrayList<IMonomer>) grupos.get(elem);
                if ((elements != null) && (!elements.isEmpty())) {
                    // These ids (the three quartiles, range, min, max, I50 and the three
                    // information measures) work on a sorted list of the descriptor values, so the
                    // list is built only for them.
                    if (inv == 10 || inv == 12 || inv == 13 || inv == 15 || inv == 16 || inv == 18 || inv == 19 || inv == 20 || inv == 21 || inv == 22) {
                        sort = Statistics.Sort(elements, idx);
                    }
                }

                temp = calculate_invariants(grupos, elem, idx, inv, sort);
                if (temp == Environment.missingValue) {
                    this.writeProtValue(Environment.delimiter + Environment.missingValueStr);
                } else {
                    des = temp + "";
                    if (task.getParameters().getCifras() != -1) {
                        des = DescriptorTools.roundNumber(temp, task.getParameters().getCifras()) + "";
                    }
                    this.writeProtValue(Environment.delimiter + des);
                    this.flush();
                }
            } /*End for*/

        } catch (IOException e) {
            log.writeErrorLog("Error writing the descriptor " + idx + " " + elem + " " + Task.proceduralInvIDs[currentInv]);
            this.writeProtValue(Environment.delimiter + Environment.missingValueStr);
        } catch (NullPointerException ex) {
            log.writeErrorLog("Error calculating the descriptor " + idx + " " + elem + " " + Task.proceduralInvIDs[currentInv]);
            this.writeProtValue(Environment.delimiter + Environment.missingValueStr);
        }
    }

    /**
     * Computes one invariant of descriptor idx over the monomers of group elem. An empty or absent
     * group, or an order-based invariant without a sorted list, returns Environment.missingValue
     * before any calculation.
     */
    public double calculate_invariants(Hashtable grupos, String elem, String idx, int inv, ArrayList<Double> sort) {
        double temp = 0;
        ArrayList<IMonomer> elements = (ArrayList<IMonomer>) grupos.get(elem);
        if ((elements == null) || (elements.isEmpty())) {
            return Environment.missingValue;
        }
        if ((sort == null) && (inv == 10 || inv == 12 || inv == 13 || inv == 15 || inv == 16 || inv == 18 || inv == 19 || inv == 20 || inv == 21 || inv == 22)) {
            return Environment.missingValue;
        }

        try {
            // Ids 0 to 2 are distances, 3 to 7 means, 8 to 19 statistics, and 20 to 22 information
            // measures that also take the interval count. An id without a case leaves temp at 0.
            switch (inv) { /*Distances*/
                case 0:
                    temp = Distances.N1_Dist_Manhattan(elements, idx);
                    break;
                case 1:
                    temp = Distances.N2_Dist_Euclid(elements, idx);
                    break;
                case 2:
                    temp = Distances.N3_Dist_Minkowski(elements, idx);
                    break;
                /*Means*/
                case 3:
                    temp = Means.A_Med_Aritmetica(elements, idx);
                    break;
                case 4:
                    temp = Means.P2_Med_Cuadratica(elements, idx);
                    break;
                case 5:
                    temp = Means.P3_Med_Potencial(elements, idx);
                    break;
                case 6:
                    // Options 0, 1 and 2 pick the harmonic mean variant; any other option leaves
                    // temp at 0. The geometric mean below uses its own option the same way.
                    switch (task.getParameters().getArmonicMeanOption()) {
                        case 0:
                            temp = Means.M_Med_Armonica_2(elements, idx);
                            break;
                        case 1:
                            temp = Means.M_Med_Armonica_1(elements, idx);
                            break;
                        case 2:
                            temp = Means.M_Med_Armonica_3(elements, idx);
                            break;
                    }
                    break;
                case 7:
                    switch (task.getParameters().getGeometricMeanOption()) {
                        case 0:
                            temp = Means.G_Med_Geometrica_2(elements, idx);
                            break;
                        case 1:
                            temp = Means.G_Med_Geometrica_1(elements, idx);
                            break;
                        case 2:
                            temp = Means.G_Med_Geometrica_3(elements, idx);
                            break;
                    }
                    break;
                /*Statistics*/
                case 8:
                    temp = Statistics.V_Varianza(elements, idx);
                    break;
                case 9:
                    temp = Statistics.CV_Coef_Variacion(elements, idx);
                    break;
                case 10:
                    temp = Statistics.Q3_Percentile_75(sort);
                    break;
                case 11:
                    temp = Statistics.S_Skewness(elements, idx);
                    break;
                case 12:
                    temp = Statistics.RA_rango(sort);
                    break;
                case 13:
                    temp = Statistics.MN_Min(sort);
                    break;
                case 14:
                    temp = Statistics.K_Kurtosis(elements, idx);
                    break;
                case 15:
                    temp = Statistics.Q1_Percentile_25(sort);
                    break;
                case 16:
                    temp = Statistics.MX_Max(sort);
                    break;
                case 17:
                    temp = Statistics.DE_Desv_Estandar(elements, idx);
                    break;
                case 18:
                    temp = Statistics.Q2_Percentile_50(sort);
                    break;
                case 19:
                    temp = Statistics.I50(sort);
                    break;
                /*Classic*/
                case 20:
                    temp = Classics.StandarizedInformation(sort, task.getParameters().getIntervals());
                    break;
                case 21:
                    temp = Classics.MeanInformation(sort, task.getParameters().getIntervals());
                    break;
                case 22:
                    temp = Classics.TotalInformation(sort, task.getParameters().getIntervals());
                    break;
            }

            // NaN and infinite results become missingValue, so workInvariants writes the
            // missing-value string for them.
            if (Double.isNaN(temp) || (temp == Double.POSITIVE_INFINITY) || (temp == Double.NEGATIVE_INFINITY)) {
                temp = Environment.missingValue;
            }
        } catch (Exception e) {
            log.writeErrorLog("Error-> " + idx + " " + elem + " " + Task.proceduralInvIDs[inv]);
            e.printStackTrace();
        }
        return temp;
    }
}
