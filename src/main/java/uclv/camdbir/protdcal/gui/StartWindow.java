package uclv.camdbir.protdcal.gui;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.controller.task.Task;
import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.descriptor.indices.properties.CDKProperties;
import uclv.camdbir.protdcal.gui.analyze.graphic.GraphicGUI;
import uclv.camdbir.protdcal.gui.analyze.rmsd.RMSDGUI;
import uclv.camdbir.protdcal.gui.analyze.rmsd_idx.MatrixDistance;
import uclv.camdbir.protdcal.gui.configuration.WeightIndicesGUI;
import uclv.camdbir.protdcal.gui.project.ProjectGUI;
import uclv.camdbir.protdcal.tool.Splash;
import uclv.camdbir.protdcal.tool.Tools;
import uclv.camdbir.protdcal.tool.filefilter.DirectoryPDBFilter;
import uclv.camdbir.protdcal.tool.logging.FileLogTool;

/**
 * The main window: the dataset and output folders, the tips page and a menu that opens the project
 * list, the weights of the w-indices and the analysis windows.
 */
public class StartWindow extends JFrame {

    /**
     * True when the dataset folder holds PDB files, false for FASTA files.
     */
    public boolean pdb = true;
    private File dataset = new File(".");
    private File out = new File(Environment.outputPath);
    private final IndicesParameters parameters = new IndicesParameters();
    private final FileLogTool log;
    private final CDKProperties cdk;
    /**
     * Holds the names of the .cfg files and the weights of the w-indices.
     */
    private final Task names;
    private final JLabel status = new JLabel();

    public StartWindow(FileLogTool log) {
        this.log = log;
        cdk = new CDKProperties(parameters, log);
        names = new Task(pdb, log, out, parameters);
        setTitle("Protein descriptors");
        setIconImage(getToolkit().createImage(getClass().getResource("/uclv/camdbir/protdcal/tool/images/RUN16.png")));
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

        JEditorPane tips = new JEditorPane();
        tips.setEditable(false);
        new Tools().fillTips(tips);
        add(new JScrollPane(tips), BorderLayout.CENTER);
        add(status, BorderLayout.SOUTH);
        showFolders();

        JMenuBar bar = new JMenuBar();
        JMenu data = new JMenu("Dataset");
        item(data, "PDB dataset folder...", () -> chooseDataset(true));
        item(data, "FASTA dataset folder...", () -> chooseDataset(false));
        item(data, "Output folder...", () -> {
            File f = chooseFolder("Output folder", out);
            if (f != null) {
                out = f;
            }
        });
        item(data, "Exit", () -> System.exit(0));
        JMenu calc = new JMenu("Calculation");
        item(calc, "Projects...", () -> new ProjectGUI(this, true, parameters, log));
        item(calc, "Weights of the w-indices...", () -> new WeightIndicesGUI(new ArrayList<String>(), this, cdk, new ArrayList<JCheckBox>()));
        JMenu analysis = new JMenu("Analysis");
        item(analysis, "Charts...", () -> new GraphicGUI(this, log));
        item(analysis, "RMSD...", () -> new RMSDGUI(dataset.listFiles(new DirectoryPDBFilter()), this, log, parameters));
        item(analysis, "Distance matrix...", () -> new MatrixDistance(this, parameters).setVisible(true));
        bar.add(data);
        bar.add(calc);
        bar.add(analysis);
        setJMenuBar(bar);
        setSize(700, 500);
        setLocationRelativeTo(null);
    }

    private void item(JMenu menu, String text, Runnable action) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(e -> {
            action.run();
            showFolders();
        });
        menu.add(item);
    }

    private File chooseFolder(String title, File start) {
        JFileChooser jfc = new JFileChooser(start);
        jfc.setDialogTitle(title);
        jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        return jfc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION ? jfc.getSelectedFile() : null;
    }

    private void chooseDataset(boolean pdbFormat) {
        File f = chooseFolder(pdbFormat ? "PDB dataset folder" : "FASTA dataset folder", dataset);
        if (f != null) {
            dataset = f;
            pdb = pdbFormat;
        }
    }

    private void showFolders() {
        status.setText(" Dataset (" + (pdb ? "PDB" : "FASTA") + "): " + dataset.getAbsolutePath()
                + "    Output: " + out.getAbsolutePath());
    }

    public File getOut() {
        return out;
    }

    /**
     * The live table of w-index name to weight names.
     */
    public Hashtable<String, ArrayList<String>> getWeigths() {
        return names.getWeightIDX();
    }

    /**
     * Without arguments the main window; with them one of the console jobs below. Each writes its
     * errors to errors.log in the working folder.
     */
    public static void main(String[] args) throws Exception {
        FileLogTool log = new FileLogTool(new File("errors.log"));
        if (args.length == 0) {
            try {
                Splash.splashInit(null);
            } catch (Exception ex) {
                log.writeErrorLog("The splash screen could not be shown: " + ex);
            }
            EventQueue.invokeLater(() -> new StartWindow(log).setVisible(true));
            return;
        }
        IndicesParameters parameters = new IndicesParameters();
        switch (args[0] + " " + args.length) {
            case "project 3": {
                Task task = new Task(true, new File(args[2]), log);
                new Tools().fillUserPropertiesList(task.getUserPropertiesList(), log);
                if (task.loadProjectConfiguration(new File(args[1]))) {
                    task.execute();
                }
                break;
            }
            default:
                System.out.println("Usage: see README.md");
        }
        log.closeLog();
    }
}
