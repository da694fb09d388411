/*
 * Writes the protein table of a specific task, where each numbered config entry carries its own
 * indices, windexes, groups, invariants and parameters. header_Prot and printProtOutputLine expand
 * each entry the same way, including replacing a weighted index by one name per weight. Both let
 * the invariant change fastest, then the group, windex and index, and both skip the same
 * combinations through check2DIdxConstrains, so each value lands under its header column. Each row
 * value comes from workInvariants, which takes the group's monomers from the grupos table and
 * hands them to calculate_invariants; one column per named energy function follows. All output
 * goes to bw2.
 */
package uclv.camdbir.protdcal.io.output;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.xml.datatype.DatatypeConfigurationException;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.protein.data.PDBPolymer;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.controller.task.SpecificTask;
import uclv.camdbir.protdcal.descriptor.agregation_operator.Classics;
import uclv.camdbir.protdcal.descriptor.agregation_operator.Distances;
import uclv.camdbir.protdcal.descriptor.agregation_operator.Means;
import uclv.camdbir.protdcal.descriptor.agregation_operator.Statistics;
import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.descriptor.indices.functions.DGHBond;
import uclv.camdbir.protdcal.descriptor.indices.functions.DGconf;
import uclv.camdbir.protdcal.descriptor.indices.functions.DGcp;
import uclv.camdbir.protdcal.descriptor.indices.functions.DGf;
import uclv.camdbir.protdcal.descriptor.indices.functions.DGscore;
import uclv.camdbir.protdcal.descriptor.indices.functions.DGwat;
import uclv.camdbir.protdcal.descriptor.indices.functions.lnKF;
import uclv.camdbir.protdcal.descriptor.tools.DescriptorTools;
import uclv.camdbir.protdcal.tool.logging.FileLogTool;

/**
 * Writes the protein results of a specific task, where every entry of the
 * task tables defines its own indices, groups and invariants
 * 
 */
public class OutputWriterSpecific extends OutputWriter {

    /**
     * Task whose tables drive both the header and the rows; the two constructors with arguments
     * set it, and the empty one leaves it null, so that instance cannot use the methods that read
     * it.
     */
    SpecificTask stask;
    
    public OutputWriterSpecific() {
    }

    public OutputWriterSpecific(SpecificTask task, BufferedWriter bw2, FileLogTool log, String name, boolean ppi) throws IOException {
        stask = task;
        if (name != null && name.indexOf(".") > 0) {
            name = name.substring(0, name.lastIndexOf("."));
        }
        this.bw2 = bw2;
        this.log = log;
    }

    public OutputWriterSpecific(SpecificTask task, File out, FileLogTool log, String name, boolean ppi) throws IOException {
        stask = task;
        // Only the last extension is cut, and only when the first dot is not at position 0:
        // 'set.v1.fasta' becomes 'set.v1', while '.data' stays as it is.
        if (name != null && name.indexOf(".") > 0) {
            name = name.substring(0, name.lastIndexOf("."));
        }
        // mkdirs also creates missing parent folders, so out may be several levels deep.
        if (!out.exists()) {
            out.mkdirs();
        }
        // The file is <name>_Prot.txt, or <name>_PPI_Prot.txt for a PPI run, inside out; a
        // FileWriter without the append flag truncates an existing file.
        File prot = ppi == false ? new File(out, name + "_Prot.txt") : new File(out, name + "_PPI_Prot.txt");
        bw2 = new BufferedWriter(new FileWriter(prot));
        this.log = log;
    }

    /**
     * A table value is either one String or an ArrayList of Strings, and both are appended to
     * list, so an entry can give one item or several. The key is boxed to an Integer, so the
     * tables need integer keys; a missing key gives null, which is no String and makes addAll
     * throw a NullPointerException.
     */
    private void getElement(Hashtable table, int key, ArrayList<String> list) {
        if (table.get(key) instanceof String) {
            list.add((String) table.get(key));
        } else {
            list.addAll((ArrayList<String>) table.get(key));
        }
    }
    
