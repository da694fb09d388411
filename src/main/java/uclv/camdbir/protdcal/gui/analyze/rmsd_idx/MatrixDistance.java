/*
 * Builds a matrix of pairwise distances between proteins from a delimited descriptor table, where
 * each row holds a protein name followed by one numeric value per descriptor. Load checks the
 * header and the width of every row on the event thread, and enables Calculate only if the whole
 * file passes. Calculate starts a MyThread worker that reads the file again into idx. The worker
 * then deletes or fills the descriptors that have missing cells, standardises each descriptor, and
 * writes the selected distance for every pair of proteins to a chosen file. The frame and the
 * worker share prot, headers, positionToDelete, idx, length and the reader. worker is non-null
 * only while a run is active, and that decides whether closing the window asks before stopping it.
 */
package uclv.camdbir.protdcal.gui.analyze.rmsd_idx;

import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle;
import javax.swing.border.LineBorder;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.exception.InvalidDatasetFormat;
import uclv.camdbir.protdcal.gui.StartWindow;
import uclv.camdbir.protdcal.tool.filefilter.TXTFileFilter;

/**
 * One load fills the file and column state, and one run consumes it. That is why a finished run
 * disables Calculate until the next load.
 */
public class MatrixDistance extends JFrame {

    /**
     * Protein names in file order; the output header and rows follow this order. A name that
     * appears twice in the file is listed twice, but both entries map to the last row read,
     * because idx.put replaces the earlier list.
     */
    private ArrayList<String> prot;
    /**
     * Descriptor names from the header, without the name column. Index j here matches index j of
     * every list in idx, and deletions remove from both so they stay aligned.
     */
    private ArrayList<String> headers;
    /**
     * Zero-based descriptor indices with at least one missing cell, each recorded once. The same
     * list serves as the columns to delete and as the columns to fill.
     */
    private ArrayList<Integer> positionToDelete;
    private ArrayList<Integer> positionMissingValues;
    /**
     * Maps a protein name to its row of descriptor values. missingValues and the standardisation
     * loop rewrite these rows in place before any distance is taken.
     */
    private HashMap<String, ArrayList<Double>> idx;
    private DefaultListModel model;
    /**
     * Column count of the header line, name column included. The load check compares every row
     * with it, and MissDelete lowers it once per removed descriptor, so a value of 1 means only
     * the names are left.
     */
    private int length;
    /**
     * Set by Calculate and cleared at the end of run.
     */
    private MyThread worker = null;
    /**
     * Current missing-value policy, one of the Miss codes. The radio handlers set it and the
     * worker reads it.
     */
    private int missing;
    /**
     * Current distance, one of the Dist codes. It is read only inside run, after the buttons are
     * disabled.
     */
    private int function;
    private IndicesParameters parameters;
    private StartWindow parent;
    /**
     * File accepted by the last load; the worker opens it again from the start.
     */
    private File out;
    private int caseNumber;
    /**
     * Reader of the running calculation, kept as a field so the close handler can close it.
     */
    private BufferedReader br = null;
    private BufferedWriter bw = null;
    /**
     * Codes stored in missing. The constructor default must match the button preselected in
     * initComponents.
     */
    private final int MissDelete = 0;
    private final int MissReplaceGM = 1;
    private final int MissReplaceMean = 2;
    /**
     * Codes stored in function, matched by the switch that picks the distance method.
     */
    private final int DistN1 = 0;
    private final int DistN2 = 1;
    private final int DistN3 = 2;
    private JButton cancelButton;
    private JRadioButton deleteDescriptor;
    private JPanel distancesPanel;
    private ButtonGroup functions;
    private JRadioButton geometricMeanDescriptor;
    private JProgressBar jProgressBar1;
    private JRadioButton jRadioButton3;
    private JRadioButton jRadioButton4;
    private JRadioButton jRadioButton5;
    private JOptionPane jop;
    private JButton loadDataButton;
    private JRadioButton mean;
    private JPanel missingPanel;
    private JRadioButton n1;
    private JRadioButton n2;
    private JRadioButton n3;
    private JButton processButton;
    private JLabel text;
    private ButtonGroup values;

