/*
 * Supplies per-residue values from a 147-column descriptor table loaded from a classpath resource.
 * The constructor reads the table into TAEParams, keyed by each row's first column, and fills
 * headers with the 147 descriptor names, whose positions index each row. Before execute runs,
 * callers choose header positions through setIndices. execute then stores getDescriptor's value
 * for each chosen descriptor on every monomer with a non-empty name, in strand order.
 * getDescriptor finds a row by monomer type, with an optional prefix, and uses
 * IndexTools.getCDKPropertyForNonClassicResidue for types not in the table. It returns
 * Environment.missingValue instead of throwing.
 */
package uclv.camdbir.protdcal.descriptor.indices.properties;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.exception.CDKException;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.interfaces.IStrand;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.descriptor.tools.IndexTools;
import uclv.camdbir.protdcal.exception.InvalidDescriptorName;
import uclv.camdbir.protdcal.tool.logging.FileLogTool;

public class CDKProperties extends BasicProperties {

    /**
     * Position j in this list is element j of every TAEParams row, which is column j+1 of the file
     * line.
     */
    private ArrayList<String> headers;
    /**
     * Header positions that execute computes. The list starts empty, so execute sets nothing until
     * setIndices is called.
     */
    private ArrayList<Integer> indices;
    /**
     * Keyed by the trimmed first field of each data line. The table is null when the resource is
     * missing or a row has the wrong field count.
     */
    private Map<String, Double[]> TAEParams;
    /**
     * Values per row, not counting the key. This equals the 147 names put into headers, which is
     * what keeps positions aligned.
     */
    private int ndesc = 147;

    /**
     * No super constructor is named, so BasicProperties() runs and the inherited properties map
     * stays null.
     */
    public CDKProperties(IndicesParameters parameters, FileLogTool log) {

        this.log = log;
        indices = new ArrayList<>();
        TAEParams = new HashMap<>();
        this.log = log;
        headers = new ArrayList<String>();
        // Runs after log and TAEParams are assigned, because readData writes errors to log and
        // puts rows into TAEParams.
        readData();
        String[] names = {"Energy", "Population", "VOLTAE",
            "SurfArea", "SIDel(Rho)N", "Del(Rho)NMin", "Del(Rho)NMax",
            "Del(Rho)NIA", "Del(Rho)NA1", "Del(Rho)NA2",
            "Del(Rho)NA3", "Del(Rho)NA4", "Del(Rho)NA5",
            "Del(Rho)NA6", "Del(Rho)NA7", "Del(Rho)NA8",
            "Del(Rho)NA9", "Del(Rho)NA10", "SIDel(K)N",
            "Del(K)Min", "Del(K)Max", "Del(K)IA",
            "Del(K)NA1", "Del(K)NA2", "Del(K)NA3",
            "Del(K)NA4", "Del(K)NA5", "Del(K)NA6",
            "Del(K)NA7", "Del(K)NA8", "Del(K)NA9",
            "Del(K)NA10", "SIK", "SIKMin",
            "SIKMax", "SIKIA", "SIKA1", "SIKA2",
            "SIKA3", "SIKA4", "SIKA5",
            "SIKA6", "SIKA7", "SIKA8",
            "SIKA9", "SIKA10", "SIDel(G)N",
            "Del(G)NMin", "Del(G)NMax", "Del(G)NIA",
            "Del(G)NA1", "Del(G)NA2", "Del(G)NA3",
            "Del(G)NA4", "Del(G)NA5", "Del(G)NA6",
            "Del(G)NA7", "Del(G)NA8", "Del(G)NA9",
            "Del(G)NA10", "SIG", "SIGMin",
            "SIGMax", "SIGIA", "SIGA1",
            "SIGA2", "SIGA3", "SIGA4",
            "SIGA5", "SIGA6", "SIGA7",
            "SIGA8", "SIGA9", "SIGA10",
            "SIEP", "SIEPMin", "SIEPMax",
            "SIEPIA", "SIEPA1", "SIEPA2",
            "SIEPA3", "SIEPA4", "SIEPA5",
            "SIEPA6", "SIEPA7", "SIEPA8",
            "SIEPA9", "SIEPA10", "EP1",
            "EP2", "EP3", "EP4", "EP5",
            "EP6", "EP7", "EP8",
            "EP9", "EP10", "PIPMin",
            "PIPMax", "PIPAvg", "PIP1",
            "PIP2", "PIP3", "PIP4",
            "PIP5", "PIP6", "PIP7",
            "PIP8", "PIP9", "PIP10",
            "PIP11", "PIP12", "PIP13",
            "PIP14", "PIP15", "PIP16",
            "PIP17", "PIP18", "PIP19",
            "PIP20", "Fuk", "FukMin",
            "FukMax", "Fuk1", "Fuk2",
            "Fuk3", "Fuk4", "Fuk5",
            "Fuk6", "Fuk7", "Fuk8",
            "Fuk9", "Fuk10", "Lapl",
            "LaplMin", "LaplMax", "Lapl1",
            "Lapl2", "Lapl3", "Lapl4",
            "Lapl5", "Lapl6", "Lapl7",
            "Lapl8", "Lapl9", "Lapl10"};
        headers.addAll(Arrays.asList(names));

        name = "CDK";
    }

