/*
 * Builds the program's main Swing window and also serves as the console entry point. The
 * constructor fills the index check boxes and the name lists from a Task, the CDK properties and
 * the user properties, and lays them out with a project line of comma-separated fields.
 * saveProject turns the ticked boxes, the list selections and the fields into a .prj file. The
 * fields dataset, out and pdb are set by the Dataset menu and read by saveProject, the RMSD item
 * and the status line. main either opens this window or runs the console job chosen by its first
 * argument and its argument count.
 */
package uclv.camdbir.protdcal.gui;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.controller.conversion.DatasetHandler;
import uclv.camdbir.protdcal.controller.fixfiles.FixSecondaryStructure;
import uclv.camdbir.protdcal.controller.task.PPITask;
import uclv.camdbir.protdcal.controller.task.SpecificPPITask;
import uclv.camdbir.protdcal.controller.task.SpecificTask;
import uclv.camdbir.protdcal.controller.task.Task;
import uclv.camdbir.protdcal.descriptor.groups.usergroups.Group;
import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.descriptor.indices.PropertyIndex;
import uclv.camdbir.protdcal.descriptor.indices.properties.CDKProperties;
import uclv.camdbir.protdcal.gui.analyze.graphic.GraphicGUI;
import uclv.camdbir.protdcal.gui.analyze.rmsd.RMSDGUI;
import uclv.camdbir.protdcal.gui.analyze.rmsd_idx.MatrixDistance;
import uclv.camdbir.protdcal.gui.configuration.WeightIndicesGUI;
import uclv.camdbir.protdcal.gui.project.ProjectGUI;
import uclv.camdbir.protdcal.tool.Splash;
import uclv.camdbir.protdcal.tool.Tools;
import uclv.camdbir.protdcal.tool.filefilter.DirectoryFASTAFilter;
import uclv.camdbir.protdcal.tool.filefilter.DirectoryPDBFilter;
import uclv.camdbir.protdcal.tool.logging.FileLogTool;

/**
 * The main window: the dataset and output folders, the calculation form that saves projects, the
 * tips page and a menu that opens the project list, the weights of the w-indices and the analysis
 * windows.
 */
public class StartWindow extends JFrame {

    /**
     * True when the dataset folder holds PDB files, false for FASTA files.
     */
    public boolean pdb = true;
    /**
     * Starts at the working directory. saveProject writes its absolute path, and the RMSD item
     * lists its PDB files when clicked.
     */
    private File dataset = new File(".");
    /**
     * Changed only by the Output folder menu item. getOut returns it.
     */
    private File out = new File(Environment.outputPath);
    /**
     * One parameter object is shared by the CDK properties, the Task, the project list and the
     * analysis windows. Its values at construction fill the parameter and option lines.
     */
    private final IndicesParameters parameters = new IndicesParameters();
    private final FileLogTool log;
    private final CDKProperties cdk;
    /**
     * Holds the names of the .cfg files and the weights of the w-indices.
     */
    private final Task names;
    /**
     * Shows the folders after each menu action, or the path of the last saved project.
     */
    private final JLabel status = new JLabel();
    /**
     * The calculation form: index check boxes, the other names in lists, and the project line
     * fields.
     */
    private final ArrayList<JCheckBox> indexBoxes = new ArrayList<JCheckBox>();
    /**
     * The w-index boxes, the only ones the window for the weights of all w-indices unticks on Cancel.
     */
    private final ArrayList<JCheckBox> wBoxes = new ArrayList<JCheckBox>();
    /**
     * saveProject writes the selected values of each list under its own key, in list order.
     */
    private final JList<String> cdkList, userList, functionList, groupList, invariantList;
    /**
     * The default name "run" saves the project to projects/run.prj.
     */
    private final JTextField projectName = new JTextField("run", 8);
    /**
     * Both lines are comma-separated. saveProject copies parameterLine as typed and replaces field
     * 4 of optionLine.
     */
    private final JTextField parameterLine, optionLine;

