/*
 * Writes the output table for protein–protein interaction tasks: one header row of column names,
 * then one row per protein with its descriptor values and function results. For each parameter
 * set, header_Prot and printProtOutputLine walk that set's indices, weightings, groups and
 * invariants in the same nested order. Both skip the combinations that check2DIdxConstrains
 * rejects, so each value falls under the column named for it. Indices starting with 'w' are first
 * expanded into one entry per weight listed in the weights table. Every row ends with one column
 * per name in the functions table, and all tables, parameters and flags come from ppiTask.
 */
package uclv.camdbir.protdcal.io.output;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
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
import uclv.camdbir.protdcal.controller.task.SpecificPPITask;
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
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

public class OutputWriterSpecificPPI extends OutputWriter {

    /**
     * Task whose tables are all keyed by parameter-set position 0, 1, 2 and so on, together with
     * its functions, parameters, CDK helper and flags; every writing method reads it.
     */
    SpecificPPITask ppiTask;

    /**
     * ppiTask stays null here, and header_Prot and printProtOutputLine both dereference it, so a
     * task must be assigned before they are called.
     */
    public OutputWriterSpecificPPI() {
    }

    public OutputWriterSpecificPPI(SpecificPPITask ppiTask) {
        this.ppiTask = ppiTask;
    }

    /**
     * The task goes to the base class as well and is also kept here with its specific type, so the
     * PPI-only getters can be reached.
     */
    public OutputWriterSpecificPPI(SpecificPPITask ppiTask, BufferedWriter bw1, BufferedWriter bw2, LogLinesTool log) {
        super(bw1, bw2, ppiTask, log);
        this.ppiTask = ppiTask;
    }

    /**
     * Each table entry is either a single String or an ArrayList of names, and both kinds are
     * appended to list. An absent key yields null, which fails the instanceof test and makes
     * addAll throw NullPointerException.
     */
    private void getElement(Hashtable table, int key, ArrayList<String> list) {
        if (table.get(key) instanceof String) {
            list.add((String) table.get(key));
        } else {
            list.addAll((ArrayList) table.get(key));
        }

    }

    /**
     * Only group names starting with INT or SUP carry a percent area. For example, if
     * getPercentArea() gives 30, INT becomes INT30, while any other name is returned as it is.
     */
    public String getGroupName(String name, IndicesParameters param) {
        if (!name.startsWith("INT") && !name.startsWith("SUP")) {
            return name;
        }
        return name + param.getPercentArea();
    }

    /**
     * Only invariant names starting with SI, TI or MI carry an interval count. For example, SI
     * becomes SI5 when getIntervals() gives 5.
     */
    public String getinvProcedureName(String name, IndicesParameters param) {
        if (!name.startsWith("SI") && !name.startsWith("TI") && !name.startsWith("MI")) {
            return name;
        }
        return name + param.getIntervals();
    }


