package uclv.camdbir.protdcal.descriptor.weighting_procedures;

import javax.vecmath.GVector;

import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.interfaces.IPDBMonomer;
import org.openscience.cdk.templates.AminoAcids;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.descriptor.indices.properties.CDKProperties;
import uclv.camdbir.protdcal.descriptor.tools.IndexTools;
import uclv.camdbir.protdcal.properties.ResidueUtility;

public class WeightsFunctions {

	/**
	 * These indices must stay aligned with weightNames and with the switch cases below.
	 */
	public static int Mw = 0, HP = 1, IP = 2, ECI = 3, L1_9 = 4, Z1 = 5, Z2 = 6, Z3 = 7, ISA = 8, Xi = 9, AtomNumber = 10, DHf = 11, Ap = 12,
			TopDistance = 13, Psi = 14, Phi = 15, None = 16;

	public static String[] weightNames = {"Mw", "HP", "IP", "ECI", "L1-9", "Z1", "Z2", "Z3", "ISA", "Xi", "NumAtoms", "DHf", "Ap" , "TopDist", "Psi", "Phi", "None"};

	/**
	 * Exact, case-sensitive lookup; returns -1 when the name is not listed.
	 */
	public static int isWeightIDX(String w){

		int pos = -1;

		for (int i = 0; i < weightNames.length; i++)
			if (w.equals(weightNames[i])){
				pos = i;
				break;
			}

		return pos;
	}

	/**
	 * The weight is the product of both residues' values. A name not in weightNames is treated as
	 * a CDK descriptor name.
	 */
	public static double weightTwoResidues(IMonomer monomer1, IMonomer monomer2, String weight, CDKProperties cdk) {

		double value = 1.0;
		// We convert the name of the monomer to the standard CDK 3 letter code
		String name_i, name_j;
		int weightType;

		// PDB monomers always have the three letter code; other monomers are converted from the one letter code
		if (monomer1 instanceof IPDBMonomer)
			name_i = monomer1.getMonomerType();
		else
			name_i = AminoAcids.convertOneLetterCodeToThreeLetterCode(String.valueOf(
					monomer1.getMonomerName().charAt(0)));

		if (monomer2 instanceof IPDBMonomer)
			name_j = monomer2.getMonomerType();
		else
			name_j = AminoAcids.convertOneLetterCodeToThreeLetterCode(String.valueOf(
					monomer2.getMonomerName().charAt(0)));

		weightType =  isWeightIDX(weight);

		if (weightType >= 0){

			switch (weightType) {
			case 0: //"Mw":
				// group returns -1 for an unlisted first letter, and indexing the table then
				// throws ArrayIndexOutOfBoundsException.
				value = IndexTools.Mw[group(name_i)] * IndexTools.Mw[group(name_j)];
				break;

			case 1: //"HP":
				value = IndexTools.HP[group(name_i)] * IndexTools.HP[group(name_j)];
				break;

			case 2: //"IP":
				value = IndexTools.IP[group(name_i)] * IndexTools.IP[group(name_j)];
				break;

			case 3: //"ECI":
				value = IndexTools.ECI[group(name_i)] * IndexTools.ECI[group(name_j)];
				break;

			case 4: //"L1_9":
				value = IndexTools.L1_9[group(name_i)] * IndexTools.L1_9[group(name_j)];
				break;

			case 5: //"Z1":
				value = IndexTools.Z1[group(name_i)] * IndexTools.Z1[group(name_j)];
				break;

			case 6: //"Z2":
				value = IndexTools.Z2[group(name_i)] * IndexTools.Z2[group(name_j)];
				break;

			case 7: // "Z3":
				value = IndexTools.Z3[group(name_i)] * IndexTools.Z3[group(name_j)];
				break;

			case 8: // "ISA":
				value = IndexTools.ISA[group(name_i)] * IndexTools.ISA[group(name_j)];
				break;

			case 9: // "Xi":
				value = IndexTools.Xi[group(name_i)] * IndexTools.Xi[group(name_j)];
				break;

			case 10: // "NumAtoms":
				value = (int) monomer1.getProperty(Environment.atomNumber) * (int) monomer2.getProperty(Environment.atomNumber);
				if (value == -1)  return Environment.missingValue;
				break;


			case 11: // "DHf":
				value = IndexTools.DHf[group(name_i)] * IndexTools.DHf[group(name_j)];
				break;

			case 12: // "Ap":
				value = ((double) monomer1.getProperty(Environment.aminoAcidArea) - (double) monomer1.getProperty(Environment.NonPolarSurface)) *
						((double) monomer2.getProperty(Environment.aminoAcidArea) - (double) monomer2.getProperty(Environment.NonPolarSurface));
				break;

			case 13: // "TopDist":
				value = ResidueUtility.topologicalDistance(monomer1, monomer2, (monomer1 instanceof IPDBMonomer));
				if (value == -1) return Environment.missingValue;
				break;

			case 14: // "Psi":
				// Casting here means non-PDB monomers throw ClassCastException for Psi and Phi.
				value = torsionAngle((IPDBMonomer)monomer1, (IPDBMonomer)monomer2, true);
				break;

			case 15: // "Phi":
				value = torsionAngle((IPDBMonomer)monomer1, (IPDBMonomer)monomer2, false);
				break;

			default: value = 1.0;
			break;
			}
		} else
			// we assume it is a CDK parameter
			value = cdk.getDescriptor(monomer1, weight, 3) * cdk.getDescriptor(monomer2, weight, 3);

		return value;
	}