    /**
     * Group names starting with INT or SUP get the percentage area of the entry's parameters
     * appended; this name is the header column part and also the key workInvariants looks up in
     * grupos.
     */
    public static String getGroupName(String name, IndicesParameters param) {
        if (name.startsWith("INT") || name.startsWith("SUP")) {
            return name + param.getPercentArea();
        } else {
            return name;
        }
    }

    /**
     * Invariant names starting with SI, TI or MI get the interval count of the entry's parameters
     * appended; others keep their name.
     */
    public String getinvProcedureName(String name, IndicesParameters param) {
        if (name.startsWith("SI") || name.startsWith("TI") || name.startsWith("MI")) {
            return name + param.getIntervals();
        } else {
            return name;
        }
    }    

    @Override
    public void header_Prot(boolean isProject, String projectName) throws IOException, DatatypeConfigurationException {
        String temp = "";
        // These tables and the parameters table are all read by the same config number i, from 0
        // to indexTable.size() - 1, so each must hold every such key.
        Hashtable indexTable = stask.getIndexTable();
        Hashtable windexTable = stask.getWindexTable();
        Hashtable groupTable = stask.getGroupTable();
        Hashtable invariantsTable = stask.getInvariantsTable();

        int cant = 0;
        int d = 0, g = 0, v = 0, w = 0;
        ArrayList<String> ind = new ArrayList<>();
        ArrayList<String> wdx = new ArrayList<>();
        ArrayList<String> grp = new ArrayList<>();
        ArrayList<String> inv = new ArrayList<>();

        bw2.write(stask.isPdb() ? "PDB_NAME" : "FASTA_NAME");

        for (int i = 0; i < indexTable.size(); i++) {
            getElement(indexTable, i, ind);
            getElement(windexTable, i, wdx);
            getElement(groupTable, i, grp);
            getElement(invariantsTable, i, inv);

            //verify the weigthed indices... and add the specific weigthed index  
            for (int j = 0; j < ind.size(); j++) {
                String widx = ind.get(j);
                // A name starting with 'w' that has a list in the weights table is replaced in
                // place by one name per weight; [wA, B] with weights x and y for wA becomes
                // [wA(x), wA(y), B]. A 'w' name with no entry stays as it is.
                if (widx.charAt(0) == 'w') {
                    List<String> weights = (List<String>) stask.getWeigthsTable().get(widx);
                    if (weights != null) {
                        ArrayList<String> tmp = new ArrayList<>();
                        for (int k = 0; k < weights.size(); k++) {
                            String wedx = weights.get(k);
                            tmp.add(widx + "(" + wedx + ")");
                        }
                        ind.remove(j);
                        ind.addAll(j, tmp);
                        // In the example j was 0 and tmp holds 2 names, so j becomes 1 and the
                        // loop's j++ reads B at 2; an empty weights list removes the name and
                        // moves j back one, so the name shifted into j is still checked.
                        j = j + tmp.size() - 1;
                    }
                }
            }

            // 3 indices after expansion, 1 windex, 2 groups and 4 invariants give 24 combinations,
            // some of which check2DIdxConstrains may leave out.
            cant = ind.size() * wdx.size() * grp.size() * inv.size();

            for (int j = 0; j < cant; j++) {
                String n = ind.get(d);
                String x = wdx.get(w);
                String r = grp.get(g);
                String a = inv.get(v);
                // workInvariants tests the same four values, so a column left out here is also
                // left out of every row.
                if (!check2DIdxConstrains(n, r, a, x)) {
                    //agregate the index name
                    String md = Environment.delimiter + n + "_" + x + "_";
                    // The group and invariant suffixes come from this entry's parameters, so two
                    // entries can give the same group different names.
                    md += getGroupName(r, (IndicesParameters) stask.getParametersTable().get(i)) + "_";
                    md += getinvProcedureName(a, (IndicesParameters) stask.getParametersTable().get(i));
                    bw2.write(md);
                    bw2.flush();
                }
                // The invariant runs fastest, then the group, the windex and the index, as in
                // printProtOutputLine; a left-out combination moves them on too.
                v++;
                if (v >= inv.size()) {
                    v = 0;
                    g++;
                }
                if (g >= grp.size()) {
                    g = 0;
                    w++;
                }
                if (w >= wdx.size()) {
                    w = 0;
                    d++;
                }
            }
            // The lists and counters restart for each entry.
            v = g = w = d = 0;
            ind.clear();
            wdx.clear();
            grp.clear();
            inv.clear();
        }

        //add the functions
        for (int i = 0; i < stask.getFunctionsTable().size(); i++) {
            // Names are written as stored, so they must match the names printProtOutputLine tests;
            // keys run from 0 to size - 1.
            String function = (String) stask.getFunctionsTable().get(i);
            temp += Environment.delimiter + function;
        }

        // The exception flag stops the header before the function columns and the line end.
        if (stask.isException()) {
            throw new UnsupportedOperationException();
        }
        bw2.write(temp);
        bw2.newLine();
    }

