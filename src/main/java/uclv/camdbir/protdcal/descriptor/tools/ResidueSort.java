/*
 * Sorts a monomer list in place by the residue number parsed from each name, using a recursive
 * quicksort that takes the last element of each range as pivot.
 */
package uclv.camdbir.protdcal.descriptor.tools;

import java.util.ArrayList;

import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.interfaces.IPDBMonomer;

public class ResidueSort {

	public static void quickSortByNumber(ArrayList<IMonomer> a){

		quickSort(a, 0, a.size() - 1);

	}

	/**
	 * PDB monomers keep the number after their first four characters, others after their first; a
	 * non-numeric rest throws NumberFormatException.
	 */
	private static int getNumber(IMonomer residue){

		String num;

		if (residue instanceof IPDBMonomer)
			num = residue.getMonomerName().substring(4);
		else num = residue.getMonomerName().substring(1);

		return Integer.parseInt(num);
	}

	private static void quickSort( ArrayList<IMonomer> a, int left, int right )   {

		if( right <= left ) return;  // Caso Base.

		IMonomer temp;
		int pivote;

		// Pivote: último elemento.
		pivote = getNumber(a.get(right));

		int i = left - 1;
		int j = right;

		// Partición.
		while( true ){
			while(getNumber(a.get(++i)) < pivote);
			// j is bounded by left; i needs no bound because the pivot at right stops its scan.
			while( j > left )
				if(pivote >= getNumber(a.get(--j)))
					break;

			if( i >= j ) break;
			temp = a.get(i);
			a.set(i, a.get(j));
			a.set(j,temp);
		}
		temp = a.get(i);
		a.set(i, a.get(right));
		a.set(right, temp);

		int partition = i;

		// Ordena las Particiones.
		quickSort( a, left, partition - 1 );
		quickSort( a, partition + 1, right );
	}
}
