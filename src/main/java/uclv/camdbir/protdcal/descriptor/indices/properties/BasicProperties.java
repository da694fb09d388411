/*
 * Assigns one named numeric property to every monomer with a non-empty name in a biopolymer,
 * storing it on the monomer under that name. The four-argument constructor copies the matching
 * value table from IndexTools into the properties map through fillTable. execute then walks every
 * strand and monomer, maps the monomer type to a position with IndexTools.group and reads the
 * value at that position. When the type has no position it falls back to
 * IndexTools.getPropertyForNonClassicResidue. The name "Ap" takes a separate path that subtracts
 * two surface values, so those values must already be set on each monomer under the Environment
 * keys before execute runs.
 */
package uclv.camdbir.protdcal.descriptor.indices.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.interfaces.IStrand;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.descriptor.indices.Index;
import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.descriptor.tools.IndexTools;
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

public class BasicProperties extends Index {

    /**
     * Maps a property name to its array of per-group values. fillTable puts at most one entry
     * here. The map stays null after the other constructors unless setProperties is called.
     */
    Hashtable<String, Double[]> properties;

    public Hashtable getProperties() {
        return properties;
    }

    public void setProperties(Hashtable properties) {
        this.properties = properties;
    }

    public BasicProperties() {
    }

    /**
     * Leaves properties null and name unset, so a subclass using this constructor must supply its
     * own name and values, as UserProperties does.
     */
    public BasicProperties(CDKProperties cdk,
            LogLinesTool log,
            IndicesParameters parameters) {
        super(cdk, log, parameters);
    }

    /**
     * Builds the value table for the given name. A name that fillTable does not list, "Ap"
     * included, leaves the map empty.
     */
    public BasicProperties(CDKProperties cdk,
            LogLinesTool log,
            IndicesParameters parameters,
            String name) {
        super(cdk, log, parameters);
        properties = new Hashtable<String, Double[]>();
        this.name = name;
        this.log = log;
        fillTable(name);
    }

    /**
     * The listed names differ from each other even when case is ignored, so at most one branch
     * matches. The key stored is the spelling written here, not the caller's spelling: "mw" stores
     * under "Mw", and "l1-9" stores IndexTools.L1_9 under "L1-9".
     */
    private void fillTable(String propertyName) {

        if (propertyName.equalsIgnoreCase("Mw")) {
            properties.put("Mw", IndexTools.Mw);
        }
        if (propertyName.equalsIgnoreCase("ECI")) {
            properties.put("ECI", IndexTools.ECI);
        }
        if (propertyName.equalsIgnoreCase("HP")) {
            properties.put("HP", IndexTools.HP);
        }
        if (propertyName.equalsIgnoreCase("IP")) {
            properties.put("IP", IndexTools.IP);
        }
        if (propertyName.equalsIgnoreCase("ISA")) {
            properties.put("ISA", IndexTools.ISA);
        }
        if (propertyName.equalsIgnoreCase("Pa")) {
            properties.put("Pa", IndexTools.Pa);
        }
        if (propertyName.equalsIgnoreCase("Pb")) {
            properties.put("Pb", IndexTools.Pb);
        }
        if (propertyName.equalsIgnoreCase("Pt")) {
            properties.put("Pt", IndexTools.Pt);
        }
        if (propertyName.equalsIgnoreCase("L1-9")) {
            properties.put("L1-9", IndexTools.L1_9);
        }
        if (propertyName.equalsIgnoreCase("Z1")) {
            properties.put("Z1", IndexTools.Z1);
        }
        if (propertyName.equalsIgnoreCase("Z2")) {
            properties.put("Z2", IndexTools.Z2);
        }
        if (propertyName.equalsIgnoreCase("Z3")) {
            properties.put("Z3", IndexTools.Z3);
        }
        if (propertyName.equalsIgnoreCase("Xi")) {
            properties.put("Xi", IndexTools.Xi);
        }
        if (propertyName.equalsIgnoreCase("DHf")) {
            properties.put("DHf", IndexTools.DHf);
        }
    }

