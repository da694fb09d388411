/*
 * Averages one numeric property over a list of monomers in several ways: arithmetic, quadratic and
 * cubic power means, three geometric-mean variants and three harmonic-mean variants. Sums skip
 * monomers with an empty name or the missing value, but each divisor starts from the full list
 * size, so skipped entries still count in n. The geometric and harmonic variants first ask
 * AgregationOperator.nonZeros whether any non-zero value exists, and the variants handle zeros
 * differently.
 */
package uclv.camdbir.protdcal.descriptor.agregation_operator;

import java.util.ArrayList;

import org.openscience.cdk.interfaces.IMonomer;

import uclv.camdbir.protdcal.Environment;

public class Means extends AgregationOperator {

	public static double A_Med_Aritmetica (ArrayList<IMonomer> array,String idx){
		
		// Reuses the signed sum from Distances: values 2, 4 and one missing entry in a list of
		// three give 6/3 = 2. An empty list gives 0/0, which is NaN.
		double result = Distances.N1_Dist_Manhattan(array, idx);	
		return result/array.size();
	}
	
	public static double P2_Med_Cuadratica (ArrayList<IMonomer> array,String idx){
		
		double result = 0;
		for (IMonomer elem : array) {
			if (!elem.getMonomerName().isEmpty() && (Double) elem.getProperty(idx)!=Environment.missingValue)			
				result += (Double) elem.getProperty(idx)*(Double) elem.getProperty(idx);
		}	
		
		// Root mean square: values 3 and 4 give sqrt(25/2) ≈ 3.54.
		return Math.sqrt(result/ array.size());
	}
	
	public static double P3_Med_Potencial(ArrayList<IMonomer> array,String idx){
		
		double result = 0;
		for (IMonomer elem : array) {
			if (!elem.getMonomerName().isEmpty() && (Double) elem.getProperty(idx)!=Environment.missingValue)			
				result += (Double) elem.getProperty(idx)*(Double) elem.getProperty(idx)*(Double) elem.getProperty(idx);
		}	
		
		// Cubes keep their sign, so values -2 and 1 give cbrt(-7/2) ≈ -1.52.
		return Math.cbrt(result/ array.size());
	}

	/**
	 * Counts named, non-missing monomers whose value is below zero; the geometric means use its
	 * parity to pick their sign.
	 */
	private static int countNegativeValues(ArrayList<IMonomer> list, String idx){
		int count = 0;
		for (IMonomer elem : list) {
			if (!elem.getMonomerName().isEmpty()&&
					(Double) elem.getProperty(idx)!=Environment.missingValue
					&&(Double)elem.getProperty(idx)<0){
				count++;
			}
		}	
		return count;
	}
	
	public static double G_Med_Geometrica_1 (ArrayList<IMonomer> array,String idx){
		double result = 0;
		double negativeValues = 0;
		// When no named monomer has a non-zero value, the method returns 0.
		if (AgregationOperator.nonZeros(array, idx)) {
			
			negativeValues = countNegativeValues(array, idx);
			
			// An even count of negatives gives a positive result and an odd count a negative one;
			// the magnitude is exp of the mean log of absolute values, so -2 and -8 give exp((ln 2
			// + ln 8)/2) = 4.
			if(negativeValues%2==0) {
				for (IMonomer elem : array) {
					if (!elem.getMonomerName().isEmpty() &&
							(Double) elem.getProperty(idx)!=Environment.missingValue) {
						// A single zero makes the whole mean 0, returned at once.
						if((Double) elem.getProperty(idx)!=0)
					result += Math.log(Math.abs((Double) elem.getProperty(idx)));
						else
							return 0.0;
					}
				}
				return Math.exp(result/array.size());
			}
			else {
				for (IMonomer elem : array) {
					if (!elem.getMonomerName().isEmpty() &&
							(Double) elem.getProperty(idx)!=Environment.missingValue){
						if((Double) elem.getProperty(idx)!=0)
							result += Math.log(Math.abs((Double) elem.getProperty(idx)));
								else
									return 0.0;
						}
				}
				// One negative among -2 and 8 gives -4.
				return -Math.exp(result/array.size());
			}
			}
		else{
		result = Environment.missingValue;
		return 0;}
	}
	
