/*
 * Stores a caller-supplied property on every monomer with a non-empty name. The property's name
 * and its per-group value list come from a PropertyIndex. For each monomer, execute maps the type
 * to a position with IndexTools.group and reads the value at that position. A position of -1
 * instead goes to IndexTools.getUserPropertyForNonClassicResidue.
 */
package uclv.camdbir.protdcal.descriptor.indices.properties;

import java.util.Collection;
import java.util.Iterator;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.interfaces.IStrand;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.descriptor.indices.PropertyIndex;
import uclv.camdbir.protdcal.descriptor.tools.IndexTools;
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

/**
 * Calculates user given physicochemical properties/parameters of amino acid
 * residues.
 * <p>
 * The property holds the name of the physicochemical parameter/property as
 * also the value for each amino acid group.
 *
 */
public class UserProperties extends BasicProperties {

    /**
     * Gives both the key stored on each monomer and the list of values indexed by group position.
     */
    PropertyIndex property;

    public UserProperties(CDKProperties cdk,
            LogLinesTool log,
            IndicesParameters parameters,
            PropertyIndex propertyIndex) {

        // The three-argument super constructor leaves the inherited properties map null; all
        // values come from property.
        super(cdk, log, parameters);

        property = propertyIndex;
        this.name = property.getName();
    }

    @Override
    public void execute(BioPolymer prot) {
        Collection contain = prot.getStrandNames();
        for (Object contain1 : contain) {
            String id = (String) contain1;
            IStrand iStrand = prot.getStrand(id);
            Collection aalist = iStrand.getMonomerNames();
            Iterator ptr = aalist.iterator();
            while (ptr.hasNext()) {
                String np = (String) ptr.next();
                IMonomer iMonomer = iStrand.getMonomer(np);
                if (iMonomer.getMonomerName().isEmpty()) {
                    continue;
                }
                try {
                    // Only -1 selects the fallback, which receives the property name, the monomer
                    // type and the whole value list. Any other position indexes the list directly,
                    // so position 2 stores element 2.
                    int pos = IndexTools.group(iMonomer.getMonomerType()); //position in the index array
                    double value = (pos == -1)
                            ? IndexTools.getUserPropertyForNonClassicResidue(
                                    property.getName(),
                                    iMonomer.getMonomerType(),
                                    property.getValues())
                            : property.getValues().get(pos).doubleValue();

                    iMonomer.setProperty(property.getName(), value);
                } catch (Exception ex) {
                    // A failure affects only this monomer: it is given missingValue and logged,
                    // and the walk continues with the next monomer.
                    iMonomer.setProperty(property.getName(), Environment.missingValue);
                    log.writeErrorLog("Calculating the Properties-Based Indeces "
                            + property.getName()
                            + " for the residue " + iMonomer.getMonomerName() + " in the protein " + prot.getID());
                }
            }
        }
    }
}
