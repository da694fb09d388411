package uclv.camdbir.protdcal.gui.calculation;

import java.awt.GridLayout;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

import uclv.camdbir.protdcal.controller.task.TaskGUI;
import uclv.camdbir.protdcal.controller.worker.WorkerGUI;
import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.gui.StartWindow;
import uclv.camdbir.protdcal.tool.Tools;
import uclv.camdbir.protdcal.tool.logging.FileLogTool;

/**
 * Runs the projects chosen in the project list, one after another, each as a TaskGUI loaded from
 * its project file and computed by a WorkerGUI, and shows their progress.
 */
public class ProjectTaskGUI extends JDialog {

    /**
     * Format of the dataset; each project file sets its own when it is loaded.
     */
    public boolean pdb;
    private final FileLogTool log;
    private final boolean includeProjectName;
    private File out;
    private ArrayList<File> lista = new ArrayList<File>();
    private final JLabel current = new JLabel(" ");
    private final JLabel display = new JLabel(" ");
    private final JProgressBar proteinBar = new JProgressBar();
    private final JProgressBar projectBar = new JProgressBar();
    /**
     * Runs the projects; null until begin is called.
     */
    Thread runner;

    /**
     * The parameters of each run are those of its project file.
     */
    public ProjectTaskGUI(FileLogTool log, StartWindow parent, boolean modal,
            IndicesParameters parameters, boolean includeProjectName) {
        super(parent, "Running projects", modal);
        this.log = log;
        this.includeProjectName = includeProjectName;
        setLayout(new GridLayout(4, 1));
        add(current);
        add(projectBar);
        add(proteinBar);
        add(display);
        proteinBar.setStringPainted(true);
        projectBar.setStringPainted(true);
        setSize(450, 150);
        setLocationRelativeTo(parent);
    }

    public void setOut(File out) {
        this.out = out;
    }

    public void setLista(ArrayList<File> lista) {
        this.lista = lista;
    }

    /**
     * Starts the runs and shows the dialog. The project bar takes about 20 ticks a project, as
     * TaskGUI.updatePercent gives them.
     */
    public void begin() {
        // Twenty ticks per project, so three projects give a maximum of 60.
        projectBar.setMaximum(lista.size() * 20);
        runner = new Thread(() -> {
            for (int i = 0; i < lista.size(); i++) {
                File project = lista.get(i);
                current.setText("Project " + (i + 1) + " of " + lista.size() + ": " + project.getName());
                try {
                    // pdb is only the starting format; loadProjectConfiguration sets each
                    // project's own.
                    TaskGUI task = new TaskGUI(pdb, out, log);
                    task.setIncludeProjectName(includeProjectName);
                    task.setText_display(display);
                    task.setProteinBar(proteinBar);
                    task.setProjectBar(projectBar);
                    // The offset where this project's ticks start on the shared bar; the second
                    // project (i = 1) starts at 20.
                    task.setProject(i * 20);
                    new Tools().fillUserPropertiesList(task.getUserPropertiesList(), log);
                    if (task.loadProjectConfiguration(project)) {
                        // run is called directly on the runner thread, so the projects run
                        // strictly one after another.
                        new WorkerGUI(task).run();
                    } else {
                        log.writeErrorLog("The project " + project.getName() + " could not be loaded");
                    }
                } catch (Exception ex) {
                    log.writeErrorLog("The project " + project.getName() + " failed: " + ex);
                }
                // The bar jumps to the end of this project's share whether it succeeded or failed.
                projectBar.setValue((i + 1) * 20);
            }
            current.setText("Finished");
        });
        runner.start();
        // The runner starts before this call, so when the dialog is modal the projects run while
        // it blocks.
        setVisible(true);
    }
}
