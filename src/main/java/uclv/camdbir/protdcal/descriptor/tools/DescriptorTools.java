/*
 * Static helpers for residue-level protein descriptors over CDK polymers. They format numbers,
 * list residue IDs per strand, and estimate folded and unfolded free-energy terms from per-residue
 * properties such as water-molecule counts, areas and surface exposure. The folded water term
 * takes its neighbour count from NumberOfNearWaterMoleculesFolded, which sums over residues that
 * NumbNearSupHydroResidues finds within 9.4 by Cα distance. The unfolded term takes it from at
 * most five sequence neighbours. Many paths report missing data by returning
 * Environment.missingValue or missingValueStr rather than throwing.
 */
package uclv.camdbir.protdcal.descriptor.tools;

import java.io.BufferedWriter;
import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.interfaces.IPDBMonomer;
import org.openscience.cdk.interfaces.IStrand;
import org.openscience.cdk.protein.data.PDBPolymer;
import org.openscience.cdk.protein.data.PDBStrand;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.properties.ResidueUtility;

public class DescriptorTools implements Serializable {

	public static BufferedWriter b_error;
	private static String alfa[] = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

	/**
	 * Returns true at the first named residue whose idx property is nonzero, and skips residues
	 * with empty names; each named residue must carry a Double under idx, because the cast is
	 * unboxed for the comparison.
	 */
	public static boolean nonZeros( ArrayList<IMonomer> array, String idx){

		for (IMonomer elem: array){
			if (elem.getMonomerName().isEmpty()) continue;
			if ((Double) elem.getProperty(idx) != 0) return true;
		}

		return false;
	}

	/**
	 * Rounds to exactly digitos decimals with a US decimal point, no grouping and at least one
	 * integer digit. For example, "0.5" with 2 gives "0.50", and "1234.5" with 2 gives "1234.50".
	 */
	public static String roundNumber(String numero, int digitos){

		Locale local = new Locale ("en","us");
		NumberFormat number = NumberFormat.getInstance(local);
		number.setMaximumFractionDigits(digitos);
		number.setMinimumFractionDigits(digitos);
		number.setMinimumIntegerDigits(1);
		number.setGroupingUsed(false);

		return number.format(Double.parseDouble(numero));
	}

	public static String roundNumber(double numero, int digitos){

		// Both -9999 and Environment.missingValue count as missing and give missingValueStr
		// instead of a formatted number, so a real value equal to either cannot be printed.
		if (numero != -9999 && numero != Environment.missingValue) {
			Locale local = new Locale ("en","us");
			NumberFormat number = NumberFormat.getInstance(local);
			number.setMaximumFractionDigits(digitos);
			number.setMinimumFractionDigits(digitos);
			number.setMinimumIntegerDigits(1);
			number.setGroupingUsed(false);

			return number.format(numero);
		}
		else return Environment.missingValueStr;
	}

	/**
	 * Concatenates each strand's names in sequential order, strand after strand in the map's
	 * iteration order; the same name in two strands appears twice.
	 */
	public static ArrayList<String> getAllResidueIDs(PDBPolymer prot){

		ArrayList<String> residuelist = new ArrayList<String>();
		PDBStrand iStrand;

		// get the strands
		Map<String, IStrand> strands = prot.getStrands();

		Iterator it = strands.entrySet().iterator();

		while (it.hasNext()) {
			Map.Entry<String, IStrand> entry = (Map.Entry) it.next();
			iStrand = (PDBStrand) entry.getValue();
			residuelist.addAll(iStrand.getMonomerNamesInSequentialOrder());
		}

		return residuelist;
	}

	/**
	 * Counts two residues as folded when topological distance over Cα distance is at least 0.625;
	 * for example, 10 residues apart at 15 Å gives 0.667, which is true. The division is in
	 * double, since distE is a double.
	 */
	private static boolean Folded_loop_funtions(IPDBMonomer residue1, IPDBMonomer residue2){
		double distE = ResidueUtility.atomDistance(residue1, residue2, "Ca");
		int dist = ResidueUtility.topologicalDistance(residue1, residue2, true);

		if (dist == -1) return false;
		return (dist/distE >= 0.625);
	}

	/**
	 * Sums topological distances from act to folded residues more than one position away, split
	 * into residues below and above act by residue number. It weights each sum by the distance to
	 * that chain end over a triangular normaliser, averages over the chain length and negates the
	 * result. It returns missingValue for a one-residue chain, an unparsable residue number, or no
	 * usable normaliser.
	 */
	public static double EffectiveLengthChange(IPDBMonomer act, Map<String, IStrand> cadena, String chainId){
		
		double templow = 0, temphigh = 0, distlow, disthigh, result = 0, length, fraglow, fraghigh , dist;
		ArrayList<String> list;
		IPDBMonomer temp;
		PDBStrand cadena1 = null;

		// With a single strand chainId picks it; otherwise the strand whose monomer map holds
		// act's name is used.
		if (cadena.size() > 1) {
			Iterator iterator = cadena.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, IStrand> entry = (Map.Entry<String, IStrand>) iterator.next();
				PDBStrand cad = (PDBStrand) entry.getValue();
				if (cad.getMonomers().containsKey(act.getMonomerName())) {
					cadena1 = cad;
					break;
				}
			}
		}
		else cadena1 = (PDBStrand) cadena.get(chainId);

