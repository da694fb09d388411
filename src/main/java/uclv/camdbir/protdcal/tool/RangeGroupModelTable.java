/*
 * Stores rows of four strings keyed 0 to capacity-1 for a Swing table. A row is appended only when
 * no equal list is already present, and after removals the remaining rows are renumbered from zero
 * in their old order. It also hands out a fixed array of the letters A to Z.
 */
package uclv.camdbir.protdcal.tool;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JDialog;
import javax.swing.table.AbstractTableModel;

public class RangeGroupModelTable extends AbstractTableModel {

    final String[] columns = {"From(AA)", "Chain ID", "To(AA)", "Chain ID"};
    /**
     * Twenty-six single letters; getAlfa returns this array itself, so writes into it change what
     * later callers see.
     */
    private String[] alfa = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    Hashtable<Integer, ArrayList<String>> tabla;
    int capacity = 0;
    JDialog parent;

    public RangeGroupModelTable() {
        tabla = new Hashtable<Integer, ArrayList<String>>();
    }

    public RangeGroupModelTable(JDialog window) {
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

    public String getValueAt(int rowIndex, int columnIndex) {
        // The row is fetched before the checks; both column branches below return the same entry,
        // and an absent row yields null.
        ArrayList<String> list = tabla.get(rowIndex);
        if (!tabla.isEmpty()) {
            if (tabla.containsKey(rowIndex)) {
                if (columnIndex == 1 || columnIndex == 3) {
                    return list.get(columnIndex);
                } else {
                    return list.get(columnIndex);
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public void setValueAt(ArrayList<String> range) throws Exception {
        if (!tabla.containsValue(range)) {
            tabla.put(capacity, range);
            capacity++;
        } else {
            // Plain Exception with message "add"; the row is not stored and capacity is unchanged.
            throw new Exception("add");
        }
    }

    public void remove(int[] positions) {
        for (int i = 0; i < positions.length; i++) {
            tabla.remove(positions[i]);
        }
        Hashtable<Integer, ArrayList<String>> newtabla = new Hashtable<Integer, ArrayList<String>>();
        int c = 0;
        // The bound is the old row count when every position was present and distinct; for
        // example, removing {0} from rows 0, 1 and 2 moves row 1 to key 0 and row 2 to key 1.
        for (int j = 0; j < tabla.size() + positions.length; j++) {
            if (tabla.containsKey(j)) {
                newtabla.put(c, tabla.get(j));
                c++;
            }
        }
        tabla = newtabla;
        capacity = c;
    }

    public String[] getAlfa() {
        return alfa;
    }
}