	public static double G_Med_Geometrica_2 (ArrayList<IMonomer> array,String idx){
		double result = 0;
		double negativeValues = 0;
		if (AgregationOperator.nonZeros(array, idx)) {
			
			negativeValues = countNegativeValues(array, idx);
			
			if(negativeValues%2==0) {
				for (IMonomer elem : array) {
					// Zeros are skipped but still counted in array.size(), so 0, 2 and 8 give
					// exp((ln 2 + ln 8)/3) ≈ 2.52.
					if (!elem.getMonomerName().isEmpty() &&
							(Double) elem.getProperty(idx)!=Environment.missingValue&&(Double) elem.getProperty(idx)!=0) {
					result += Math.log(Math.abs((Double) elem.getProperty(idx)));
				}
			}
				return Math.exp(result/array.size());
			}
			else {
				for (IMonomer elem : array) {
					if (!elem.getMonomerName().isEmpty() &&
							(Double) elem.getProperty(idx)!=Environment.missingValue&&(Double) elem.getProperty(idx)!=0)
					result += Math.log(Math.abs((Double) elem.getProperty(idx)));
				}
				return -Math.exp(result/array.size());
			}
			}
		else {
		result = Environment.missingValue;
		return 0;}
	}
	
	public static double G_Med_Geometrica_3 (ArrayList<IMonomer> array,String idx){
		double result = 0;
		double negativeValues = 0;
		if (AgregationOperator.nonZeros(array, idx)) {
			
			negativeValues = countNegativeValues(array, idx);
			int zeroValues = 0;
			if(negativeValues%2==0) {
				for (IMonomer elem : array) {
					if (!elem.getMonomerName().isEmpty() &&
							(Double) elem.getProperty(idx)!=Environment.missingValue) {
						if((Double) elem.getProperty(idx)!=0)
							result += Math.log(Math.abs((Double) elem.getProperty(idx)));
								else
									zeroValues++;
					}
				}
				// Zeros are left out of the divisor, so 0, 2 and 8 give exp(ln 16 / 2) = 4.
				return Math.exp(result/(array.size()-zeroValues));
			}
			else {
				for (IMonomer elem : array) {
					if (!elem.getMonomerName().isEmpty() &&
							(Double) elem.getProperty(idx)!=Environment.missingValue){
						if((Double) elem.getProperty(idx)!=0)
							result += Math.log(Math.abs((Double) elem.getProperty(idx)));
								else
									zeroValues++;
						}
				}
				return -1*Math.exp(result/(array.size()-zeroValues));
			}
			}
		else{
		result = Environment.missingValue;
		return 0;}
	}
	
	public static double M_Med_Armonica_1 (ArrayList<IMonomer> array,String idx){
		
		double result = 0;
		if (AgregationOperator.nonZeros(array, idx)) {
			for (IMonomer elem : array) {
				// Reciprocals of named, non-missing, non-zero values are summed; 1 and 4 sum to
				// 1.25.
				if (!elem.getMonomerName().isEmpty() && (Double) elem.getProperty(idx)!=Environment.missingValue&&(Double) elem.getProperty(idx)!=0)			
					result += 1/(Double) elem.getProperty(idx);
			}	
			// A zero reciprocal sum, as with 2 and -2, yields the missing value instead of a
			// division by zero.
			if (result==0 || result==Environment.missingValue)
				return  Environment.missingValue;
			else {
				// Divides the full list size by the sum, so 1 and 4 give 2/1.25 = 1.6.
				result = array.size() / result;
			}
		}else{
			result = Environment.missingValue;
			}
		return result;
	}
	
	public static double M_Med_Armonica_2 (ArrayList<IMonomer> array,String idx){
		
		double result = 0;
		if (AgregationOperator.nonZeros(array, idx)) {
			for (IMonomer elem : array) {
				if (!elem.getMonomerName().isEmpty() && (Double) elem.getProperty(idx)!=Environment.missingValue&&(Double) elem.getProperty(idx)!=0)
					result += 1/(Double) elem.getProperty(idx);
			}	
			// Gives the same result as M_Med_Armonica_1, returned directly rather than through
			// result.
			if (result==0 || result==Environment.missingValue)
				return  Environment.missingValue;
			 else
			    return array.size() / result ;
		}
		else {
			result = Environment.missingValue;}
		return result;
	}
	
	public static double M_Med_Armonica_3 (ArrayList<IMonomer> array,String idx){
		
		double result = 0;
		if (AgregationOperator.nonZeros(array, idx)) {
			
			int zeros=0;
			
			for (IMonomer elem : array) {
				if (!elem.getMonomerName().isEmpty() &&
						(Double) elem.getProperty(idx)!=Environment.missingValue) {
					if((Double) elem.getProperty(idx)!=0)
						result += 1/(Double) elem.getProperty(idx);
					else
						zeros++;
				}
			}	
			// Zeros are taken off the count, so 0, 1 and 4 give (3 - 1)/1.25 = 1.6.
			if (result==0 || result==Environment.missingValue)
				return  Environment.missingValue;
			else
			    return (array.size()-zeros) / result ;
		}
		else {		
			result = Environment.missingValue;}
		return result;
	}
}