    @Override
    public void execute(BioPolymer prot) {

        // "Ap" is tested before the table is read, because fillTable adds no entry for it.
        if (name.equalsIgnoreCase("Ap")) {
            Ap(prot);
            return;
        }
        IMonomer iMonomer = null;
        // fillTable keys its one entry by the spelling it lists, whatever the case of name.
        Double values[] = properties.isEmpty() ? null : properties.values().iterator().next();

        double val = 0;
        int pos = 0;
        // Any exception ends the whole walk, so monomers after the failing one get no value from
        // this call. The error log names the last monomer fetched.
        try {

            Collection contain = prot.getStrandNames();
            Iterator chain = contain.iterator();
            while (chain.hasNext()) {
                String id = (String) chain.next();
                IStrand strand = prot.getStrand(id);
                Collection aalist = strand.getMonomerNames();
                Iterator aa = aalist.iterator();
                while (aa.hasNext()) {
                    String aaname = (String) aa.next();
                    iMonomer = strand.getMonomer(aaname);
                    // Monomers with an empty name are skipped and receive no property.
                    if (iMonomer.getMonomerName().isEmpty()) {
                        continue;
                    }
                    // A non-negative position indexes the table directly: if IndexTools.group
                    // returns 3, the stored value is values[3]. A negative position passes the
                    // property name, the monomer type and the full array to the non-classic
                    // fallback instead.
                    pos = IndexTools.group(iMonomer.getMonomerType());
                    val = (pos >= 0)
                            ? values[pos].doubleValue()
                            : IndexTools.getPropertyForNonClassicResidue(name,
                                    iMonomer.getMonomerType(), values);
                    // The key is name exactly as given to the constructor, not the canonical key
                    // used in the table, so a caller who built "mw" later reads the monomer
                    // property "mw".
                    iMonomer.setProperty(name, val);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.writeErrorLog("Error obtaining the property  < " + name + " > "
                    + " for the aminoacid " + iMonomer.getMonomerName());

        }
    }

    /**
     * Copies the value stored under Environment.aminoAcidArea into "At" unchanged. There is no
     * catch here, so an exception ends the walk over all strands.
     */
    private void At(BioPolymer p) {
        Collection<String> contain = p.getStrandNames();
        for (String chainID : contain) {
            IStrand strand = p.getStrand(chainID); //in case of multichains
            Collection<String> aalist = strand.getMonomerNames();
            for (String aa : aalist) {
                IMonomer iMonomer = strand.getMonomer(aa);
                if (iMonomer.getMonomerName().isEmpty()) {
                    continue;
                }

                iMonomer.setProperty("At", iMonomer.getProperty(Environment.aminoAcidArea));
            }
        }
    }

    /**
     * Copies the value stored under Environment.NonPolarSurface into "Anp". An exception for one
     * monomer prints that monomer's name and type, and the loop moves on to the next monomer.
     */
    private void Anp(BioPolymer p) {
        Collection<String> contain = p.getStrandNames();
        for (String chainID : contain) {
            IStrand strand = p.getStrand(chainID); //in case of multichains
            Collection<String> aalist = strand.getMonomerNames();
            for (String aa : aalist) {
                IMonomer iMonomer = strand.getMonomer(aa);
                if (iMonomer.getMonomerName().isEmpty()) {
                    continue;
                }
                try {
                    iMonomer.setProperty("Anp", iMonomer.getProperty(Environment.NonPolarSurface));
                } catch (Exception e) {
                    System.out.println(iMonomer.getMonomerName() + " " + iMonomer.getMonomerType());
                }
            }
        }
    }

    /**
     * Sets "Ap" to the total area minus the nonpolar surface. For example, an area of 120.0 and a
     * nonpolar surface of 80.0 give 40.0.
     */
    private void Ap(BioPolymer p) {

        Collection<String> contain = p.getStrandNames();
        for (String chainID : contain) {
            IStrand strand = p.getStrand(chainID); //in case of multichains
            Collection<String> aalist = strand.getMonomerNames();
            for (String aa : aalist) {
                IMonomer iMonomer = strand.getMonomer(aa);
                if (iMonomer.getMonomerName().isEmpty()) {
                    continue;
                }
                try {
                    // If either property is absent, unboxing throws. That monomer then gets no
                    // "Ap", the error is printed, and the loop continues.
                    double area = (Double) iMonomer.getProperty(Environment.aminoAcidArea);
                    double anp = (Double) iMonomer.getProperty(Environment.NonPolarSurface);
                    // Environment.missingValue in either input carries through as missingValue
                    // instead of producing a meaningless difference.
                    double ap = (area != Environment.missingValue && anp != Environment.missingValue) ? area - anp : Environment.missingValue;

                    iMonomer.setProperty("Ap", ap);
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("Error Ap: " + iMonomer.getMonomerName());
                }
            }
        }
    }

    /**
     * Only the single-argument execute does any work; this overload and the next one throw.
     */
    @Override
    public void execute(BioPolymer prot, String weight, String idx) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void execute(BioPolymer prot, ArrayList<String> properties) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