		list = (ArrayList<String>) cadena1.getMonomerNamesInSequentialOrder();

		if (list.size() == 1) return Environment.missingValue;

		temp = null;
		Iterator it = list.iterator();

		while (it.hasNext()) {
			String aa = (String) it.next();
			if (aa == null) continue;
			temp = (IPDBMonomer) cadena1.getMonomer(aa);
			dist = ResidueUtility.topologicalDistance(act, temp, true);
			try{
				// A non-numeric resSeq makes parseInt throw, and the catch turns that into
				// missingValue for the whole call.
				if (dist > 1 && Folded_loop_funtions(act, (IPDBMonomer) cadena1.getMonomer(aa)))
					if (Integer.parseInt(temp.getResSeq()) < Integer.parseInt(act.getResSeq()))
						templow += dist;
					else temphigh += dist;
			}
			catch(Exception e) {
				return Environment.missingValue;
			}
		}

		fraglow = ResidueUtility.topologicalDistance(act, (IPDBMonomer) cadena1.getMonomer(list.get(0)), true);
		fraghigh = ResidueUtility.topologicalDistance(act, (IPDBMonomer) cadena1.getMonomer(list.get(list.size() - 1)), true);
		length = cadena1.getMonomerCount() - 1;
		// Triangular normaliser minus one: a distance of 3 gives 5, a distance of 1 gives 0, and a
		// distance of 0 or -1 both give -1, which is what the else branch tests for.
		distlow = fraglow * (fraglow + 1) / 2 - 1;
		disthigh = fraghigh * (fraghigh + 1) / 2 - 1;

		if (distlow != 0 && distlow != -1 && disthigh != 0 && disthigh != -1) {
			// Example: fraglow 3, fraghigh 4, templow 6, temphigh 8, length 7 gives distlow 5,
			// disthigh 9 and (3·6/5 + 4·8/9)/7 ≈ 1.022, returned as -1.022.
			result = (fraglow * templow / distlow + fraghigh * temphigh / disthigh) / length;
		}
		else {
			// Here at least one side is 0 or -1. Later checks overwrite earlier ones, so the
			// distlow cases take precedence, but for the first of two residues (distlow -1,
			// disthigh 0) the high side has nothing to divide and the disthigh == 0 result stays.
			if ((disthigh == 0 && distlow == 0) || (length == 0)) {
				return Environment.missingValue;
			}
			if (disthigh == 0) {
				result = templow * fraglow / distlow / length;
			}
			if (disthigh == -1) {
				result = templow / distlow;
			}
			if (distlow == 0) {
				result = temphigh * fraghigh / disthigh / length;
			}
			if (distlow == -1 && disthigh != 0) {
				result = temphigh / disthigh;
			}
		}

