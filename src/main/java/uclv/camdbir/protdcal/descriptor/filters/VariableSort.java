/*
 * Puts Cases back into ascending pos order in place with a recursive quicksort. It takes the last
 * element of each range as the pivot and scans inward from both ends.
 */
package uclv.camdbir.protdcal.descriptor.filters;

import java.util.ArrayList;

public class VariableSort {
    
    public static void quickSortByNumber(ArrayList<Case> a) {
        quickSort(a, 0, a.size() - 1);
    }

    private static void quickSort(ArrayList<Case> a, int left, int right) {
        if (right <= left) {
            return;
        }
        int pivote;
        do {
            // The pivot is pos truncated to int.
            pivote = (int) a.get(right).pos;
        } while (pivote == -1);
        int i = left - 1;
        int j = right;
        while (i < j) {
            do {
                i++;
            } while (a.get(i).pos < pivote);
            while (j > left) {
                j--;
                if (!(pivote < a.get(j).pos)) {
                    break;
                }
            }
            // Both Cases move, but their orderpos values are exchanged first, so each of these two
            // slots keeps the orderpos it held.
            if (i < j) {
                Case ci = a.get(i), cj = a.get(j);
                double orderpos = ci.orderpos;
                ci.orderpos = a.get(j).orderpos;
                cj.orderpos = orderpos;
                a.set(i, cj);
                a.set(j, ci);
            }
        }
        Case ci = a.get(i);
        a.set(i, a.get(right));
        a.set(right, ci);
        int partition = i;
        quickSort(a, left, partition - 1);
        quickSort(a, partition + 1, right);
    }
    
    
}