    /**
     * The first column is PDB_NAME or FASTA_NAME. It is followed by one column per kept
     * combination for each parameter set and then one column per function. isProject and
     * projectName are not read.
     */
    @Override
    public void header_Prot(boolean isProject, String projectName) throws IOException, DatatypeConfigurationException {
        String temp = "";
        // indexTable's size sets how many parameter sets are walked, and the other three tables
        // are read with the same keys.
        Hashtable indexTable = this.ppiTask.getIndexTable();
        Hashtable windexTable = this.ppiTask.getWindexTable();
        Hashtable groupTable = this.ppiTask.getGroupTable();
        Hashtable invariantsTable = this.ppiTask.getInvariantsTable();
        int cant = 0;
        // d, w, g and v are positions in ind, wdx, grp and inv, and together they act as a
        // mixed-radix counter over all combinations.
        int d = 0, g = 0, v = 0, w = 0;
        ArrayList<String> ind = new ArrayList<String>();
        ArrayList<String> wdx = new ArrayList<String>();
        ArrayList<String> grp = new ArrayList<String>();
        ArrayList<String> inv = new ArrayList<String>();

        //write the column names of the output
        bw2.write(this.ppiTask.isPdb() ? "PDB_NAME" : "FASTA_NAME");
        for (int i = 0; i < indexTable.size(); i++) {
            getElement(indexTable, i, ind);
            getElement(windexTable, i, wdx);
            getElement(groupTable, i, grp);
            getElement(invariantsTable, i, inv);

            // Expands weighted indices in place. With ind ["wX","A"] and weights ["a","b"] for wX,
            // ind becomes ["wX(a)","wX(b)","A"]. j is then moved past the inserted entries so they
            // are not examined again.
            for (int j = 0; j < ind.size(); j++) {
                String widx = ind.get(j);
                if (widx.charAt(0) == 'w') {
                    List<String> weights = (List<String>) this.ppiTask.getWeigthsTable().get(widx);
                    if (weights != null) {
                        ArrayList<String> tmp = new ArrayList<String>();
                        for (int k = 0; k < weights.size(); k++) {
                            String wedx = weights.get(k);
                            tmp.add(widx + "(" + wedx + ")");
                        }
                        ind.remove(j);
                        ind.addAll(j, tmp);
                        j += tmp.size() - 1;
                    }
                }
            }
            // This is the count of combinations to visit. For example, 3 indices, 2 weightings, 2
            // groups and 4 invariants give 48 passes; the counters run out exactly as j reaches
            // cant.
            cant = ind.size() * wdx.size() * grp.size() * inv.size();

            for (int j = 0; j < cant; j++) {
                String n = ind.get(d);
                String x = wdx.get(w);
                String r = grp.get(g);
                String invName = inv.get(v);
                // A true result means the combination is excluded, so no column is written for it,
                // though the counters still advance below.
                if (!this.check2DIdxConstrains(n, r, invName, x)) {
                    // For example, n "A", x "NO", group "INT" and invariant "SI", with percent
                    // area 30 and 5 intervals, write the delimiter followed by A_NO_INT30_SI5.
                    String md = Environment.delimiter + n + "_" + x + "_";
                    // The parameters table is read with the same key i as the other tables, so the
                    // suffixes come from this parameter set.
                    md += getGroupName(r, (IndicesParameters) this.ppiTask.getParametersTable().get(i)) + "_";
                    md += getinvProcedureName(invName, (IndicesParameters) this.ppiTask.getParametersTable().get(i));
                    bw2.write(md);
                    bw2.flush();
                }
                // The invariant varies fastest, then the group, the weighting and the index, also
                // past a skipped combination. This matches printProtOutputLine, where workInvariants loops
                // over invariants inside each group.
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
            // Counters restart for each parameter set.
            v = g = w = d = 0;
            ind.clear();
            wdx.clear();
            grp.clear();
            inv.clear();
        }

        // The function names are collected into temp first and written only after the exception
        // check. When the flag is set, the header therefore ends without them and without a line
        // break.
        for (int i = 0; i < this.ppiTask.getFunctionsTable().size(); i++) {
            String function = (String) this.ppiTask.getFunctionsTable().get(i);
            temp += Environment.delimiter + function;
        }
        // The unchecked exception leaves header_Prot at this point, after all descriptor column
        // names have already been written.
        if (this.ppiTask.isException()) {
            throw new UnsupportedOperationException();
        }
        bw2.write(temp);
        bw2.newLine();
    }


    /**
     * Returns true, which means skip, only for unweighted combinations (wdx "NO"). That happens
     * when idx+grp is listed as undefined, or when idx is a restricted 2D or CDK descriptor name
     * while grp is a basic group and iv is a restricted invariant. Weighted combinations are never
     * skipped.
     */
    public boolean check2DIdxConstrains(String idx, String grp, String iv, String wdx) {
        if (wdx.equals("NO")) {
            if (this.ppiTask.getUndefined().contains(idx + grp)) {
                return true;
            }
            int pos1 = Arrays.asList(Environment.restrictedIDX2DNames).indexOf(idx);
            int pos2 = this.ppiTask.getCdk().getDescriptorNames().indexOf(idx);
            int pos4 = Arrays.asList(Environment.basicGRPNames).indexOf(grp);
            int pos3 = Arrays.asList(Environment.restrictedProcInvNames).indexOf(iv);

            if ((pos1 >= 0 || pos2 >= 0) && (pos4 >= 0 && pos3 >= 0)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void writeProteinName(BioPolymer prot) throws IOException {
        String name = prot.getID();
        // Every '>' is dropped, so a FASTA-style ID such as ">P1" is written as P1.
        name = name.replaceAll(">", "");
        bw2.write(name);
    }

    /**
     * Writes one data row: the descriptor values in header order, then one value per function,
     * then a line break. A null grupos is routed to the generic catch, so the row gets no values
     * but its line break.
     */
    @Override
    public void printProtOutputLine(Hashtable grupos, BioPolymer prot) throws FileNotFoundException, IOException {
        try {
            if (grupos == null) {
                throw new Exception();
            }
            // Uses the same traversal as header_Prot minus the innermost invariant level, because
            // workInvariants walks the invariants for each index, weighting and group triple.
            Hashtable indexTable = this.ppiTask.getIndexTable();
            Hashtable windexTable = this.ppiTask.getWindexTable();
            Hashtable groupTable = this.ppiTask.getGroupTable();

            int cant = 0;
            int d = 0, g = 0, w = 0;
            ArrayList<String> ind = new ArrayList<String>();
            ArrayList<String> wdx = new ArrayList<String>();
            ArrayList<String> grp = new ArrayList<String>();
            for (int i = 0; i < indexTable.size(); i++) {
                getElement(indexTable, i, ind);
                getElement(windexTable, i, wdx);
                getElement(groupTable, i, grp);

                // Same expansion as in header_Prot, so the indices here line up with the header
                // columns.
                for (int j = 0; j < ind.size(); j++) {
                    String widx = ind.get(j);
                    if (widx.charAt(0) == 'w') {
                        List<String> weights = (List<String>) this.ppiTask.getWeigthsTable().get(widx);
                        if (weights != null) {
                            ArrayList<String> tmp = new ArrayList<String>();
                            for (int k = 0; k < weights.size(); k++) {
                                String wedx = weights.get(k);
                                tmp.add(widx + "(" + wedx + ")");
                            }
                            ind.remove(j);
                            ind.addAll(j, tmp);
                            j += tmp.size() - 1;
                        }
                    }
                }
                cant = ind.size() * wdx.size() * grp.size();
                // The counters restart for each parameter set, so the combinations of one set do
                // not carry an offset into the next.
                g = w = d = 0;

                for (int j = 0; j < cant; j++) {
                    String n = ind.get(d);
                    String x = wdx.get(w);
                    String r = grp.get(g);
                    // The parameters table holds one entry a parameter set, as the header reads it.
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
                    // d wraps to 0 after the last combination. cant stops the loop at that point,
                    // so the wrap never causes a second pass.
                    if (d >= ind.size()) {
                        d = 0;
                    }
                }
                ind.clear();
                grp.clear();
                wdx.clear();

            }
            // temp keeps its value between iterations. A name that matches none of the cases below
            // writes 0.0 if it comes first, and otherwise repeats the previous function's value.
            if (this.ppiTask.getFunctionsTable().size() > 0) {
                double temp = 0.0;
                for (int i = 0; i < this.ppiTask.getFunctionsTable().size(); i++) {
                    try {
                        String name = (String) this.ppiTask.getFunctionsTable().get(i);
                        if (name.equals("DGfold")) {
                            this.ppiTask.writeMessage("Calculating function DGfold in the protein " + prot.getID());
                            DGf dgf = new DGf(this.ppiTask.getParameters(), this.ppiTask.getCdk(), this.ppiTask.getLog());
                            // Each function needs a PDBPolymer. Any other BioPolymer throws
                            // ClassCastException, which the catch below turns into a missing
                            // value.
                            temp = dgf.compute((PDBPolymer) prot);
                        }
                        if (name.equals("DGwat")) {
                            this.ppiTask.writeMessage("Calculating function DGwat in the protein " + prot.getID());
                            temp = new DGwat(this.ppiTask.getParameters(), this.ppiTask.getCdk(), log).compute((PDBPolymer) prot);
                        }
                        if (name.equals("DGconf")) {
                            this.ppiTask.writeMessage("Calculating function DGconf in the protein " + prot.getID());
                            temp = new DGconf(this.ppiTask.getParameters(), this.ppiTask.getCdk(), log).compute((PDBPolymer) prot);
                        }
                        if (name.equals("DGpack")) {
                            this.ppiTask.writeMessage("Calculating function DGpack in the protein " + prot.getID());
                            temp = new DGcp(this.ppiTask.getParameters(), this.ppiTask.getCdk(), log).compute((PDBPolymer) prot);
                        }
                        if (name.equals("ln(kf)")) {
                            this.ppiTask.writeMessage("Calculating function ln(kf) in the protein " + prot.getID());
                            temp = new lnKF(this.ppiTask.getParameters(), this.ppiTask.getCdk(), log).compute((PDBPolymer) prot);
                        }
                        if (name.equals("DGscr")) {
                            this.ppiTask.writeMessage("Calculating function Gscore in the protein " + prot.getID());
                            temp = new DGscore(this.ppiTask.getParameters(), this.ppiTask.getCdk(), log).compute((PDBPolymer) prot);
                        }
                        if (name.equals("DGHBd")) {
                            this.ppiTask.writeMessage("Calculating function DGHBd in the protein " + prot.getID());
                            temp = new DGHBond(this.ppiTask.getParameters(), this.ppiTask.getCdk(), log).compute((PDBPolymer) prot);
                        }
                        bw2.write(Environment.delimiter + temp);
                    } catch (Exception e) {
                        // A failing function costs only its own cell: the missing marker keeps the
                        // column count, and the loop moves on to the next function.
                        bw2.write(Environment.delimiter + Environment.missingValueStr);
                        log.writeErrorLog("Computing functions in the protein " + prot.getID());
                    }
                }
                bw2.flush();
            }
        } catch (IOException ex1) {
            log.writeErrorLog("Error writing in the output Prot");
        } catch (NullPointerException ex2) {
            log.writeErrorLog("Error calculating the functions");
        } catch (Exception ex3) {
            // This catch is reached for a null grupos and for the UnsupportedOperationException
            // raised in workInvariants. Cells already written stay in the row, and the later cells
            // are not written.
            log.writeErrorLog("Error creating the groups");
        }
        // A row cut short by an error still ends here, so the next row starts a line of its own.
        this.newLineProt();
        bw2.flush();
    }

    /**
     * Writes one cell for each invariant of parameter set invPtr that passes the constraint check
     * for this index, group and weighting. A write or null error is logged and ends only this
     * triple, so printProtOutputLine carries on with the next one.
     */
    private void workInvariants(String idx, String elem, Hashtable grupos, String wdx, int invPtr, int idxID) {
        String sinv = "";
        List<String> asList = Arrays.asList(SpecificTask.proceduralInvIDs);
        try {

            ArrayList tmp = new ArrayList();
            // The invariants entry may be a List or a single String. A single name is wrapped in a
            // one-element list so both shapes share the loop below.
            Object entry = this.ppiTask.getInvariantsTable().get(invPtr);
            if (entry instanceof List) {
                tmp = (ArrayList) entry;
            } else {
                tmp.add((String) entry);
            }
            for (int j = 0; j < tmp.size(); j++) {
                sinv = (String) tmp.get(j);
                if (!this.check2DIdxConstrains(idx, elem, sinv, wdx)) {
                    // A group absent from grupos still gets a missing-value cell, which keeps the
                    // row aligned with the header.
                    if (!grupos.containsKey(elem)) {
                        bw2.write(Environment.delimiter + Environment.missingValueStr);
                        bw2.flush();
                    } else {
                        // This exception is not caught here. It reaches the generic catch in
                        // printProtOutputLine, which abandons the rest of the row.
                        if (this.ppiTask.isException()) {
                            throw new UnsupportedOperationException();
                        }
                        ArrayList<Double> sort = null;
                        ArrayList<IMonomer> elements = (ArrayList<IMonomer>) grupos.get(elem);
                        // agp is the invariant's position in SpecificTask.proceduralInvIDs and
                        // selects the case in calculate_invariants. A name not found there gives
                        // -1, which matches no case, so the result is 0.
                        int agp = asList.indexOf(sinv);
                        // Weighted values are looked up under index_weighting. For example, idx
                        // "A" with wdx "W1" reads key A_W1, while "NO" reads plain A.
                        String idxKey = wdx.equals("NO") ? idx : idx + "_" + wdx;
                        // Only order-based invariants need sorted values: 10, 12, 13, 15, 16 and
                        // 18 to 22, which cover the percentiles, range, min, max, I50 and the
                        // information measures. The sort is skipped for the others.
                        if (elements != null && !elements.isEmpty() && (agp == 10 || agp == 12 || agp == 13 || agp == 15 || agp == 16 || agp == 18 || agp == 19 || agp == 20 || agp == 21 || agp == 22)) {
                            sort = Statistics.Sort(elements, idxKey);
                        }
                        double temp = calculate_invariants(grupos, elem, idxKey, agp, sort, idxID);

                        // missingValue is a sentinel compared exactly. A getCifras() of -1 writes
                        // the full double, and any other count passes the value through
                        // DescriptorTools.roundNumber with that count.
                        if (temp != Environment.missingValue) {
                            String line = "" + (this.ppiTask.getParameters().getCifras() != -1 ? DescriptorTools.roundNumber(temp, this.ppiTask.getParameters().getCifras()) : temp);
                            bw2.write(Environment.delimiter + line);
                        } else {
                            bw2.write(Environment.delimiter + Environment.missingValueStr);
                        }
                        bw2.flush();
                    }
                }
            }
        } catch (IOException e) {
            log.writeErrorLog("Error writing the descriptor " + idx + " " + elem + " " + sinv);
        } catch (NullPointerException ex) {
            log.writeErrorLog("Error calculating the descriptor " + idx + " " + elem + " " + sinv);
        }
    }

    /**
     * Returns missingValue for a null or empty group, for a sort-based invariant without a sorted
     * list, for NaN or infinite results and when the invariant throws. An inv with no matching
     * case leaves 0.
     */
    public double calculate_invariants(Hashtable grupos, String elem, String idx, int inv, ArrayList<Double> sort, int idxID) {
        double temp = 0;
        IndicesParameters param = null;
        // The group's monomers are read again here, so a caller may pass any sort without this
        // method relying on it for the emptiness check.
        ArrayList<IMonomer> elements = (ArrayList<IMonomer>) grupos.get(elem);
        if (elements != null && !elements.isEmpty()) {
            // Order-based invariants cannot run without the sorted list, so a null sort returns
            // missingValue before any computation.
            if (sort == null && (inv == 10 || inv == 12 || inv == 13 || inv == 15 || inv == 16 || inv == 18 || inv == 19 || inv == 20 || inv == 21 || inv == 22)) {
                return Environment.missingValue;
            }

            try {
                switch (inv) {
                    case 0:
                        temp = Distances.N1_Dist_Manhattan(elements, idx);
                        break;
                    case 1:
                        temp = Distances.N2_Dist_Euclid(elements, idx);
                        break;
                    //Euclen
                    case 2:
                        temp = Distances.N3_Dist_Minkowski(elements, idx);
                        break;
                    //Minkowski
                    case 3:
                        temp = Means.A_Med_Aritmetica(elements, idx);
                        break;
                    //Aritmetical Mean  
                    case 4:
                        temp = Means.P2_Med_Cuadratica(elements, idx);
                        break;
                    //Potencial2
                    case 5:
                        temp = Means.P3_Med_Potencial(elements, idx);
                        break;
                    //Potencial3
                    case 6:
                        // Option 0 selects M_Med_Armonica_2, option 1 selects _1 and option 2
                        // selects _3. Any other option leaves temp at 0.
                        switch (this.ppiTask.getParameters().getArmonicMeanOption()) {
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
                        // The geometric mean option uses the same mapping: 0 to _2, 1 to _1 and 2
                        // to _3, with other values leaving 0.
                        switch (this.ppiTask.getParameters().getGeometricMeanOption()) {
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
                    //Geometric Mean
                    case 8:
                        temp = Statistics.V_Varianza(elements, idx);
                        break;
                    //Variance 
                    case 9:
                        temp = Statistics.CV_Coef_Variacion(elements, idx);
                        break;
                    //Variation Coefficient                     
                    case 10:
                        temp = Statistics.Q3_Percentile_75(sort);
                        break;
                    //Percentile 75
                    case 11:
                        temp = Statistics.S_Skewness(elements, idx);
                        break;
                    //Asymetry
                    case 12:
                        temp = Statistics.RA_rango(sort);
                        break;
                    //range 
                    case 13:
                        temp = Statistics.MN_Min(sort);
                        break;
                    //min  
                    case 14:
                        temp = Statistics.K_Kurtosis(elements, idx);
                        break;
                    //Kurtosis  
                    case 15:
                        temp = Statistics.Q1_Percentile_25(sort);
                        break;
                    //Percentile 25
                    case 16:
                        temp = Statistics.MX_Max(sort);
                        break;
                    //max
                    case 17:
                        temp = Statistics.DE_Desv_Estandar(elements, idx);
                        break;
                    //Standar Deviation  
                    case 18:
                        temp = Statistics.Q2_Percentile_50(sort);
                        break;
                    //percentile 50
                    case 19:
                        temp = Statistics.I50(sort);
                        break;
                    case 20:
                        // The information invariants take their interval count from the parameter
                        // set at idxID, the same set whose interval count names the column in the
                        // header.
                        param = (IndicesParameters) this.ppiTask.getParametersTable().get(idxID);
                        temp = Classics.StandarizedInformation(sort, param.getIntervals());
                        break;
                    case 21:
                        param = (IndicesParameters) this.ppiTask.getParametersTable().get(idxID);
                        temp = Classics.MeanInformation(sort, param.getIntervals());
                        break;
                    case 22:
                        param = (IndicesParameters) this.ppiTask.getParametersTable().get(idxID);
                        temp = Classics.TotalInformation(sort, param.getIntervals());
                        break;
                }
                // Non-finite results, for example from a division by zero inside a statistic,
                // become missingValue so that no NaN or Infinity is written.
                if (Double.isNaN(temp) || Double.isInfinite(temp)) {
                    temp = Environment.missingValue;
                }
            } catch (Exception e) {
                log.writeErrorLog("Error-> " + idx + " " + elem + " " + SpecificPPITask.proceduralInvIDs[inv]);
                // Any exception from an aggregation is logged with the index, group and invariant
                // name and then yields missingValue, so the caller still writes a cell.
                temp = Environment.missingValue;
            }
            return temp;
        }
        return Environment.missingValue;
    }

}