    /**
     * Returns true when a combination gets no column. Only combinations with wdx equal to "NO" can
     * be left out: either idx followed by grp is in the task's undefined set, or idx is a
     * restricted 2D index or a CDK descriptor name, grp is a basic group and iv is a restricted
     * invariant. Any other windex gives false.
     */
    public boolean check2DIdxConstrains(String idx, String grp, String iv, String wdx) {
        if (wdx.equals("NO")) {
            //verify the undefined restriction
            if (stask.getUndefined().contains(idx + grp)) {
                return true;

            } else {
                //verify the restricted indices restriction
                int pos1 = java.util.Arrays.asList(Environment.restrictedIDX2DNames).indexOf(idx);
                int pos2 = stask.getCdk().getDescriptorNames().indexOf(idx);
                int pos4 = java.util.Arrays.asList(Environment.basicGRPNames).indexOf(grp);
                int pos3 = java.util.Arrays.asList(Environment.restrictedProcInvNames).indexOf(iv);
                // All three lists must match, so a restricted index with a group outside
                // basicGRPNames keeps its column.
                if (((pos1 >= 0) || (pos2 >= 0)) && (pos4 >= 0) && (pos3 >= 0)) {
                    return true;
                }
            }
        }
        return false;
    }        

    @Override
    public void writeProteinName(BioPolymer prot) throws IOException {
        String name = prot.getID();
        // Every '>' is stripped and no delimiter is written first, so the name fills the first
        // column.
        name = name.replaceAll(">", "");
        bw2.write(name);
    }

