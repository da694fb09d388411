/*
 * Stores a W(U) value on each named residue of every strand, taken from DescriptorTools' count of
 * nearby water molecules in the unfolded state. Residues whose name starts with 'X' get
 * Environment.missingValue instead. So does any residue whose calculation throws, and that case
 * also prints a stack trace and writes an error-log line. Only the single-argument execute is
 * implemented.
 */
package uclv.camdbir.protdcal.descriptor.indices.sequences;

import java.util.ArrayList;
import java.util.Map;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.interfaces.IStrand;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.descriptor.indices.Index;
import uclv.camdbir.protdcal.descriptor.tools.DescriptorTools;
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

/**
 * 'W(U)' or Number of near water molecules in regard of the protein skin in its
 * unfolded state.
 */
public class Wu extends Index {

	/**
	 * Creates an instance of the class to calculate the describer from a
	 * protein.
	 *
	 */
	public Wu(LogLinesTool log) {
		super(log);
		name = "W(U)";
	}

	@Override
	public void execute(BioPolymer prot) {
            IStrand iStrand;
		IMonomer iMonomer;
		double value = 0;
		Map<String, IStrand> strands = prot.getStrands();
		for (Map.Entry<String, IStrand> entry : strands.entrySet()) {
			iStrand = entry.getValue();
			Map<String, IMonomer> monomers = iStrand.getMonomers();
			for (Map.Entry<String, IMonomer> residue : monomers.entrySet()) {
				iMonomer = residue.getValue();
				if (iMonomer.getMonomerName().isEmpty()) {
					continue;
				}
				try {

					// Residue names starting with 'X' are never computed; they get the missing
					// marker straight away.
					if (iMonomer.getMonomerName().charAt(0) == 'X') {
						iMonomer.setProperty("W(U)", Environment.missingValue);
						continue;
					}
					value = DescriptorTools.NumberOfNearWaterMolUnfolded(iMonomer, prot);
					// The count is stored as a double under the same text as the index name.
					iMonomer.setProperty("W(U)", value);
				} catch (Exception e) {
                   // Failures are reported twice: the stack trace goes to standard error and a
                   // readable line goes to the index log.
                   e.printStackTrace();
					iMonomer.setProperty("W(U)", Environment.missingValue);
                    log.writeErrorLog("Error obtaining the index W(U) for the aminoacid "
					+ iMonomer.getMonomerName() + " in the protein " + prot.getID());
				}
			}
		}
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