    public StartWindow(FileLogTool log) {
        this.log = log;
        // cdk and names are built before any component because the boxes and lists below are
        // filled from them.
        cdk = new CDKProperties(parameters, log);
        // Field initializers have already run, so the Task gets pdb = true and the default outputs
        // folder.
        names = new Task(pdb, log, out, parameters);
        setTitle("Protein descriptors");
        setIconImage(getToolkit().createImage(getClass().getResource("/uclv/camdbir/protdcal/tool/images/RUN16.png")));
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

        JEditorPane tips = new JEditorPane();
        tips.setEditable(false);
        new Tools().fillTips(tips);
        JPanel indexPanel = new JPanel(new GridLayout(0, 3));
        // Each index name gets one box. Names starting with "w" also go into wBoxes and get a
        // listener.
        for (String name : names.getIndexNames()) {
            JCheckBox box = new JCheckBox(name);
            if (name.startsWith("w")) {
                wBoxes.add(box);
                // The listener fires on both tick and untick, but only a tick opens the weights
                // dialog. The dialog gets the box itself and the current weight names of that
                // index from the live table.
                box.addActionListener(e -> {
                    if (box.isSelected()) {
                        new WeightIndicesGUI(box, this, "Weights of " + name, getWeigths().get(name), cdk);
                    }
                });
            }
            // Every box, including the w boxes, is kept in indexBoxes, which saveProject and
            // chooseDataset walk.
            indexBoxes.add(box);
            indexPanel.add(box);
        }
        ArrayList<PropertyIndex> properties = new ArrayList<PropertyIndex>();
        // Only the names of the user properties are shown. Their values are not used by this
        // window.
        new Tools().fillUserPropertiesList(properties, log);
        // The group list shows the built-in group names first, then the user group names.
        ArrayList<String> groups = new ArrayList<String>(names.getGroupNames());
        for (Group group : names.getUserGroupList()) {
            groups.add(group.getName());
        }
        cdkList = new JList<String>(cdk.getDescriptorNames().toArray(new String[0]));
        userList = new JList<String>(properties.stream().map(PropertyIndex::getName).toArray(String[]::new));
        functionList = new JList<String>(names.getFunNames().toArray(new String[0]));
        groupList = new JList<String>(groups.toArray(new String[0]));
        invariantList = new JList<String>(names.getInvNames().toArray(new String[0]));
        // Eight values in this order: T_cont, S_cont, percent area, dHSG, N, intervals, K,
        // subgraph number.
        parameterLine = new JTextField(parameters.getT_cont() + "," + parameters.getS_cont() + "," + parameters.getPercentArea()
                + "," + parameters.getdHSG() + "," + parameters.getN() + "," + parameters.getIntervals() + "," + parameters.getK()
                + "," + parameters.getSubgraphNumber(), 18);
        // Six values: digits, geometric mean option, harmonic mean option, windex ID, format and
        // output order. The format (field 4) starts as "pdb" and is rewritten on save.
        optionLine = new JTextField(parameters.getCifras() + "," + parameters.getGeometricMeanOption() + ","
                + parameters.getArmonicMeanOption() + "," + parameters.getWindexID() + ",pdb," + parameters.isOutputOrder(), 12);
        // Six panes in a 2 by 3 grid, each a titled scroll pane.
        JPanel lists = new JPanel(new GridLayout(2, 3));
        lists.add(titled("Indices", indexPanel));
        lists.add(titled("CDK/TAE", cdkList));
        lists.add(titled("User properties", userList));
        lists.add(titled("Functions", functionList));
        lists.add(titled("Groups", groupList));
        lists.add(titled("Invariants", invariantList));
        JPanel line = new JPanel();
        JButton all = new JButton("Weights of all w-indices...");
        // Passes wBoxes, the boxes that dialog may untick on Cancel.
        all.addActionListener(e -> new WeightIndicesGUI(new ArrayList<String>(), this, cdk, wBoxes));
        JButton save = new JButton("Save project");
        save.addActionListener(e -> saveProject());
        // These controls are laid out left to right in this order on the bottom line.
        for (JComponent c : new JComponent[]{new JLabel("Project"), projectName, new JLabel("parameters"), parameterLine,
            new JLabel("options"), optionLine, all, save}) {
            line.add(c);
        }
        JPanel calculation = new JPanel(new BorderLayout());
        calculation.add(lists, BorderLayout.CENTER);
        calculation.add(line, BorderLayout.SOUTH);
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("Calculation", calculation);
        tabs.addTab("Tips", new JScrollPane(tips));
        add(tabs, BorderLayout.CENTER);
        add(status, BorderLayout.SOUTH);
        // Sets the status text once here. Every menu item refreshes it afterwards.
        showFolders();

        JMenuBar bar = new JMenuBar();
        JMenu data = new JMenu("Dataset");
        // Both items go through chooseDataset, which also sets the format flag.
        item(data, "PDB dataset folder...", () -> chooseDataset(true));
        item(data, "FASTA dataset folder...", () -> chooseDataset(false));
        item(data, "Output folder...", () -> {
            File f = chooseFolder("Output folder", out);
            // Cancel returns null, which keeps the current output folder.
            if (f != null) {
                out = f;
            }
        });
        item(data, "Exit", () -> System.exit(0));
        JMenu calc = new JMenu("Calculation");
        // The project list is opened as a modal dialog.
        item(calc, "Projects...", () -> new ProjectGUI(this, true, parameters, log));
        item(calc, "Weights of the w-indices...", () -> new WeightIndicesGUI(new ArrayList<String>(), this, cdk, wBoxes));
        JMenu analysis = new JMenu("Analysis");
        item(analysis, "Charts...", () -> new GraphicGUI(this, log));
        // The PDB files are listed when the item is clicked, so a newly chosen dataset folder is
        // used.
        item(analysis, "RMSD...", () -> new RMSDGUI(dataset.listFiles(new DirectoryPDBFilter()), this, log, parameters));
        item(analysis, "Distance matrix...", () -> new MatrixDistance(this, parameters).setVisible(true));
        bar.add(data);
        bar.add(calc);
        bar.add(analysis);
        setJMenuBar(bar);
        setSize(1100, 650);
        setLocationRelativeTo(null);
    }

