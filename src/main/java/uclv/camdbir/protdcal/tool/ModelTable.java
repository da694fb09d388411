/*
 * Keeps a growing list of four-string rows, keyed by consecutive integers from zero. Rows are
 * appended under the key capacity and refused when an equal list is already present. Removal
 * deletes the chosen keys and renumbers the rest from zero, so keys stay contiguous and match
 * getRowCount.
 */
package uclv.camdbir.protdcal.tool;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JDialog;
import javax.swing.table.AbstractTableModel;

public class ModelTable extends AbstractTableModel {

    final String[] columns = {"From(AA)", "Chain Number", "To(AA)", "Chain Number"};
    Hashtable<Integer, ArrayList<String>> tabla;
    int capacity = 0;
    JDialog parent;

    public ModelTable() {
        tabla = new Hashtable<Integer, ArrayList<String>>();
    }

    public ModelTable(JDialog window) {
        tabla = new Hashtable<Integer, ArrayList<String>>();
        parent = window;
    }

    public String getColumnName(int col) {
        return columns[col];
    }

    public int getCapacity() {
        return capacity;
    }

    public Hashtable getTabla() {
        return tabla;
    }

    public int getRowCount() {
        return tabla.size();
    }

    public int getColumnCount() {
        return columns.length;
    }

    /**
     * Returns null for an absent row; a row list with fewer entries than the column index needs
     * makes get throw.
     */
    public String getValueAt(int rowIndex, int columnIndex) {
        if (!tabla.isEmpty()) {
            if (tabla.containsKey(rowIndex)) {
                return tabla.get(rowIndex).get(columnIndex);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public void setValueAt(ArrayList<String> range) throws Exception {
        // Hashtable.contains tests values, and ArrayList equality compares elements, so a row with
        // the same four strings counts as a duplicate.
        if (!tabla.contains(range)) {
            tabla.put(capacity, range);
            capacity++;
        } else {
            throw new Exception();
        }


    }

    public void remove(int[] positions) {
        for (int i = 0; i < positions.length; i++) {
            tabla.remove(positions[i]);
        }
        Hashtable<Integer, ArrayList<String>> newtabla = new Hashtable<Integer, ArrayList<String>>();
        int c = 0;

        // With distinct positions that were all present, the bound equals the old row count; for
        // example, rows 0 to 4 minus {1, 3} copy rows 0, 2 and 4 to keys 0, 1 and 2.
        for (int j = 0; j < tabla.size() + positions.length; j++) {
            if (tabla.containsKey(j)) {
                newtabla.put(c, tabla.get(j));
                c++;
            }
        }


        tabla = newtabla;
        capacity = c;
    }
}