    /**
     * Skips one header line and then reads exactly 60 data lines. Each line must split on commas
     * into 148 fields: the key plus 147 values. An IOException or a wrong field count replaces the
     * whole map with null, discarding any rows already read.
     */
    private void readData() {

        String filename = "org/openscience/cdk/qsar/descriptors/data/taepeptides.txt";
        InputStream ins = this.getClass().getClassLoader().getResourceAsStream(filename);
        if (ins == null) {
            log.writeErrorLog("Could not load the TAE peptide parameter data file");
            TAEParams = null;
            return;
        }
        try {
            BufferedReader breader = new BufferedReader(new InputStreamReader(ins));
            breader.readLine();//ignore header
            String line;
            for (int i = 0; i < 60; i++) {
                line = breader.readLine();
                String[] t = line.split(",");
                if (t.length != ndesc + 1) {
                    throw new org.openscience.cdk.exception.CDKException("TAE peptide data table seems to be corrupt");
                }
                String key = t[0].trim();
                Double[] data = new Double[ndesc];
                for (int j = 1; j < t.length; j++) {
                    data[j - 1] = new Double(t[j]);
                }
                TAEParams.put(key, data);
            }
        } catch (IOException ioe) {
            TAEParams = null;
        } catch (CDKException ex) {
            TAEParams = null;
        }
    }

    /*
     * a value of 1 indicates a preface of C, and a value of 2 indicates a
     * preface of N, 0 is for set only the name of the amino acid, default
     * value.
     */
    public double getDescriptor(IMonomer residue, String descriptorName, int isFirst) {
        double result = 0d;
        Double list[] = null;
        String residueName = null;

        try {
            residueName = residue.getMonomerType();

            // The prefix changes the lookup key. For a monomer type T, isFirst 1 searches for
            // "C_T", isFirst 2 searches for "N_T", and 0 searches for T itself.
            if (isFirst == 1) {
                residueName = "C_" + residueName;
            }
            if (isFirst == 2) {
                residueName = "N_" + residueName;
            }
            // An unknown descriptor name throws here. The catch below turns that into a logged
            // error and Environment.missingValue.
            int pos = headers.indexOf(descriptorName);
            if (pos < 0) {
                throw new InvalidDescriptorName("The TAE index <"
                        + descriptorName + "> is invalid.");
            }

            // When the table failed to load, TAEParams is null and this call throws, so every
            // lookup returns missingValue.
            if (TAEParams.containsKey(residueName)) {
                list = TAEParams.get(residueName);

                result = list[pos].doubleValue();
            } else {
                // Types absent from the table, including prefixed keys with no row, get a value
                // derived by IndexTools from the same position and the whole table.
                result = IndexTools.getCDKPropertyForNonClassicResidue(pos, residueName, TAEParams);
            }

            return result;

        } catch (Exception ex) {
            // Every failure is logged and reported as missingValue, so execute always stores some
            // number for each named monomer.
            log.writeErrorLog("calculating the index " + descriptorName + " for the residue " + residue.getMonomerName());
            return Environment.missingValue;
        }

    }

    @Override
    public void execute(BioPolymer prot) {
        // The monomer list is built once, so each requested descriptor walks the same residues in
        // the same order.
        ArrayList<IMonomer> orderList = orderList(prot);

        int capacity = orderList.size();

        // Descriptors form the outer loop. For example, indices [0, 3] store "Energy" and then
        // "SurfArea" on every monomer.
        for (final Integer in : indices) {
            String idxName = headers.get(in);
            for (int i = 0; i < capacity; i++) {
                IMonomer temp = orderList.get(i);
                if (temp.getMonomerName().isEmpty()) {
                    continue;
                }
                // isFirst 0 looks up the plain monomer type with no prefix.
                temp.setProperty(idxName, getDescriptor(temp, idxName, 0));
            }
        }
    }

    /**
     * Collects monomers with a non-empty name from all strands, following the iteration order of
     * the strand names and then the monomer names.
     */
    private ArrayList<IMonomer> orderList(BioPolymer prot) {
        ArrayList<IMonomer> list = new ArrayList<IMonomer>();
        Collection contain = prot.getStrandNames();
        for (Object contain1 : contain) {
            String id = (String) contain1;
            IStrand strand = prot.getStrand(id);
            Collection aalist = strand.getMonomerNames();
            Iterator ptr = aalist.iterator();
            while (ptr.hasNext()) {
                String aa = (String) ptr.next();
                IMonomer monomer = strand.getMonomer(aa);
                if (monomer.getMonomerName().isEmpty()) {
                    continue;
                }
                list.add(monomer);
            }
        }
        return list;
    }

    public ArrayList<String> getDescriptorNames() {
        // Returns the header list itself, so changes made by a caller alter the names and
        // positions used by execute and getDescriptor.
        return headers;
    }

    /**
     * @return the indices
     */
    public ArrayList<Integer> getIndices() {
        return indices;
    }

    /**
     * @param indices the indices to set
     */
    public void setIndices(ArrayList<Integer> indices) {
        // The list is stored as passed. Each entry must lie between 0 and 146, or headers.get
        // throws inside execute.
        this.indices = indices;
    }

    @Override
    public void execute(BioPolymer prot, String weight, String idx) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void execute(BioPolymer prot, ArrayList<String> properties) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