    @Override
    public void printProtOutputLine(Hashtable grupos, BioPolymer prot) throws FileNotFoundException, IOException {
        try {
            // A null table becomes an exception that the last catch logs as a group error; the row
            // then ends with only the line end written here.
            if (grupos == null) {
                throw new Exception();
            } else {
                // The invariants table is not read here; workInvariants reads entry i itself and
                // writes all invariant columns for each index, windex and group.
                Hashtable indexTable = stask.getIndexTable();
                Hashtable windexTable = stask.getWindexTable();
                Hashtable groupTable = stask.getGroupTable();

                int cant = 0;
                int d = 0, g = 0, v = 0, w = 0;
                ArrayList<String> ind = new ArrayList<>();
                ArrayList<String> wdx = new ArrayList<>();
                ArrayList<String> grp = new ArrayList<>();

                //writes the descriptors                                
                for (int i = 0; i < indexTable.size(); i++) {
                    getElement(indexTable, i, ind);
                    getElement(windexTable, i, wdx);
                    getElement(groupTable, i, grp);

                    //verify the weigthed indices... and add the specific weigthed index  
                    for (int j = 0; j < ind.size(); j++) {
                        String widx = ind.get(j);
                        // Weighted indices are expanded exactly as in header_Prot, which keeps the
                        // row columns in step with the header names.
                        if (widx.charAt(0) == 'w') {
                            List<String> weights = (List<String>) stask.getWeigthsTable().get(widx);
                            if (weights != null) {
                                ArrayList<String> tmp = new ArrayList<>();
                                for (int k = 0; k < weights.size(); k++) {
                                    String wedx = weights.get(k);
                                    tmp.add(widx + "(" + wedx + ")");
                                }
                                ind.remove(j);
                                ind.addAll(j, tmp);
                                j = j + tmp.size() - 1;
                            }
                        }
                    }

                    // The invariants are not counted in cant: each step writes all invariant
                    // columns of one index, windex and group, so the invariant still changes
                    // fastest, as in the header.
                    cant = ind.size() * wdx.size() * grp.size();
                    g = 0;
                    w = 0;
                    d = 0;
                    for (int j = 0; j < cant; j++) {
                        String n = ind.get(d);
                        String x = wdx.get(w);
                        String r = grp.get(g);
                        // The parameters table holds one entry a config line, as the header reads it.
                        workInvariants(n, r, grupos, x, i, i);
                        g++;
                        if (g >= grp.size()) {
                            g = 0;
                            w++;
                        }
                        if (w >= wdx.size()) {
                            w = 0;
                            d++;
                        }
                        // d wraps only after the entry's last step, when the loop ends anyway.
                        if (d >= ind.size()) {
                            d = 0;
                        }
                    }
                    // getElement only appends, so the lists are cleared before the next entry.
                    ind.clear();
                    grp.clear();
                    wdx.clear();
                }

                //write the functions
                if (stask.getFunctionsTable().size() > 0) {
                    double temp = 0;
                    for (int i = 0; i < stask.getFunctionsTable().size(); i++) {
                        // Each function has its own try, so a failure writes the missing value
                        // string in that column, logs the protein and goes on with the next
                        // function.
                        try {
                            String name = (String) stask.getFunctionsTable().get(i);
                            if (name.equals("DGfold")) {
                                stask.writeMessage("Calculating function DGfold in the protein " + prot.getID());
                                DGf dgf = new DGf(stask.getParameters(), stask.getCdk(), stask.getLog());
                                // The cast needs a PDBPolymer; any other BioPolymer raises a
                                // ClassCastException that the catch below turns into a missing
                                // value.
                                temp = dgf.compute((PDBPolymer) prot);
                            }
                            if (name.equals("DGwat")) {
                                stask.writeMessage("Calculating function DGwat in the protein " + prot.getID());
                                temp = new DGwat(stask.getParameters(), stask.getCdk(), log).compute((PDBPolymer) prot);
                            }
                            if (name.equals("DGconf")) {
                                stask.writeMessage("Calculating function DGconf in the protein " + prot.getID());
                                temp = new DGconf(stask.getParameters(), stask.getCdk(), log).compute((PDBPolymer) prot);
                            }
                            if (name.equals("DGpack")) {
                                stask.writeMessage("Calculating function DGpack in the protein " + prot.getID());
                                temp = new DGcp(stask.getParameters(), stask.getCdk(), log).compute((PDBPolymer) prot);
                            }
                            if (name.equals("ln(kf)")) {
                                stask.writeMessage("Calculating function ln(kf) in the protein " + prot.getID());
                                temp = new lnKF(stask.getParameters(), stask.getCdk(), log).compute((PDBPolymer) prot);
                            }
                            if (name.equals("DGscr")) {
                                stask.writeMessage("Calculating function Gscore in the protein " + prot.getID());
                                temp = new DGscore(stask.getParameters(), stask.getCdk(), log).compute((PDBPolymer) prot);
                            }
                            if (name.equals("DGHBd")) {
                                stask.writeMessage("Calculating function DGHBd in the protein " + prot.getID());
                                temp = new DGHBond(stask.getParameters(), stask.getCdk(), log).compute((PDBPolymer) prot);
                            }
                            // Function values are written unrounded, unlike the descriptor values
                            // in workInvariants.
                            bw2.write(Environment.delimiter + temp);
                        } catch (Exception e) {
                            bw2.write(Environment.delimiter + Environment.missingValueStr);
                            log.writeErrorLog("Computing functions in the protein " + prot.getID());
                        }

                    }
                    bw2.flush();
                }
            }
        } catch (IOException ex1) {
            // IO errors, null pointers and all other exceptions raised in the try are only logged;
            // none is rethrown to the caller.
            log.writeErrorLog("Error writing in the output Prot");
        } catch (java.lang.NullPointerException ex2) {
            log.writeErrorLog("Error calculating the functions");
        } catch (Exception ex3) {
            log.writeErrorLog("Error creating the groups");
        }
        // A row cut short by an error still ends here, so the next row starts a line of its own.
        newLineProt();
        bw2.flush();
    }

