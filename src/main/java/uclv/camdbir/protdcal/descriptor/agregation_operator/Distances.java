/*
 * Reduces one numeric property of a list of monomers to a single value: the sum, the square root
 * of the sum of squares, or the cube root of the sum of cubes. Monomers with an empty name or the
 * missing value are skipped, and an empty list gives 0.
 */
package uclv.camdbir.protdcal.descriptor.agregation_operator;

import java.util.ArrayList;

import org.openscience.cdk.interfaces.IMonomer;

import uclv.camdbir.protdcal.Environment;

public class Distances extends AgregationOperator {

	public static double N1_Dist_Manhattan (ArrayList<IMonomer> array,String idx){
		
		// Signed values are summed as they are, so 3 and -3 give 0; Means reuses this sum for the
		// arithmetic mean.
		double result = 0;
		for (IMonomer elem : array) {
			if (!elem.getMonomerName().isEmpty() && (Double) elem.getProperty(idx)!=Environment.missingValue)			
				result += (Double) elem.getProperty(idx);
		}	
		return result;
	}
	
	public static double N2_Dist_Euclid (ArrayList<IMonomer> array,String idx){
		double result = 0;
		for (IMonomer elem : array) {
			if (!elem.getMonomerName().isEmpty() && (Double) elem.getProperty(idx)!=Environment.missingValue)			
				result += (Double) elem.getProperty(idx)*(Double) elem.getProperty(idx);
		}	
		return Math.sqrt(result);
	}
	
	public static double N3_Dist_Minkowski (ArrayList<IMonomer> array,String idx){
		double result = 0;
		for (IMonomer elem : array) {
			if (!elem.getMonomerName().isEmpty() && (Double) elem.getProperty(idx)!=Environment.missingValue)			
				result += (Double) elem.getProperty(idx)*(Double) elem.getProperty(idx)*(Double) elem.getProperty(idx);
		}	
		// Cubes keep their sign, so values -2 and 1 give cbrt(-7) ≈ -1.91.
		return Math.cbrt(result);
	}
}
