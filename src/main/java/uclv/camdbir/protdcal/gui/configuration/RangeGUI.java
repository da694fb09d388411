/*
 * Dialog that adds one residue range to the range table of the RMSD window, as a row of start
 * residue, chain, end residue and chain. The chain choices come from the table model, and the
 * dialog closes after a row is added.
 */
package uclv.camdbir.protdcal.gui.configuration;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import uclv.camdbir.protdcal.gui.analyze.rmsd.RMSDGUI;
import uclv.camdbir.protdcal.tool.RangeGroupModelTable;

/**
 * Asks for one residue range, from a residue of a chain to a residue of a chain, and adds it as a
 * row [start, chain, end, chain] to the range table shown in the RMSD window.
 */
public class RangeGUI extends JDialog {

    public RangeGUI(RMSDGUI parent, boolean modal, String title) {
        super(parent, title, modal);
        // The RMSD range table's model must be a RangeGroupModelTable, or this cast fails.
        RangeGroupModelTable model = (RangeGroupModelTable) parent.getRangeTable().getModel();
        // Residue numbers go from 1 to 100000 in steps of 1, starting at 1.
        JSpinner from = new JSpinner(new SpinnerNumberModel(1, 1, 100000, 1));
        JSpinner to = new JSpinner(new SpinnerNumberModel(1, 1, 100000, 1));
        JComboBox<String> chain1 = new JComboBox<String>(model.getAlfa());
        JComboBox<String> chain2 = new JComboBox<String>(model.getAlfa());
        JButton add = new JButton("Add");
        add.addActionListener(e -> {
            try {
                // Any exception from adding the row is reported as a duplicate range, and the
                // dialog stays open.
                model.setValueAt(new ArrayList<String>(Arrays.asList(from.getValue().toString(),
                        (String) chain1.getSelectedItem(), to.getValue().toString(), (String) chain2.getSelectedItem())));
                // Refreshes the table view so it shows the new row.
                model.fireTableDataChanged();
                dispose();
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(this, "The range is already in the table", title, JOptionPane.ERROR_MESSAGE);
            }
        });
        setLayout(new GridLayout(0, 4, 5, 5));
        add(new JLabel("From (residue)"));
        add(from);
        add(new JLabel("Chain"));
        add(chain1);
        add(new JLabel("To (residue)"));
        add(to);
        add(new JLabel("Chain"));
        add(chain2);
        add(add);
        pack();
        setLocationRelativeTo(parent);
        // When modal, this call blocks the opener until the dialog is disposed.
        setVisible(true);
    }
}