	public static double weightResidue(IMonomer monomer, String weight, CDKProperties cdk) {
		double value = 1.0;
		String name;
		int weightType;

		// We convert the name of the monomer to the standard CDK 3 letter code
		// PDB monomers always have the three letter code; other monomers are converted from the one letter code
		if (monomer instanceof IPDBMonomer)	name = monomer.getMonomerType();
		else name = AminoAcids.convertOneLetterCodeToThreeLetterCode(String.valueOf(monomer.getMonomerName().charAt(0)));

		weightType = isWeightIDX(weight);

		if (weightType >= 0) {
			
			// Indices without a case, such as TopDist, Psi, Phi and None, keep 1.0.
			switch (weightType) {
			case 0: // "Mw":
				value = IndexTools.Mw[group(name)];
				break;
	
			case 1: // "HP":
				value = IndexTools.HP[group(name)];
				break;
	
			case 2: // "IP":
				value = IndexTools.IP[group(name)];
				break;
	
			case 3: // "ECI":
				value = IndexTools.ECI[group(name)];
				break;
	
			case 4: // "L1_9":
				value = IndexTools.L1_9[group(name)];
				break;
	
			case 5: // "Z1":
				value = IndexTools.Z1[group(name)];
				break;
	
			case 6: // "Z2":
				value = IndexTools.Z2[group(name)];
				break;
	
			case 7: // "Z3":
				value = IndexTools.Z3[group(name)];
				break;
	
			case 8: // "ISA":
				value = IndexTools.ISA[group(name)];
				break;
	
			case 9: // "Xi":
				value = IndexTools.Xi[group(name)];
				break;
	
			case 10: // "NumAtoms":
				value = (int) monomer.getProperty(Environment.atomNumber);
				break;
	
			case 11: // "DHf":
				value = IndexTools.DHf[group(name)];
				break;
	
			case 12: // "Ap": area minus non-polar surface
				value = (double) monomer.getProperty(Environment.aminoAcidArea) -
				(double) monomer.getProperty(Environment.NonPolarSurface);
				break;
	
			}
		} else value = cdk.getDescriptor(monomer, weight, 3);

		return value;
	}

	// Funcion que devuelve la componente del vector al cual se relaciona por su grupo al aminoácido pasado. En otras palabras, un caracter por 3.
	public static int group(String name){

		int c = -1;

		//Se encarga de buscar en que posicion del vector HP se encuentra el grupo del aminoacido tratado (nombre de 3 caracteres)
		switch (name.charAt(0)){
		case 'A':
			c = name.compareToIgnoreCase("ALA") == 0 ? 0 : (name.compareToIgnoreCase("ARG") == 0 ? 1 : (name.compareToIgnoreCase("ASN") == 0 ? 2 : 3));
			break;
		case 'C':
			c = 4;
			break;
		case 'G':
			c = name.compareToIgnoreCase("GLN") == 0 ? 5 : (name.compareToIgnoreCase("GLU") == 0 ? 6 : 7);
			break;
		case 'H':
			c = 8;
			break;
		case 'I':
			c = 9;
			break;
		case 'L':
			c = name.compareToIgnoreCase("LEU") == 0 ? 10 : 11;
			break;
		case 'M':
			c = 12;
			break;
		case 'P':
			c = name.compareToIgnoreCase("PHE") == 0 ? 13 : 14;
			break;
		case 'S':
			c = 15;
			break;
		case 'T':
			c = name.compareToIgnoreCase("THR") == 0 ? 16 : (name.compareToIgnoreCase("TRP") == 0 ? 17 : 18);
			break;
		case 'V':
			c = 19;
			break;
		}

		return c;
	}