		return -result;
	}

	public static double SuperficialFreeEnergyFolded(IMonomer act, double weight) {
		return weight * ResidueUtility.surface(act);
	}

	/**
	 * Returns 0 for a residue whose Superficial value is 0. Otherwise, with P nearby water
	 * molecules and n of its own, it returns -2.4788191 times the sum of ln(P−i) for i < n, which
	 * is ln(P!/(P−n)!). For example, P 5 and n 2 give ln 20 ≈ 2.996 and a result of ≈ -7.43.
	 */
	public static double WaterFreeEnergyFoldedState(IPDBMonomer act, PDBPolymer grupo) {
		double result = 0.0, permut, cant;

		if (ResidueUtility.Superficial(act) == 0) return result;

		permut = NumberOfNearWaterMoleculesFolded(act, grupo);
		// The waterMolecules property must be an Integer, because of the cast.
		cant = (Integer) act.getProperty(Environment.waterMolecules);

		for (int i = 0; i < cant; i++)
			result = result + Math.log(permut - i);

		return -2.4788191 * result;
	}

	public static int NumberOfNearWaterMoleculesFolded(IPDBMonomer act, PDBPolymer grupo) {
		int result = 0;
		ArrayList<IMonomer> vec = null;

		// Only a Superficial value of exactly 1 counts here; any other value leaves the result 0.
		if (ResidueUtility.Superficial(act) == 1) {
			vec = NumbNearSupHydroResidues(act, grupo);

			for (IMonomer v : vec) {
				if (!v.getMonomerType().isEmpty() && !v.getMonomerName().isEmpty())
					result += (int) v.getProperty((Environment.waterMolecules));
			}
		}

		return result;
	}

	/**
	 * Passes missingValue through unchanged instead of scaling it by weight.
	 */
	public static double SuperficialFreeEnergyUnfolded(IMonomer act, double weight) {
		double val = (Double) act.getProperty(Environment.aminoAcidArea);

		if (val == Environment.missingValue) return Environment.missingValue;

		return weight * val;
	}

	/**
	 * Same log sum as WaterFreeEnergyFoldedState, but P comes from sequence neighbours and there
	 * is no surface check.
	 */
	public static double WaterFreeEnergyUnfoldedState(IMonomer act, BioPolymer grupo) {
		double result = 0.0, permut, wmol;
		permut = NumberOfNearWaterMolUnfolded(act, grupo);
		wmol = (int) act.getProperty(Environment.waterMolecules);

		for (int i = 0; i < wmol; i++)
			result = result + Math.log(permut - i);

		result = -2.4788191 * result;

		return result;
	}

	/**
	 * Sums waterMolecules over residues at topological distance 0 to 2 from act, across all
	 * strands, so act itself can count. At most five residues contribute. Residues holding
	 * missingValueInt are skipped without using up one of the five. Which five are taken depends
	 * on map iteration order.
	 */
	public static double NumberOfNearWaterMolUnfolded(IMonomer act, BioPolymer prot) {
		double result = 0.0;
		int dist, i = 0, wmol;
		IStrand iStrand;
		IMonomer iMonomer;

		// get the strands
		Map<String, IStrand> strands = prot.getStrands();

		Iterator it = strands.entrySet().iterator();

		while (it.hasNext()) {
			Map.Entry<String, IStrand> entry = (Map.Entry) it.next();
			iStrand = entry.getValue();
			// get all residues
			Map<String, IMonomer> monomers = iStrand.getMonomers();
			// Iterate over residues
			Iterator residues = monomers.entrySet().iterator();

			while(residues.hasNext()) {
				Map.Entry<String, IMonomer> residue = (Map.Entry) residues.next();
				// Extract the residue
				iMonomer = residue.getValue();
				if (iMonomer.getMonomerName().isEmpty()) continue;
				// The flag tells topologicalDistance whether the polymer is a PDB polymer.
				dist = ResidueUtility.topologicalDistance(act, iMonomer, (prot instanceof PDBPolymer));
				// The counter i is shared across strands: once it reaches 5, the first residue
				// that fails this test breaks out of every strand's loop.
				if ((dist <= 2) && (dist >= 0) && (i <= 4)) {
					wmol = (Integer) iMonomer.getProperty(Environment.waterMolecules);
					if (wmol == Environment.missingValueInt) continue;
					result += wmol;
					i++;
				}
				else if(i == 5) break;
			}
		}

		return result;
	}

	/**
	 * Collects typed, named residues from every strand whose Cα lies within 9.4 of act's, whose
	 * water count is nonzero and whose Superficial value is nonzero.
	 */
	public static ArrayList<IMonomer> NumbNearSupHydroResidues(IPDBMonomer act, PDBPolymer cad) {
		ArrayList<IMonomer> temp = new ArrayList<IMonomer>();
		IStrand iStrand;
		IMonomer iMonomer;

		// get the strands
		Map<String, IStrand> strands = cad.getStrands();

		Iterator it =  strands.entrySet().iterator();

		while (it.hasNext()) {
			Map.Entry<String, IStrand> entry = (Map.Entry) it.next();
			iStrand = entry.getValue();
			// get all residues
			Map<String, IMonomer> monomers = iStrand.getMonomers();
			// Iterate over residues
			Iterator residues = monomers.entrySet().iterator();
			while(residues.hasNext()) {
				Map.Entry<String, IMonomer> residue = (Map.Entry) residues.next();
				// Extract the residue
				iMonomer = residue.getValue();
				if (iMonomer.getMonomerType().isEmpty() || iMonomer.getMonomerName().isEmpty()) continue;
				if ((ResidueUtility.atomDistance(act, iMonomer, "Ca") <= 9.4) && ((Integer) iMonomer.getProperty(Environment.waterMolecules) != 0) && ResidueUtility.Superficial(iMonomer) != 0) {
					temp.add(iMonomer);
				}
			}
		}

		return temp;
	}

	/**
	 * Removes from second one equal occurrence of each element of first and returns that same
	 * list, mutated in place.
	 */
	public static ArrayList<IMonomer> RemoveAmino(ArrayList<IMonomer> first, ArrayList<IMonomer> second) {

		for (IMonomer elem : first) {
			if (second.contains(elem)) second.remove(elem);
		}

		return second;
	}

	/**
	 * Returns 1 for num ≤ 0; from 13 upward the product exceeds int range and wraps.
	 */
	public static int Factorial(int num) {
		int temp = 1;

		for (int i = 1; i <= num; i++) temp *= i;

		return temp;
	}

	/**
	 * The loop runs to floor(num), so 3.5 gives 6, the same as 3.
	 */
	public static double Factorial(double num) {
		double temp = 1;

		for (int i = 1; i <= num; i++) temp *= i;

		return temp;
	}
}
