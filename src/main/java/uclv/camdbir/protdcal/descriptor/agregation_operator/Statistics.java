/*
 * Computes spread and shape statistics of one monomer property: variance, standard deviation,
 * coefficient of variation, skewness and kurtosis from the monomer list, and max, min, range,
 * quartiles and interquartile range from the ascending list of doubles that Sort builds. The
 * moment methods call V_Varianza first, return the missing value when it is missing, and use
 * Means.A_Med_Aritmetica as the centre. The order-statistic methods read fixed positions of the
 * sorted list and step past a missing entry found there.
 */
package uclv.camdbir.protdcal.descriptor.agregation_operator;

import java.util.ArrayList;
import java.util.Collections;

import org.openscience.cdk.interfaces.IMonomer;

import uclv.camdbir.protdcal.Environment;

public class Statistics{

	
	/**
	 * Same test as AgregationOperator.nonZeros. This class does not extend it.
	 */
	public static boolean nonZeros(ArrayList<IMonomer> array, String idx) {
		for (IMonomer elem : array) {
			if (!elem.getMonomerName().isEmpty() && (Double) elem.getProperty(idx)!=0) {
				return true;}
		}
		return false;
	}
	
	public static double V_Varianza(ArrayList<IMonomer> array,String idx){
		// A single monomer has no sample variance (n − 1 = 0), so the missing value is returned.
		if(array.size()==1)
			return Environment.missingValue;
		
		double med_arit = Means.A_Med_Aritmetica(array, idx);
		
		double result = 0;
		for (IMonomer elem : array) {
			if (!elem.getMonomerName().isEmpty() &&
					(Double) elem.getProperty(idx)!=Environment.missingValue)			
				result += (((Double) elem.getProperty(idx) - med_arit) * ((Double) elem.getProperty(idx) - med_arit));
		}	
			// Sum of squared deviations over n − 1, with n the full list size: values 2 and 4 give
			// mean 3 and ((−1)² + 1²)/1 = 2.
			return result/(array.size()-1);
	}
	
	/**
	 * Returns the missing value when the variance is missing or zero, or when n ≤ 2.
	 * Otherwise it is the sample skewness n·M3/((n − 1)(n − 2)·s³).
	 */
	public static double S_Skewness(ArrayList<IMonomer> array,String idx){
		
		double var = V_Varianza(array, idx);
		if(var == Environment.missingValue)
			return Environment.missingValue;
		double s3 = Math.pow(var, 1.5);
		if(s3 !=0){
		double med_arit = Means.A_Med_Aritmetica(array, idx);
		double M3 = 0;
		int n = array.size ();
			if(n>2){
				for (IMonomer elem : array) {
					if (!elem.getMonomerName().isEmpty() && (Double) elem.getProperty(idx)!=Environment.missingValue)			
						M3 += (((Double) elem.getProperty(idx) - med_arit) * ((Double) elem.getProperty(idx) - med_arit) * ((Double) elem.getProperty(idx) - med_arit));
					}	
		
				// For 1, 2 and 6: mean 3, var 7, M3 = −8 − 1 + 27 = 18, so 3·18/(2·1·7^1.5) ≈
				// 1.46.
				return (M3 *n /(((n-1)*(n-2)*s3)));
				}
			else
				return Environment.missingValue;	
		} 
		return Environment.missingValue;
		
	}
	
	public static double K_Kurtosis(ArrayList<IMonomer> array,String idx){
		
		double var = V_Varianza(array, idx);
		if(var == Environment.missingValue)
			return Environment.missingValue;
		// s⁴ is the squared sample variance; zero spread or fewer than four monomers give the
		// missing value.
		double s4=Math.pow(var, 2);
		if (s4!=0){
		double M4 = 0;
		double M2 = 0;
		double med_arit = Means.A_Med_Aritmetica(array, idx);
		int n = array.size ();
			if(n>3){
				for (IMonomer elem : array) {
					if (!elem.getMonomerName().isEmpty() &&
							(Double) elem.getProperty(idx)!=Environment.missingValue)	{		
						M2 += (((Double) elem.getProperty(idx) - med_arit) * ((Double) elem.getProperty(idx) - med_arit));
						M4+=Math.pow((Double) elem.getProperty(idx) - med_arit, 4);
					}
				}
				// Since M2 = (n − 1)·var here, the second term reduces to 3(n − 1)²/((n − 2)(n −
				// 3)), the usual sample excess kurtosis form.
				return (((n*(n+1) *M4 -3 *M2*M2*(n-1))/((n-1)*(n-2)*(n-3)*s4)));
			}
			else
				return Environment.missingValue;
		}
		return Environment.missingValue;
	}
	
	public static double DE_Desv_Estandar(ArrayList<IMonomer> array, String idx) {
		double var = V_Varianza(array, idx);
		
		if(var == Environment.missingValue)
			return Environment.missingValue;
		
		return Math.sqrt(var);
	}
	