    /**
     * Wraps content in a scroll pane with a titled border.
     */
    private JScrollPane titled(String title, JComponent content) {
        JScrollPane pane = new JScrollPane(content);
        pane.setBorder(BorderFactory.createTitledBorder(title));
        return pane;
    }

    /**
     * Writes the chosen names, in the format that Task.loadProjectConfiguration reads, to
     * Environment.projectPath/<name>.prj, where the project list shows it.
     */
    void saveProject() {
        // Only boxes that are both ticked and enabled count. After choosing a FASTA folder, a
        // ticked non-2D box is left out.
        ArrayList<String> indices = new ArrayList<String>();
        // Each section is a key line followed by a value line. The file starts with the dataset
        // path.
        ArrayList<String> lines = new ArrayList<String>(Arrays.asList("directory:", dataset.getAbsolutePath()));
        for (JCheckBox box : indexBoxes) {
            if (box.isSelected() && box.isEnabled()) {
                indices.add(box.getText());
                if (box.getText().startsWith("w")) {
                    // A chosen w-index with weights a and b adds the lines "<name>:" and "a,b",
                    // placed before the indices section.
                    lines.addAll(Arrays.asList(box.getText() + ":", String.join(",", getWeigths().get(box.getText()))));
                }
            }
        }
        // keys and values are paired by position. An empty selection drops its whole section, key
        // line included.
        String[] keys = {"indices:", "functions:", "cdk:", "user-defined:", "groups:", "invariants:"};
        List<?>[] values = {indices, functionList.getSelectedValuesList(), cdkList.getSelectedValuesList(),
            userList.getSelectedValuesList(), groupList.getSelectedValuesList(), invariantList.getSelectedValuesList()};
        for (int i = 0; i < keys.length; i++) {
            if (!values[i].isEmpty()) {
                // Every list here holds Strings, so the cast holds.
                lines.addAll(Arrays.asList(keys[i], String.join(",", (List<String>) values[i])));
            }
        }
        // With default options and a FASTA dataset, "...,pdb,..." becomes "...,fasta,..." because
        // field 4 follows pdb.
        String[] options = optionLine.getText().split(",");
        options[4] = pdb ? "pdb" : "fasta";
        lines.addAll(Arrays.asList("parameters:", parameterLine.getText(), "options:", String.join(",", options)));
        // The file name is the typed name plus .prj, under projects in the working directory.
        File project = new File(Environment.projectPath, projectName.getText() + ".prj");
        try {
            // Creates the projects folder if it is absent. Files.write replaces an existing
            // project of the same name.
            project.getParentFile().mkdirs();
            Files.write(project.toPath(), lines);
            status.setText(" Saved " + project.getPath());
        } catch (IOException ex) {
            // A failure is only logged, and the status line keeps its previous text.
            log.writeErrorLog("The project " + project.getPath() + " could not be saved");
        }
    }