    /**
     * Make the integration of invariants for a specific group.
     *
     * @param grupos The hashtable with the monomers grouped
     *
     */
    private void workInvariants(String idx, String elem, Hashtable grupos, String wdx, int invPtr, int idxID) {
        String line;
        double temp;
        ArrayList<IMonomer> elements;
        ArrayList<Double> sort = null;
        String sinv = "";
        int agp = 0;
        // An invariant's position in this list picks its case in calculate_invariants.
        List<String> asList = Arrays.asList(SpecificTask.proceduralInvIDs);
        // SUP and INT groups are keyed by their name and percentage, as the header names them.
        String key = getGroupName(elem, (IndicesParameters) stask.getParametersTable().get(idxID));
        try {
            //verify the invariants
            ArrayList tmp = new ArrayList<>();
            // An invariants entry is either a List, used as it is, or a single String that is
            // added to a new list.
            Object entry = stask.getInvariantsTable().get(invPtr);
            if (entry instanceof List) {
                tmp = (ArrayList<String>) entry;
            } else {
                tmp.add((String) entry);
            }
            for (int j = 0; j < tmp.size(); j++) {
                sort = null;
                sinv = (String) tmp.get(j);
                // A combination left out of the header writes nothing here, so the columns stay
                // aligned.
                if (!check2DIdxConstrains(idx, elem, sinv, wdx)) {
                    // A group key missing from grupos still fills its column with the missing
                    // value string.
                    if (!grupos.containsKey(key)) {
                        bw2.write(Environment.delimiter + Environment.missingValueStr);
                        bw2.flush();
                    } else {
                        // UnsupportedOperationException is not caught here; it propagates to
                        // printProtOutputLine, where it is logged as "Error creating the groups".
                        if (stask.isException()) {
                            throw new UnsupportedOperationException();
                        }
                        elements = (ArrayList<IMonomer>) grupos.get(key);
                        agp = asList.indexOf(sinv);
                        // Weighted indices are read under the index and windex joined, so idx 'HP'
                        // and wdx 'W1' give 'HP_W1'; with 'NO' the plain index name is used.
                        String cidx = wdx.equals("NO") ? idx : idx + "_" + wdx;
                        if (elements != null && !elements.isEmpty()) {
                            // Positions 10, 12, 13, 15, 16 and 18 to 22 are the quartiles, range,
                            // minimum, maximum, I50 and the three information measures, which work
                            // on values sorted once here; the others read the monomers directly.
                            if (agp == 10 || agp == 12 || agp == 13 || agp == 15 || agp == 16 || agp == 18 || agp == 19
                                    || agp == 20 || agp == 21 || agp == 22) {
                                sort = Statistics.Sort(elements, cidx);
                            }
                        }
                        // For an empty group sort stays null, and calculate_invariants returns the
                        // missing value.
                        temp = calculate_invariants(grupos, key, cidx, agp, sort, idxID);
                        if (temp != Environment.missingValue) {
                            // A getCifras of -1 keeps the full double; any other value is the
                            // digit count passed to DescriptorTools.roundNumber.
                            line = "" + (stask.getParameters().getCifras() != -1 ? DescriptorTools.roundNumber(temp, stask.getParameters().getCifras()) : temp);
                            bw2.write(Environment.delimiter + line);
                        } else {
                            bw2.write(Environment.delimiter + Environment.missingValueStr);
                        }
                        bw2.flush();
                    }
                }
            }
        } catch (IOException e) {
            // Only IO and null pointer errors are caught here; other exceptions, such as a
            // ClassCastException, leave this method and end the rest of the row in
            // printProtOutputLine.
            log.writeErrorLog("Error writing the descriptor " + idx + " " + elem + " " + sinv);
        } catch (java.lang.NullPointerException ex) {
            log.writeErrorLog("Error calculating the descriptor " + idx + " " + elem + " " + sinv);
        }
    }

