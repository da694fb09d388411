/*
 * Writes the protein table of a PPI task: a header line with one column per index, group and
 * invariant combination plus one per chosen function, and the protein name that starts each data
 * row. The header walks the three task lists with counters d, g and v in one of two orders, chosen
 * by the output order parameter, and leaves out each combination the inherited
 * check2DIdxConstrains rejects. All output goes to bw2.
 */
package uclv.camdbir.protdcal.io.output;

import java.io.BufferedWriter;
import java.io.IOException;

import javax.swing.JLabel;
import javax.xml.datatype.DatatypeConfigurationException;

import org.openscience.cdk.BioPolymer;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.controller.task.PPITask;
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

public class OutputWriterPPI extends OutputWriter {

    public OutputWriterPPI(BufferedWriter bw1, BufferedWriter bw2, PPITask controller, LogLinesTool log, JLabel text) {
        super(bw1, bw2, controller, log, text);
    }

    @Override
    public void writeProteinName(BioPolymer prot) throws IOException {
        String name = prot.getID();
        // Every '>' is removed wherever it occurs, so an ID such as '>P1' is written as 'P1'; no
        // delimiter goes before it, so it fills the first column under PDB_NAME or FASTA_NAME.
        name = name.replaceAll(">", "");
        this.bw2.write(name);
    }

    @Override
    public void header_Prot(boolean isProject, String projectName) throws IOException, DatatypeConfigurationException {
        String temp = "";
        // One column is considered per index, group and invariant combination; 2 indices, 3 groups
        // and 4 invariants give 24, and any empty list gives 0, so no index columns are written.
        int cant = task.getHeaderIndices().size() * task.getGroup().size() * task.getInvariant().size();
        int d = 0, g = 0, v = 0;
        // The current windex name is the same in every column name.
        String wdx = task.getParameters().getCurrentWindexName();
        bw2.write(task.isPdb() ? "PDB_NAME" : "FASTA_NAME");
        // With the output order set, the invariant v changes fastest, then the group g, then the
        // index d, and the index leads the name; otherwise v is still fastest but d comes before
        // g, and the group leads the name.
        if (task.getParameters().isOutputOrder()) {
            for (int i = 0; i < cant; i++) {
                String idx = task.getHeaderIndices().get(d);
                String grp = task.getGroup().get(g);
                // The invariant list holds positions into PPITask.proceduralInvIDs, not names.
                String inv = PPITask.proceduralInvIDs[task.getInvariant().get(v)];
                if (!check2DIdxConstrains(idx, grp, inv)) {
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
                // Both counters are 0 only right after g wraps, so the next index starts; with 2
                // groups and 2 invariants, the fourth step ends with v and g at 0 and moves d from
                // 0 to 1.
                if (v == 0 && g == 0) {
                    d++;
                }
            }
        } else {
            for (int i = 0; i < cant; i++) {
                String idx = task.getHeaderIndices().get(d);
                String grp = task.getGroup().get(g);
                String inv = PPITask.proceduralInvIDs[task.getInvariant().get(v)];
                if (!check2DIdxConstrains(idx, grp, inv)) {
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
                if (d >= task.getHeaderIndices().size()) {
                    d = 0;
                }
                if (v == 0 && d == 0) {
                    g++;
                }
            }
        }
        // Function codes 0 to 6 map to fixed column names; any other code adds no column.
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
        // When the task flags an exception, the method throws before the function columns and the
        // line end are written.
        if (task.isException()) {
            throw new UnsupportedOperationException();
        }
        bw2.write(temp);
        bw2.newLine();
    }

    
}