    private void item(JMenu menu, String text, Runnable action) {
        JMenuItem item = new JMenuItem(text);
        // The action runs first, then showFolders, so a changed folder or format shows at once.
        // This also replaces any "Saved" message.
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
        // Returns null on Cancel or close. The chooser opens in start.
        return jfc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION ? jfc.getSelectedFile() : null;
    }

    private void chooseDataset(boolean pdbFormat) {
        File f = chooseFolder(pdbFormat ? "PDB dataset folder" : "FASTA dataset folder", dataset);
        if (f != null) {
            // Both fields change only when a folder is approved, so dataset and pdb stay
            // consistent.
            dataset = f;
            pdb = pdbFormat;
            // Sequences take only the indices that need no structure.
            for (JCheckBox box : indexBoxes) {
                // With PDB every box is enabled; with FASTA only the names in idx2dNames are.
                // Ticks stay, but disabled boxes are skipped on save.
                box.setEnabled(pdb || Arrays.asList(Environment.idx2dNames).contains(box.getText()));
            }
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
        // Returns the Task's own table, so weight edits made through it are what saveProject
        // writes.
        return names.getWeightIDX();
    }

    /**
     * Without arguments the main window; with them one of the console jobs below. Each writes its
     * errors to errors.log in the working folder.
     */
    public static void main(String[] args) throws Exception {
        // Console jobs close this log at the end. The window branch returns early and leaves it
        // open.
        FileLogTool log = new FileLogTool(new File("errors.log"));
        if (args.length == 0) {
            try {
                // A splash failure is only logged, and startup goes on.
                Splash.splashInit(null);
            } catch (Exception ex) {
                log.writeErrorLog("The splash screen could not be shown: " + ex);
            }
            // The window is built on the event dispatch thread.
            EventQueue.invokeLater(() -> new StartWindow(log).setVisible(true));
            return;
        }
        // Default parameters, used by the specific and ppi jobs.
        IndicesParameters parameters = new IndicesParameters();
        // The key joins the job name and the argument count: "project p.prj outdir" gives "project
        // 3". A wrong count falls to the usage message.
        switch (args[0] + " " + args.length) {
            case "project 3": {
                Task task = new Task(true, new File(args[2]), log);
                new Tools().fillUserPropertiesList(task.getUserPropertiesList(), log);
                // The task runs only when the project file loads. Argument 1 is the project file
                // and argument 2 the output folder.
                if (task.loadProjectConfiguration(new File(args[1]))) {
                    task.execute();
                }
                break;
            }
            case "convert 4": {
                File in = new File(args[2]);
                File out = new File(args[3]);
                // Argument 1 picks the conversion, argument 2 is the input and argument 3 the
                // output.
                switch (args[1]) {
                    case "pdb2fasta": {
                        // convertPDBtoFASTA appends ".fasta" and each PDB file adds a record.
                        String base = args[3].replaceFirst("\\.fasta$", "");
                        // Both "set.fasta" and "set" give base "set". The old set.fasta is
                        // removed, so only this run's records remain.
                        Files.deleteIfExists(new File(base + ".fasta").toPath());
                        File[] pdbs = in.listFiles(new DirectoryPDBFilter());
                        // listFiles has no set order, so sorting puts the records in file-name
                        // order.
                        Arrays.sort(pdbs);
                        for (File pdb : pdbs) {
                            DatasetHandler.convertPDBtoFASTA(pdb, new File(base), log, new JLabel(), 60);
                        }
                        break;
                    }
                    case "fasta2multi": {
                        // The output file is removed first so the run starts from no file.
                        Files.deleteIfExists(out.toPath());
                        File[] fastas = in.listFiles(new DirectoryFASTAFilter());
                        Arrays.sort(fastas);
                        for (File fasta : fastas) {
                            DatasetHandler.convertFASTAtoMultiFASTA(fasta, out, log, new JLabel());
                        }
                        break;
                    }
                    case "multi2fasta":
                        out.mkdirs();
                        // One record a header line; its sequence lines are joined.
                        for (String record : Files.readString(in.toPath()).split("\\R(?=>)")) {
                            String[] lines = record.split("\\R", 2);
                            DatasetHandler.convertMultiFASTAtoFASTA(out, lines[0],
                                    lines.length > 1 ? lines[1].replaceAll("\\s", "") : "", log, new JLabel());
                        }
                        break;
                    default:
                        System.out.println("Usage: see README.md");
                }
                break;
            }
            // Argument 1 is the input PDB file and argument 2 the file written.
            case "dssp 3": {
                File pdb = new File(args[1]);
                FixSecondaryStructure fix = new FixSecondaryStructure(log);
                // Runs DSSP on the file, reads its result, then builds the secondary-structure
                // lines, in that order.
                fix.computeDsspFile(pdb);
                fix.readDsspStructure();
                List<String> ss = fix.getSecodaryStructureLines(pdb);
                // ISO-8859-1 maps every byte to one char, and the file is written back with the
                // same charset.
                List<String> lines = new ArrayList<>(Files.readAllLines(pdb.toPath(), StandardCharsets.ISO_8859_1));
                // DSSP's records replace any the file has, after the line that element 0 names.
                lines.removeIf(line -> line.startsWith("HELIX") || line.startsWith("SHEET") || line.startsWith("TURN"));
                // If no line equals element 0, lastIndexOf gives -1 and the records go at the top.
                lines.addAll(lines.lastIndexOf(ss.get(0)) + 1, ss.subList(1, ss.size()));
                Files.write(new File(args[2]).toPath(), lines, StandardCharsets.ISO_8859_1);
                break;
            }
            case "specific 5": {
                // Argument 3 "pdb" selects PDB files. Any other word selects FASTA.
                boolean pdb = args[3].equals("pdb");
                SpecificTask task = new SpecificTask(pdb, log, new File(args[4]), parameters);
                new Tools().fillUserPropertiesList(task.getUserPropertiesList(), log);
                File[] files = new File(args[2]).listFiles(pdb ? new DirectoryPDBFilter() : new DirectoryFASTAFilter());
                // listFiles gives null when the folder is missing or is not a directory.
                if (files == null) {
                    System.out.println("No dataset folder " + args[2]);
                    break;
                }
                task.setData(new ArrayList<>(Arrays.asList(files)));
                // Drops only the last extension: "a.b.prj" gives "a.b".
                task.setProjectName(new File(args[1]).getName().replaceFirst("\\.[^.]*$", ""));
                task.execute(new File(args[1]), pdb);
                break;
            }
            case "ppi 4": {
                // loadProjectConfiguration names the task after the project file; execute drops the extension
                PPITask task = new PPITask(new File(args[2]), new File(args[3]), log, parameters, false, new File(args[1]).getName());
                new Tools().fillUserPropertiesList(task.getUserPropertiesList(), log);
                if (task.loadProjectConfiguration(new File(args[1]))) {
                    task.execute();
                }
                break;
            }
            // Arguments: project file, PPI file, FASTA folder, output folder. This job only reads
            // FASTA.
            case "specific-ppi 5": {
                SpecificPPITask task = new SpecificPPITask(false, log, new File(args[4]), parameters);
                new Tools().fillUserPropertiesList(task.getUserPropertiesList(), log);
                File[] files = new File(args[3]).listFiles(new DirectoryFASTAFilter());
                if (files == null) {
                    System.out.println("No dataset folder " + args[3]);
                    break;
                }
                task.setPpiFile(new File(args[2]));
                task.setData(new ArrayList<>(Arrays.asList(files)));
                // execute drops the extension
                task.setProjectName(new File(args[1]).getName());
                task.execute(new File(args[1]), false);
                break;
            }
            default:
                System.out.println("Usage: see README.md");
        }
        // Reached by every console job, including the usage case.
        log.closeLog();
    }
}