	/**
	 * Packs four atom positions as x,y,z into a 12-element vector. For Psi these are N, Cα and C
	 * of A, then N of B; for Phi they are C of B, then N, Cα and C of A. Radians are converted to
	 * degrees, and values above 180 are shifted down by 360, so 270 becomes -90.
	 */
	static double torsionAngle(IMonomer residueA, IMonomer residueB, boolean psi){

		double angle;
		GVector gv = new GVector(12);

		if (psi){ //Psi
			//When Phi, Psi and Omega are not defined: Ter, Unknown residues, etc
			try{
				gv.setElement(0, ResidueUtility.getAtomByType("N", residueA).getPoint3d().x);
				gv.setElement(1, ResidueUtility.getAtomByType("N", residueA).getPoint3d().y);
				gv.setElement(2, ResidueUtility.getAtomByType("N", residueA).getPoint3d().z);
				gv.setElement(3, ResidueUtility.getAtomByType("Ca", residueA).getPoint3d().x);
				gv.setElement(4, ResidueUtility.getAtomByType("Ca", residueA).getPoint3d().y);
				gv.setElement(5, ResidueUtility.getAtomByType("Ca", residueA).getPoint3d().z);
				gv.setElement(6, ResidueUtility.getAtomByType("C", residueA).getPoint3d().x);
				gv.setElement(7, ResidueUtility.getAtomByType("C", residueA).getPoint3d().y);
				gv.setElement(8, ResidueUtility.getAtomByType("C", residueA).getPoint3d().z);
				gv.setElement(9, ResidueUtility.getAtomByType("N", residueB).getPoint3d().x);
				gv.setElement(10, ResidueUtility.getAtomByType("N", residueB).getPoint3d().y);
				gv.setElement(11, ResidueUtility.getAtomByType("N", residueB).getPoint3d().z);
			}
			catch (Exception e) {
				return Environment.missingValue;
			}
		}
		else { //Phi

			//When Phi, Psi and Omega are not defined: Ter, unknown residues, etc.
			try{
				gv.setElement(0, ResidueUtility.getAtomByType("C", residueB).getPoint3d().x);
				gv.setElement(1, ResidueUtility.getAtomByType("C", residueB).getPoint3d().y);
				gv.setElement(2, ResidueUtility.getAtomByType("C", residueB).getPoint3d().z);
				gv.setElement(3, ResidueUtility.getAtomByType("N", residueA).getPoint3d().x);
				gv.setElement(4, ResidueUtility.getAtomByType("N", residueA).getPoint3d().y);
				gv.setElement(5, ResidueUtility.getAtomByType("N", residueA).getPoint3d().z);
				gv.setElement(6, ResidueUtility.getAtomByType("Ca", residueA).getPoint3d().x);
				gv.setElement(7, ResidueUtility.getAtomByType("Ca", residueA).getPoint3d().y);
				gv.setElement(8, ResidueUtility.getAtomByType("Ca", residueA).getPoint3d().z);
				gv.setElement(9, ResidueUtility.getAtomByType("C", residueA).getPoint3d().x);
				gv.setElement(10, ResidueUtility.getAtomByType("C", residueA).getPoint3d().y);
				gv.setElement(11, ResidueUtility.getAtomByType("C", residueA).getPoint3d().z);

			} catch (Exception e) {
				return Environment.missingValue;
			}
		}

		angle = new DihedralAngles().torsionAngleFrom3xNCoordinates(gv, 0, 1, 2, 3)*180/Math.PI;

		return angle <= 180 ? angle : angle - 360;
	}
}