	public static double CV_Coef_Variacion(ArrayList<IMonomer> array, String idx) {
		double media = Means.A_Med_Aritmetica(array, idx);
		double de = DE_Desv_Estandar(array, idx);
		
		// A zero mean or a missing deviation gives the missing value; otherwise the sign follows
		// the mean, e.g. 2 and 4 give sqrt(2)/3 ≈ 0.47.
		if(media!=0 && de!=Environment.missingValue)			
			return de/media;
		
		return Environment.missingValue;
	}
	
	public static double MX_Max(ArrayList<Double> array){
		 double result = array.get(array.size()-1);
		 
			// The last entry is the largest of a sorted list; if it is missing, the nearest
			// non-missing entry below it is returned.
			if(result==Environment.missingValue && array.size()>1)
			{	
				for(int i = array.size()-1; i >0; i--)
						{
							if (array.get(i) != Environment.missingValue) {
								result=array.get(i);
								return result;
							}
						}
			}
		 return result;
	}
	
	public static double MN_Min(ArrayList<Double> array){
		 double result = array.get(0);
		 
			// If the first, smallest entry is missing, the nearest non-missing entry above it is
			// returned.
			if(result==Environment.missingValue && array.size()>1)
			{	
				for(int i = 1; i <array.size(); i++)
						{
							if (array.get(i) != Environment.missingValue) {
								result=array.get(i);
								return result;
							}
						}
			}
		 return result;
	}

	public static double RA_rango(ArrayList<Double> array){
		double mx = MX_Max(array);
		 double mn = MN_Min(array);
		 double result = Environment.missingValue;
		  
			// With both ends present the range is max − min; if one end is missing the other is
			// returned alone.
			if(mx!=Environment.missingValue && mn!=Environment.missingValue)
			{
				result = mx - mn;
				return result;
			}
			else if(mx==Environment.missingValue)
				 result= mn;
			else if(mn==Environment.missingValue)
				 result= mx;
		 
		
		 return result;
	}
	
	public static ArrayList<Double> Sort(ArrayList<IMonomer> array, String idx) {
		ArrayList<Double> result = new ArrayList<Double>();
		for (IMonomer aa : array) {
			if (aa != null) {
				if (!aa.getMonomerName().isEmpty()) {
					// Integer properties are widened to double so the list holds only Double
					// values; null monomers and empty names are left out before sorting.
					if (aa.getProperty(idx) instanceof Integer)
						result.add((double) ((int) aa.getProperty(idx)));
					else
						result.add((Double) aa.getProperty(idx));
				}
			}
		}

		Collections.sort(result);

		return result;
	}

	public static double Q1_Percentile_25(ArrayList<Double> array) {
		if (array.size() == 1)
			return array.get(0);

		// Integer division picks the index: 8 values read index 2, 5 values index 1.
		int pos = array.size() / 4;

		double result = array.get(pos);

		// A missing entry at that index is replaced by the next non-missing entry above it.
		if (array.get(pos) == Environment.missingValue) {
			for (int i = pos + 1; i < array.size(); i++)

				if (array.get(i) != Environment.missingValue) {
					result = array.get(i);

					return result;
				}

		}

		return result;
	}
	
	public static double Q2_Percentile_50(ArrayList<Double> array) {
		if (array.size() == 1)
			return array.get(0);

		// For an even size this reads the upper middle, so 4 values read index 2.
		int pos = array.size() / 2;

		double result = array.get(pos);

		if (array.get(pos) == Environment.missingValue) {
			for (int i = pos + 1; i < array.size(); i++)

				if (array.get(i) != Environment.missingValue) {
					result = array.get(i);

					return result;
				}
		}

		return result;
	}
	
	public static double Q3_Percentile_75(ArrayList<Double> array) {
		if (array.size() == 1)
			return array.get(0);

		// Multiplying before dividing gives 5 values index 15/4 = 3.
		int pos = array.size() * 3 / 4;

		double result = array.get(pos);

		if (array.get(pos) == Environment.missingValue) {
			for (int i = pos + 1; i < array.size(); i++)

				if (array.get(i) != Environment.missingValue) {
					result = array.get(i);

					return result;
				}

		}

		return result;
	}
	
	public static double I50(ArrayList<Double> array) {
		if (array.size() == 1)
			return array.get(0);

		double q3 = Q3_Percentile_75(array);
		double q1 = Q1_Percentile_25(array);

		double result = Environment.missingValue;

		// Interquartile spread q3 − q1; if one quartile is missing the other is returned alone, as
		// in RA_rango.
		if(q3!=Environment.missingValue && q1!=Environment.missingValue)
		{
		result = q3 - q1;
		return result;
		}
		else if(q3==Environment.missingValue)
			 result= q1;
		else if(q1==Environment.missingValue)
			 result= q3;
		
		return result;
	}
}
