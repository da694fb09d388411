/*
 * Holds one numeric descriptor value for each of twenty three-letter residue codes and shows them
 * to a Swing table as two columns, code then value. The key array fixes the row order and also the
 * order in which a value list is read, while the Hashtable stores the numbers. Editing a value
 * cell parses the text, stores it and notifies listeners, and a non-numeric entry only raises an
 * error dialog over the given frame.
 */
package uclv.camdbir.protdcal.tool;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

public class DescriptorModelTable extends AbstractTableModel {

    /**
     * Maps each code in key to its value; both constructors fill all twenty entries, so a lookup
     * by row index always finds its code.
     */
    private Hashtable<String, Double> table;
    private String[] columns = {"Residues", "Value"};
    private JFrame window;
    private String[] key = {"ALA", "ARG", "ASN", "ASP", "CYS", "GLN", "GLU", "GLY", "HIS", "ILE", "LEU", "LYS", "MET", "PHE", "PRO", "SER", "THR", "TRP", "TYR", "VAL"};

    public DescriptorModelTable(JFrame window) {
        table = new Hashtable<String, Double>();
        table.put("ALA", 0.0);
        table.put("ARG", 0.0);
        table.put("ASN", 0.0);
        table.put("ASP", 0.0);
        table.put("CYS", 0.0);
        table.put("GLN", 0.0);
        table.put("GLU", 0.0);
        table.put("GLY", 0.0);
        table.put("HIS", 0.0);
        table.put("ILE", 0.0);
        table.put("LEU", 0.0);
        table.put("LYS", 0.0);
        table.put("MET", 0.0);
        table.put("PHE", 0.0);
        table.put("PRO", 0.0);
        table.put("SER", 0.0);
        table.put("THR", 0.0);
        table.put("TRP", 0.0);
        table.put("TYR", 0.0);
        table.put("VAL", 0.0);
        this.window = window;
    }

    /**
     * Reads values by position in key order, so index 0 goes to ALA and index 19 to VAL; a list
     * shorter than twenty makes get throw, and a null element makes Hashtable.put throw.
     */
    public DescriptorModelTable(JFrame window, ArrayList<Double> values) {
        table = new Hashtable<String, Double>();
        table.put("ALA", values.get(0));
        table.put("ARG", values.get(1));
        table.put("ASN", values.get(2));
        table.put("ASP", values.get(3));
        table.put("CYS", values.get(4));
        table.put("GLN", values.get(5));
        table.put("GLU", values.get(6));
        table.put("GLY", values.get(7));
        table.put("HIS", values.get(8));
        table.put("ILE", values.get(9));
        table.put("LEU", values.get(10));
        table.put("LYS", values.get(11));
        table.put("MET", values.get(12));
        table.put("PHE", values.get(13));
        table.put("PRO", values.get(14));
        table.put("SER", values.get(15));
        table.put("THR", values.get(16));
        table.put("TRP", values.get(17));
        table.put("TYR", values.get(18));
        table.put("VAL", values.get(19));
        this.window = window;
    }

    /**
     * Returns the map itself, not a copy, and writes made through it fire no table event.
     */
    public Hashtable<String, Double> getTable() {
        return table;
    }

    public String getColumnName(int col) {
        return columns[col];
    }

    public int getRowCount() {
        return 20;
    }

    public int getColumnCount() {
        return columns.length;
    }

    public String getValueAt(int rowIndex, int columnIndex) {
        if (columnIndex == 0) {
            return key[rowIndex];
        } else {
            // The value column shows the Double as text, so 0.0 becomes "0.0".
            return (table.get(key[rowIndex])) + "";
        }
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        try {
            // Text such as " 1.5 " parses to 1.5, while "abc" throws, shows the dialog below and
            // leaves the stored value as it was.
            double value = Double.parseDouble(String.valueOf(aValue));
            table.put(key[rowIndex], value);
            fireTableCellUpdated(rowIndex, 1);
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(window, "Incorrect descriptor value", "ProtDCal", JOptionPane.ERROR_MESSAGE);
        }
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return columnIndex > 0;
    }
}