    public MatrixDistance(StartWindow parent, IndicesParameters parameters) {

        // The components must exist before the label and icon calls below can be made.
        initComponents();
        this.parameters = parameters;
        this.parent = parent;
        text.setText("");
        // These defaults mirror the Geometric Mean and N1 buttons, which are selected in
        // initComponents; change both together.
        missing = MissReplaceGM;
        function = DistN1;
        URL resource = this.getClass().getResource("/uclv/camdbir/protdcal/tool/images/RMSDIDX.png");
        Image image = this.getToolkit().createImage(resource);
        setIconImage(image);
        setLocationRelativeTo(this);
    }

    private void initComponents() {

        jop = new JOptionPane();
        values = new ButtonGroup();
        functions = new ButtonGroup();
        missingPanel = new JPanel();
        geometricMeanDescriptor = new JRadioButton();
        mean = new JRadioButton();
        deleteDescriptor = new JRadioButton();
        distancesPanel = new JPanel();
        n1 = new JRadioButton();
        n2 = new JRadioButton();
        n3 = new JRadioButton();
        jProgressBar1 = new JProgressBar();
        processButton = new JButton();
        cancelButton = new JButton();
        loadDataButton = new JButton();
        text = new JLabel();

        // Closing goes through formWindowClosing, so a running calculation can be confirmed and
        // stopped first.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("RMSD-IDX");
        setAlwaysOnTop(true);
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {

            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        missingPanel.setBorder(BorderFactory.createTitledBorder(new LineBorder(new java.awt.Color(0, 0, 0), 1, true), "Missing Values:", 0, 0, new java.awt.Font("Dialog", 1, 11)));
        missingPanel.setLayout(new GridLayout(3, 1));

        // The values group lets only one missing-value button be selected, and each button's
        // handler copies its code into missing.
        values.add(geometricMeanDescriptor);
        geometricMeanDescriptor.setSelected(true);
        geometricMeanDescriptor.setText("Geometric Mean");
        geometricMeanDescriptor.setToolTipText("Replace the -9999 values with the descriptor geometric mean ");
        geometricMeanDescriptor.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/uclv/camdbir/protdcal/tool/images/bolagris~1.png"))); // NOI18N
        geometricMeanDescriptor.setDisabledSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/uclv/camdbir/protdcal/tool/images/bolagris~1.png"))); // NOI18N
        geometricMeanDescriptor.setIcon(new javax.swing.ImageIcon(getClass().getResource("/uclv/camdbir/protdcal/tool/images/bullet_ball_glass_blue.png"))); // NOI18N
        geometricMeanDescriptor.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/uclv/camdbir/protdcal/tool/images/bullet_ball_red.png"))); // NOI18N
        geometricMeanDescriptor.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                geometricMeanDescriptorActionPerformed(evt);
            }
        });
        missingPanel.add(geometricMeanDescriptor);

        values.add(mean);
        mean.setText("Mean");
        mean.setToolTipText("Replace the -9999 values with the descriptor mean ");
        mean.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/uclv/camdbir/protdcal/tool/images/bolagris~1.png"))); // NOI18N
        mean.setDisabledSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/uclv/camdbir/protdcal/tool/images/bolagris~1.png"))); // NOI18N
        mean.setIcon(new javax.swing.ImageIcon(getClass().getResource("/uclv/camdbir/protdcal/tool/images/bullet_ball_glass_blue.png"))); // NOI18N
        mean.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/uclv/camdbir/protdcal/tool/images/bullet_ball_red.png"))); // NOI18N
        mean.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                meanActionPerformed(evt);
            }
        });
        missingPanel.add(mean);

        values.add(deleteDescriptor);
        deleteDescriptor.setText("Delete descriptor");
        deleteDescriptor.setToolTipText("Delete the descriptor that contain -9999 values");
        deleteDescriptor.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/uclv/camdbir/protdcal/tool/images/bolagris~1.png"))); // NOI18N
        deleteDescriptor.setDisabledSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/uclv/camdbir/protdcal/tool/images/bolagris~1.png"))); // NOI18N
        deleteDescriptor.setIcon(new javax.swing.ImageIcon(getClass().getResource("/uclv/camdbir/protdcal/tool/images/bullet_ball_glass_blue.png"))); // NOI18N
        deleteDescriptor.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/uclv/camdbir/protdcal/tool/images/bullet_ball_red.png"))); // NOI18N
        deleteDescriptor.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteDescriptorActionPerformed(evt);
            }
        });
        missingPanel.add(deleteDescriptor);

        distancesPanel.setBorder(BorderFactory.createTitledBorder(new LineBorder(new java.awt.Color(0, 0, 0), 1, true), "Distances:", 0, 0, new java.awt.Font("Dialog", 1, 11)));
        distancesPanel.setLayout(new GridLayout(3, 1));

        // The functions group does the same for the distance choice, and each handler sets
        // function.
        functions.add(n1);
        n1.setSelected(true);
        n1.setText("N1 Manhattan Distance");
        n1.setToolTipText("Manhattan Distance");
        n1.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/uclv/camdbir/protdcal/tool/images/bolagris~1.png"))); // NOI18N
        n1.setDisabledSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/uclv/camdbir/protdcal/tool/images/bolagris~1.png"))); // NOI18N
        n1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/uclv/camdbir/protdcal/tool/images/bullet_ball_glass_blue.png"))); // NOI18N
        n1.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/uclv/camdbir/protdcal/tool/images/bullet_ball_red.png"))); // NOI18N
        n1.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                n1ActionPerformed(evt);
            }
        });
        distancesPanel.add(n1);

        functions.add(n2);
        n2.setText("N2 Euclidean Distance");
        n2.setToolTipText("Eucliadean Distance");
        n2.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/uclv/camdbir/protdcal/tool/images/bolagris~1.png"))); // NOI18N
        n2.setDisabledSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/uclv/camdbir/protdcal/tool/images/bolagris~1.png"))); // NOI18N
        n2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/uclv/camdbir/protdcal/tool/images/bullet_ball_glass_blue.png"))); // NOI18N
        n2.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/uclv/camdbir/protdcal/tool/images/bullet_ball_red.png"))); // NOI18N
        n2.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                n2ActionPerformed(evt);
            }
        });
        distancesPanel.add(n2);

        functions.add(n3);
        n3.setText("N3 Minkowski Distance");
        n3.setToolTipText("Minkowski Distance");
        n3.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/uclv/camdbir/protdcal/tool/images/bolagris~1.png"))); // NOI18N
        n3.setDisabledSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/uclv/camdbir/protdcal/tool/images/bolagris~1.png"))); // NOI18N
        n3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/uclv/camdbir/protdcal/tool/images/bullet_ball_glass_blue.png"))); // NOI18N
        n3.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/uclv/camdbir/protdcal/tool/images/bullet_ball_red.png"))); // NOI18N
        n3.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                n3ActionPerformed(evt);
            }
        });
        distancesPanel.add(n3);

        processButton.setFont(new Font("Dialog", Font.BOLD, 11));
        processButton.setText("Calculate");
        processButton.setToolTipText("Start the calculation process");
        // Stays off until a loaded file passes every check in loadDataButtonActionPerformed.
        processButton.setEnabled(false);
        processButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                processButtonActionPerformed(evt);
            }
        });

        cancelButton.setFont(new Font("Dialog", Font.BOLD, 11));
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        loadDataButton.setFont(new Font("Dialog", Font.BOLD, 11));
        loadDataButton.setText("Load ");
        loadDataButton.setToolTipText("Load an Prot output");
        loadDataButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                loadDataButtonActionPerformed(evt);
            }
        });

        text.setText("jLabel1");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(missingPanel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(distancesPanel, GroupLayout.DEFAULT_SIZE, 159, Short.MAX_VALUE)).addGroup(layout.createSequentialGroup().addComponent(loadDataButton, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(processButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)).addComponent(jProgressBar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(text, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(missingPanel, GroupLayout.DEFAULT_SIZE, 119, Short.MAX_VALUE).addComponent(distancesPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jProgressBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(text).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(loadDataButton).addComponent(processButton, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE).addComponent(cancelButton)).addContainerGap()));

        pack();
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
        // formWindowClosing never reads its event, so passing null makes Cancel behave exactly
        // like closing the window.
        formWindowClosing(null);
    }

    private void processButtonActionPerformed(ActionEvent evt) {
        // Loading is blocked during a run because a load replaces headers and positionToDelete
        // while the worker is filling them.
        loadDataButton.setEnabled(false);
        // worker is assigned before the start is queued, so a close request in between already sees
        // a running calculation.
        worker = new MyThread(this);
        Runnable toRun = new Runnable() {

            @Override
            public void run() {
                worker.start();
            }
        };
        // The start is queued on the event thread, but the calculation itself runs on the new
        // thread.
        java.awt.EventQueue.invokeLater(toRun);
    }

    private void deleteDescriptorActionPerformed(ActionEvent evt) {
        missing = MissDelete;
    }

    private void geometricMeanDescriptorActionPerformed(ActionEvent evt) {
        missing = MissReplaceGM;
    }

    private void n1ActionPerformed(ActionEvent evt) {
        function = DistN1;
    }

    private void n2ActionPerformed(ActionEvent evt) {
        function = DistN2;
    }

    private void n3ActionPerformed(ActionEvent evt) {
        function = DistN3;
    }

    private void loadDataButtonActionPerformed(ActionEvent evt) {
        // The dialog opens in a directory named Outputs, resolved against the working directory.
        JFileChooser jfc = new JFileChooser("Outputs");
        jfc.setFileFilter(new TXTFileFilter());
        jfc.setDialogTitle("Select output file to process");
        jfc.setApproveButtonText("Open");
        // Fresh lists are made for each load because run appends to headers and positionToDelete.
        // Reusing them would duplicate entries and shift the indices.
        headers = new ArrayList<String>();
        positionToDelete = new ArrayList<Integer>();
        positionMissingValues = new ArrayList<Integer>();

        String line = "";
        String[] temp = null;
        BufferedReader br = null;

        int val = jfc.showOpenDialog(this);
        if (val == JFileChooser.APPROVE_OPTION) {
            // A file rejected below stays in out, but Calculate remains disabled, so it is never
            // processed.
            out = jfc.getSelectedFile();
            // out now names the file being checked, so an earlier file's Calculate goes.
            processButton.setEnabled(false);

            try {
                br = new BufferedReader(new FileReader(out));
                line = br.readLine();
                // If the file is empty, line is null and split throws. The generic handler then
                // reports a file error.
                temp = line.split(Environment.delimiter);
                length = temp.length;
                jProgressBar1.setIndeterminate(true);
                text.setText("Checking output integrity...");

                // The header must begin with PDB or FASTA and have fewer than 8000 columns. For
                // example, a header of 8000 columns is refused with the descriptor-limit message.
                if (((!line.startsWith("PDB")) && (!line.startsWith("FASTA")))
                        || length >= 8000) {
                    throw new InvalidDatasetFormat();
                }
                while (temp != null) {
                    line = br.readLine();
                    if (line == null) {
                        break;
                    }

                    // Double.parseDouble accepts the words NaN and Infinity, so they are rejected
                    // here by a substring check before any value is parsed.
                    if (line.indexOf("NaN") >= 0 || line.indexOf("Infinity") >= 0) {
                        throw new NumberFormatException();
                    }
                    temp = line.split(Environment.delimiter);
                    // A row whose field count differs from the header fails the check. For
                    // example, a row of 5 fields under a 6-field header ends it as a file error.
                    if (length != temp.length) {
                        throw new Exception();
                    }
                    caseNumber++;
                }
                // Reached only after every data row has been read without a failure.
                processButton.setEnabled(true);

            } catch (InvalidDatasetFormat ex) {
                // Both header failures throw the same exception, so the header width is measured
                // again to choose the message.
                if (line.split(Environment.delimiter).length >= 8000) {
                    JOptionPane.showMessageDialog(this, "The output file must contains no more than 8000 descriptors", "ProtDCal", JOptionPane.ERROR_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(this, "Invalid File!!!", "ProtDCal", JOptionPane.ERROR_MESSAGE);
                }
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(this, "The file contains elements that are not numbers", "ProtDCal", JOptionPane.ERROR_MESSAGE);
            } catch (Exception ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(this, "File error!!!", "ProtDCal", JOptionPane.ERROR_MESSAGE);
            } finally {
                // The progress bar and label change only after the reader opens, so they are reset
                // only in that case.
                if (br != null) {
                    try {
                        br.close();
                        jProgressBar1.setIndeterminate(false);
                        text.setText("");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Called by the window listener and by Cancel.
     */
    private void formWindowClosing(WindowEvent evt) {
        // worker is non-null only between Calculate and the end of run, so the confirmation appears
        // only while a calculation is active.
        if (worker != null) {
            jProgressBar1.setIndeterminate(true);
            // The bar spins while the question is open, showing that the run is paused on the
            // user's answer.
            int show = JOptionPane.showConfirmDialog(this, "Do you wish to stop the calculations?", "ProtDCal",
                    JOptionPane.YES_NO_OPTION);
            if (show == JOptionPane.YES_OPTION) {
                // Both streams are closed before Thread.stop ends the worker. dispose runs in
                // finally, so the window closes even if a close call fails.
                try {
                    if (br != null) {
                        br.close();
                    }
                    if (bw != null) {
                        bw.close();
                    }
                    worker.stop();
                } catch (IOException ex) {
                    JOptionPane.showMessageDialog(this, "Error closing output file", "ProtDCal", JOptionPane.ERROR_MESSAGE);
                } finally {
                    this.dispose();
                }

            } else {
                // Answering No leaves the worker running and only restores the bar.
                jProgressBar1.setIndeterminate(false);
            }
        } else {
            this.dispose();
        }
    }

    private void meanActionPerformed(ActionEvent evt) {
        missing = MissReplaceMean;
    }

    /**
     * Runs the calculation off the button handler. It shares the frame's fields, resets worker to
     * null when done, and is stopped from formWindowClosing.
     */
    class MyThread extends Thread {

        /**
         * Parent component for the dialogs shown from run.
         */
        private MatrixDistance owner;

        public MyThread(MatrixDistance frame) {
            owner = frame;
        }

        /**
         * Called once all rows are in idx and before standardisation. The mean and deviation would
         * otherwise treat missing cells as ordinary numbers.
         */
        private void missingValues() throws FileNotFoundException, IOException {
            switch (missing) {
                case MissDelete:
                    // Positions go from the highest down, so each deletion leaves the lower ones
                    // in place.
                    Collections.sort(positionToDelete, Collections.reverseOrder());
                    for (Integer pos : positionToDelete) {
                        // Keeps length equal to the columns still present, which run checks after
                        // this method returns.
                        length--;
                        deleteColumn(pos);
                        // The int cast selects remove(int index). Without it, remove(Object) would
                        // search for an Integer element equal to pos.
                        headers.remove((int) pos);
                    }
                    break;
                case MissReplaceGM:
                case MissReplaceMean:
                    // The missing cells of a descriptor get the geometric mean or the mean of its
                    // other values.
                    for (Integer pos : positionToDelete) {
                        LinkedList<Double> column = new LinkedList<Double>();
                        LinkedList<Double> present = new LinkedList<Double>();
                        for (String name : prot) {
                            column.add(idx.get(name).get(pos));
                            // column keeps every cell in prot order, so its index i matches
                            // prot.get(i). present keeps only the known values, for the plain
                            // mean.
                            if (idx.get(name).get(pos) != Environment.missingValue) {
                                present.add(idx.get(name).get(pos));
                            }
                        }
                        // replaceValuesGM fills the missing cells of column in place, so no
                        // missing cell is left for presentMean to cover.
                        if (missing == MissReplaceGM) {
                            replaceValuesGM(column);
                        }
                        // With the plain mean, each missing cell takes presentMean. Example: 2,
                        // -9999, 8 becomes 2, 4, 8 with the geometric mean and 2, 5, 8 with the
                        // mean.
                        double presentMean = mean(present);
                        for (int i = 0; i < prot.size(); i++) {
                            double value = column.get(i);
                            idx.get(prot.get(i)).set(pos, value == Environment.missingValue ? presentMean : value);
                        }
                    }
                    break;
            }
        }

        @Override
        public void run() {
            // The policy and distance are fixed for the whole run, because the handlers that
            // change missing and function are disabled here.
            processButton.setEnabled(false);
            deleteDescriptor.setEnabled(false);
            geometricMeanDescriptor.setEnabled(false);
            mean.setEnabled(false);
            n1.setEnabled(false);
            n2.setEnabled(false);
            n3.setEnabled(false);
            String line = "";
            String[] temp = null;
            double value = 0;
            try {
                // Stored in the field rather than a local, so formWindowClosing can close it.
                br = new BufferedReader(new FileReader(out));
                //Header
                line = br.readLine();
                temp = line.split(Environment.delimiter);
                text.setText("Reading header ...");
                jProgressBar1.setIndeterminate(true);
                prot = new ArrayList<String>();
                idx = new HashMap<String, ArrayList<Double>>();
                // Starts at 1 to skip the name column, so headers index j lines up with value
                // index j in idx.
                for (int i = 1; i < temp.length; i++) {
                    headers.add(temp[i]);
                }
                line = br.readLine();
                temp = line.split(Environment.delimiter);

                text.setText("Calculating mean ...");
                while (temp != null) {
                    // idx holds each protein's row of values, a missing one as -9999.
                    prot.add(temp[0]);
                    // Each protein gets a new list, filled in column order below.
                    idx.put(temp[0], new ArrayList<Double>());
                    for (int i = 1; i < temp.length; i++) {
                        // A cell that is not a number throws NumberFormatException here, and the
                        // catch below reports it.
                        value = Double.parseDouble(temp[i]);
                        // Uses i - 1 because column 0 is the name. The contains check keeps each
                        // descriptor listed once, however many rows miss it.
                        if (value == Environment.missingValue && !positionToDelete.contains(i - 1)) {
                            positionToDelete.add(i - 1);
                        }
                        idx.get(temp[0]).add(value);
                    }
                    line = br.readLine();

                    if (line == null) {
                        break;
                    }
                    temp = line.split(Environment.delimiter);
                }

                // Closing the reader again from the close handler has no further effect, since
                // closing an already closed stream does nothing.
                br.close();

                missingValues();

                text.setText("Processing missing values...");
                // With no descriptor left after deletion (only the name column) the run stops
                // here; the catch below shows its message.
                if (length == 1) {
                    throw new UnsupportedOperationException();
                }
                // Each descriptor is standardised with its mean and standard deviation; a constant
                // one (deviation 0) becomes 0, as it tells no two proteins apart.
                text.setText("Calculating standard desviation ...");
                // Example: a column of 1, 2, 3 has mean 2 and deviation 1, so it becomes -1, 0, 1.
                for (int j = 0; j < headers.size(); j++) {
                    LinkedList<Double> column = new LinkedList<Double>();
                    for (String name : prot) {
                        column.add(idx.get(name).get(j));
                    }
                    double m = mean(column);
                    double sd = standarDesviation(column, m);
                    for (String name : prot) {
                        idx.get(name).set(j, sd == 0 ? 0 : (idx.get(name).get(j) - m) / sd);
                    }
                }
                System.out.println("std desv process ok....");
                // The open dialog is relabelled Save and used only to pick the output path.
                JFileChooser jfc = new JFileChooser("Outputs");
                jfc.setDialogTitle("Save Results");
                jfc.setApproveButtonText("Save");
                int val = jfc.showOpenDialog(owner);
                double distance = 0;
                if (val == JFileChooser.APPROVE_OPTION) {
                    Hashtable<String, String> results = new Hashtable<>();
                    // .txt is always appended to the chosen path, so choosing res.txt writes
                    // res.txt.txt. FileWriter replaces an existing file of that name.
                    BufferedWriter bw = new BufferedWriter(new FileWriter(jfc.getSelectedFile().getPath() + ".txt"));
                    text.setText("Saving results ...");
                    bw.write("DATASETS");

                    jProgressBar1.setIndeterminate(false);
                    jProgressBar1.setMinimum(0);
                    // The bar counts finished output rows, one per protein.
                    jProgressBar1.setMaximum(prot.size());

                    text.setText("Printing header ...");
                    // Header row: DATASETS, then each protein name after the delimiter, in prot
                    // order.
                    for (String name : prot) {
                        bw.write(Environment.delimiter + name);
                    }
                    bw.newLine();
                    // One row a protein: its distance to every protein, in the header's order.
                    ArrayList<LinkedList<Double>> rows = new ArrayList<LinkedList<Double>>();
                    // Copies are made because the distance methods take LinkedList. The values
                    // written are the standardised ones.
                    for (String name : prot) {
                        rows.add(new LinkedList<Double>(idx.get(name)));
                    }
                    for (int i = 0; i < prot.size(); i++) {
                        bw.write(prot.get(i));
                        LinkedList<Double> first = rows.get(i);
                        // Each row is compared with every row, itself included. The result is a
                        // square matrix with 0 on the diagonal and each pair written in two
                        // mirrored places.
                        for (LinkedList<Double> second : rows) {
                            switch (function) {
                                case DistN1:
                                    distance = N1(first, second);
                                    break;
                                case DistN2:
                                    distance = N2(first, second);
                                    break;
                                case DistN3:
                                    distance = N3(first, second);
                                    break;
                            }
                            bw.write(Environment.delimiter + distance);
                        }
                        bw.newLine();
                        // Set after the row is written, so reaching the maximum means every row is
                        // done.
                        jProgressBar1.setValue(i + 1);
                    }
                    bw.close();

                }
                // This message also appears when the save dialog was cancelled and nothing was
                // written.
                JOptionPane.showMessageDialog(owner, "Calculations concluded correctly!!!!", "ProtDCal", JOptionPane.INFORMATION_MESSAGE);

            } catch (Exception e) {
                e.printStackTrace();
                jProgressBar1.setIndeterminate(false);
                text.setText("The calculation stopped.");
                // Separate if statements let several checks run on the same exception; only the
                // else-if below excludes one case.
                if (e instanceof NumberFormatException) {
                    JOptionPane.showMessageDialog(owner, "The file contains elements that are not numbers", "ProtDCal", JOptionPane.ERROR_MESSAGE);
                }
                // FileNotFoundException is also an IOException, so the else-if stops both messages
                // from being shown.
                if (e instanceof FileNotFoundException) {
                    JOptionPane.showMessageDialog(owner, "File not found!!!", "ProtDCal", JOptionPane.ERROR_MESSAGE);
                } else if (e instanceof IOException) {
                    JOptionPane.showMessageDialog(owner, "File error!!!", "ProtDCal", JOptionPane.ERROR_MESSAGE);
                }
                // Thrown above when deletion leaves only the name column.
                if (e instanceof UnsupportedOperationException) {
                    JOptionPane.showMessageDialog(owner, "No descriptor is left after deleting those with missing values", "ProtDCal", JOptionPane.ERROR_MESSAGE);
                }
            }


            // These resets run after success and after any caught exception alike. Clearing worker
            // makes a later close dispose without asking. Calculate stays disabled until a new
            // file is loaded.
            loadDataButton.setEnabled(true);
            processButton.setEnabled(false);
            worker = null;
            deleteDescriptor.setEnabled(true);
            geometricMeanDescriptor.setEnabled(true);
            mean.setEnabled(true);
            n1.setEnabled(true);
            n2.setEnabled(true);
            n3.setEnabled(true);
        }

        /**
         * Sum of absolute differences over all descriptors; the two rows must be the same length.
         * Example: 0, 1 against 2, -1 gives 2 + 2 = 4.
         */
        private double N1(LinkedList<Double> first, LinkedList<Double> second) {
            double dist = 0;
            for (int i = 0; i < first.size(); i++) {
                dist = dist + Math.abs(first.get(i) - second.get(i));
            }

            return dist;
        }

        /**
         * Sums the cubed absolute differences, divides by the descriptor count, then takes the
         * cube root. Example: 0, 1 against 2, -1 gives 8 + 8 = 16, then 16 / 2 = 8, then cbrt 8 =
         * 2.
         */
        private double N3(LinkedList<Double> first, LinkedList<Double> second) {
            double dist = 0;
            for (int i = 0; i < first.size(); i++) {
                dist = dist + Math.pow(Math.abs(first.get(i) - second.get(i)), 3);
            }
            return Math.cbrt(dist / first.size());
        }

        /**
         * ArrayList.remove(int) shifts the later values left in each row. Callers must therefore
         * delete the higher positions first, as missingValues does.
         */
        private void deleteColumn(int idxPosition) {
            for (int i = 0; i < prot.size(); i++) {
                idx.get(prot.get(i)).remove(idxPosition);
            }

        }

        /**
         * LinkedList.set replaces an element without changing the list's structure, so setting
         * during the for-each does not trigger a concurrent modification error. pos tracks the
         * index of d.
         */
        private void replaceValuesGM(LinkedList<Double> temp) {
            double gm = geometricMean(temp);
            int pos = 0;
            for (Double d : temp) {
                if (d == Environment.missingValue) {
                    temp.set(pos, gm);
                }
                pos++;
            }
        }

        /**
         * Returns exp of the average of ln|d| over the known values, so signs are dropped.
         * Example: 2 and 8 give exp((ln 2 + ln 8) / 2) = 4, and -2 with 8 also gives 4. A zero
         * value makes the log negative infinity, so the result is 0.
         */
        private double geometricMean(LinkedList<Double> temp) {
            double mean = 0;
            int n = 0;
            for (Double d : temp) {
                if (d != Environment.missingValue) {
                    mean = mean + Math.log(Math.abs(d));
                    n++;
                }
            }

            return Math.exp((mean / n));
        }

        /**
         * Arithmetic mean of every entry, with no missing-cell check; on an empty list it is 0.0 /
         * 0, which is NaN.
         */
        private double mean(LinkedList<Double> arr) {
            double mean = 0;
            for (int i = 0; i < arr.size(); i++) {
                mean = mean + arr.get(i);
            }
            return mean / arr.size();
        }

        /**
         * Sample deviation with n - 1 in the denominator. Example: 1, 2, 3 with mean 2 gives
         * sqrt((1 + 0 + 1) / 2) = 1.
         */
        private double standarDesviation(LinkedList<Double> arr, double mean) {
            double sum = 0;


            for (int i = 0; i < arr.size(); i++) {
                sum = sum + ((arr.get(i) - mean) * (arr.get(i) - mean));
            }

            return Math.sqrt(sum / (arr.size() - 1));
        }

        /**
         * Sums the squared differences, divides by the descriptor count, then takes the square
         * root. Example: 0, 1 against 2, -1 gives sqrt((4 + 4) / 2) = 2.
         */
        private double N2(LinkedList<Double> first, LinkedList<Double> second) {

            Double dist = 0.0;
            for (int i = 0; i < first.size(); i++) {
                dist = dist + ((first.get(i) - second.get(i)) * (first.get(i) - second.get(i)));

            }

            return Math.sqrt(dist / first.size());
        }
    }
}
