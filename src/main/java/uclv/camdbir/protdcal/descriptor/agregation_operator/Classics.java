package uclv.camdbir.protdcal.descriptor.agregation_operator;

import java.util.ArrayList;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.tool.logging.FileLogTool;

public class Classics extends AgregationOperator {
	/**
	 * Parameters for the indices
	 */
	private IndicesParameters parameters;
	/**
	 * Log tool
	 */
	private FileLogTool log;

	public Classics(IndicesParameters parameters, FileLogTool log) {
		this.parameters = parameters;
		this.log = log;
	}

	/**
	 * Base-2 logarithm by change of base, e.g. Log2(8) = 3.
	 */
	private static double Log2(double x) {
		return (Math.log10(x) / Math.log10(2));
	}

	/**
	 * @param values            Valores del intervalo a analizar
	 * @param intervals         Cantidad de intervalos para agrupar los valores
	 * @return MeanInformation(X) = -sum_(i)^{k+1}x_(i) log_(2)[x_(i)] , donde
	 *         k es la cantidad de intervalos, y x_(i) es la cantidad de
	 *         valores que están en el intervalo i dividida entre N, la
	 *         cantidad total de valores.
	 */
	public static double MeanInformation(ArrayList<Double> values, int intervals) {

		// A single value cannot be spread over intervals, so it yields the missing value.
		if (values.size() == 1) {
			return Environment.missingValue;
		}

		boolean missingValues = true;

		// List.remove(Object) drops only the first match, so this repeats until no missing value
		// is left. The caller's list is changed in place.
		do {
			if (values.contains(Environment.missingValue)) {
				values.remove(Environment.missingValue);
			} else {
				missingValues = false;
			}
		} while (missingValues);

		if (values.isEmpty())
			return Environment.missingValue;

		// The range is taken from the first and last elements, so values must be sorted ascending.
		// Example: 1..9 with 4 intervals gives bin 2.
		double bin = Math.abs(values.get(values.size()-1) - values.get(0)) / intervals;

		double from = values.get(0);
		double to = values.get(0) + bin;
		double result = 0;
		double last = values.get(values.size()-1);
		double cant = 0;
		
		double size = values.size();

		// Equal first and last values, or a bin too small to move from, means zero information.
		if (bin == 0 || from == to)
			return 0;

		// Runs k+1 half-open bins [from, to), so the maximum lands in the extra bin. For 1..9 and
		// bin 2 these are [1,3), [3,5), [5,7), [7,9) and [9,11).
		while (from <= last) {
			for (int i = 0; i < size; i++) {
				if (values.get(i) >= from && values.get(i) < to)
					cant++;

			}
			
			if (cant > 0) {
				result += (cant / size) * Log2(cant / size);
			}

			from = to;
			to += bin;
			cant = 0;
		}

		return result * (-1);
	}

	/**
	 * @param values            Valores del intervalo a analizar
	 * @param intervals         Cantidad de intervalos para agrupar los valores
	 * @return InformationTotal(X)=N log_(2)(N)-
	 *         sum_(i)^{k+1}x_(i)log_(2)[x_(i)]
	 */
	public static double TotalInformation(ArrayList<Double> values, int intervals) {

		if (values.size() == 1) {
			return Environment.missingValue;
		}

		boolean missingValues = true;

		do {
			if (values.contains(Environment.missingValue)) {
				values.remove(Environment.missingValue);
			} else {
				missingValues = false;
			}
		} while (missingValues);
		
		if (values.isEmpty())
			return Environment.missingValue;

		double bin = Math.abs(values.get(values.size()-1) - values.get(0)) / intervals;

		double from = values.get(0);
		double to = values.get(0) + bin;
		double result = 0;
		double last = values.get(values.size()-1);
		double cant = 0;
		
		double size = values.size();

		if (bin == 0 || from == to)
			return 0;

		while (from <= last) {
			for (int i = 0; i < size; i++) {
				if (values.get(i) >= from && values.get(i) < to)
					cant++;

			}
			
			// Raw counts are used here, not fractions: two bins of 2 from N=4 give 4·2 − (2·1 +
			// 2·1) = 4.
			if (cant > 0) {
				result += cant * Log2(cant);
			}

			from = to;
			to += bin;
			cant = 0;
		}

		return size * Log2(size) - result;
	}

	/**
	 * @param values            Valores del intervalo a analizar
	 * @param intervals         Cantidad de intervalos para agrupar los valores
	 * @return StandarizedInformation(X)=frac{ InformationTotal(X)} { N log_(2)(N)}
	 */
	public static double StandarizedInformation(ArrayList<Double> values, int intervals) {
		if (values.size() == 1) {
			return Environment.missingValue;
		}

		boolean missingValues = true;

		do {
			if (values.contains(Environment.missingValue)) {
				values.remove(Environment.missingValue);
			} else {
				missingValues = false;
			}
		} while (missingValues);

		if (values.isEmpty())
			return Environment.missingValue;

		// The list is already cleaned, so n below is the N that TotalInformation used. A single
		// remaining value makes it return the missing value, which avoids dividing by 1·log2(1) =
		// 0.
		double TI = TotalInformation(values, intervals);
		if (TI == Environment.missingValue)
			return Environment.missingValue;

		double n = values.size();

		return TI / (n * Log2(n));
	}
}