    /**
     * Calculate the invariant given the invID
     *
     * @param grupos The hashtable with the monomers grouped
     * @param elem The specific group element
     * @param idx The current index
     * @param inv The invID that will be processed
     * @param sort The sorted indices by the current group element
     */
    public double calculate_invariants(Hashtable grupos, String elem, String idx, int inv, ArrayList<Double> sort, int idxID) {
        double temp = 0;
        IndicesParameters param = null;
        // elem is the group key already built by getGroupName; a key absent from grupos gives null
        // and the missing value.
        ArrayList<IMonomer> elements = (ArrayList<IMonomer>) grupos.get(elem);
        if (elements == null || elements.isEmpty()) {
            return Environment.missingValue;
        } else if (sort == null
                && (inv == 10 || inv == 12 || inv == 13 || inv == 15 || inv == 16 || inv == 18 || inv == 19
                || inv == 20 || inv == 21 || inv == 22)) {
            // The sorted-value invariants cannot run without sort, so they return the missing
            // value instead of failing on null.
            return Environment.missingValue;
        }

        try {
            // inv is the invariant's position in SpecificTask.proceduralInvIDs, as found by
            // workInvariants.
            switch (inv) {
                case 0:
                    temp = Distances.N1_Dist_Manhattan(elements, idx);
                    break;

                case 1:
                    temp = Distances.N2_Dist_Euclid(elements, idx);
                    break;

                case 2:
                    temp = Distances.N3_Dist_Minkowski(elements, idx);
                    break;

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
                    // The harmonic and geometric means each have three variants, chosen by the
                    // task parameters as option 0, 1 or 2.
                    switch (stask.getParameters().getArmonicMeanOption()) {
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
                    switch (stask.getParameters().getGeometricMeanOption()) {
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

                case 20:
                    // The information measures take their interval count from the parameters entry
                    // of the config line, idxID.
                    param = (IndicesParameters) stask.getParametersTable().get(idxID);
                    temp = Classics.StandarizedInformation(sort, param.getIntervals());
                    break;

                case 21:
                    param = (IndicesParameters) stask.getParametersTable().get(idxID);
                    temp = Classics.MeanInformation(sort, param.getIntervals());
                    break;

                case 22:
                    param = (IndicesParameters) stask.getParametersTable().get(idxID);
                    temp = Classics.TotalInformation(sort, param.getIntervals());
                    break;
            }

            // NaN and infinite results are reported as the missing value, the same as a failed
            // computation.
            if (Double.isNaN(temp) || Double.isInfinite(temp)) {
                temp = Environment.missingValue;
            }
        } catch (Exception e) {
            // An exception from an operator is logged with the index, group key and invariant name
            // and becomes the missing value, so it does not stop the row.
            log.writeErrorLog("Error-> " + idx + " " + elem + " " + SpecificTask.proceduralInvIDs[inv]);
            temp = Environment.missingValue;
        }
        return temp;
    }    
}
