package uclv.camdbir.protdcal.controller.task;

import java.io.File;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.io.output.OutputWriter;
import uclv.camdbir.protdcal.tool.logging.FileLogTool;

/**
 * Task class used in the GUI mode.
 *
 */
public class TaskGUI extends Task {


    /**
     * Frame of the GUI.
     */
    private JFrame principal;

    /**
     * Text component used display messages.
     */
    private JLabel text_display;

    /**
     * Progress indicator component.
     */
    private JLabel projectProgress;

    /**
     * Progress indicator component.
     */
    private JLabel projectCurrent;

    /**
     * Progress indicator component.
     */
    private JLabel proteinProgress;

    /**
     * Writer to save the results.
     */
    private OutputWriter writer;

    /**
     * Progress indicator.
     */
    private JProgressBar proteinBar;

    /**
     * Progress indicator.
     */
    private JProgressBar projectBar;

    /**
     * Counter used to show the progress done.
     */
    private int project = 0;

    /**
     * Counter of processed data.
     */
    private double step = 0;


    /**
     * Consturctor method.
     *
     * @param pdb
     * @param out
     * @param log
     * @throws java.io.IOException
     */
    public TaskGUI(boolean pdb, File out, FileLogTool log) throws IOException {
        super(pdb, log, out, null);
    }

    /**
     * Constructor method.
     *
     * @param window
     * @param writer
     * @param format
     * @param windex
     * @param display
     * @param param
     * @param logs
     */
    public TaskGUI(JFrame window, OutputWriter writer, boolean format, boolean windex, JComponent display, IndicesParameters param, FileLogTool logs) {
        super(format, logs, null, param);
        this.principal = window;
        this.writer = writer;
        // The display component must be a JLabel; any other type fails here with a
        // ClassCastException.
        this.text_display = (JLabel) display;
        this.pdb = format;
        this.parameters = param;
        this.log = logs;
    }

    /**
     * Constructor.
     *
     * @param window
     * @param writer
     * @param display
     * @param param
     * @param logs
     */
    public TaskGUI(JFrame window, OutputWriter writer, JComponent display, IndicesParameters param, FileLogTool logs) {
        super(false, logs, null, param);
        this.principal = window;
        this.writer = writer;
        this.text_display = (JLabel) display;
        this.parameters = param;
        this.log = logs;

        // This constructor does not assign pdb.
    }    
    
    /**
     * Update the progress done.
     *
     * @param value
     * @param progress
     * @param isProject
     */
    public void updatePercent(int value, JProgressBar progress, boolean isProject) {

        progress.setValue(value);
        // The project bar moves at most one tick per call, and only once the protein bar passes
        // the current threshold. Each tick raises the threshold by 0.05, so a protein bar going
        // from empty to full gives about 20 ticks. A null projectBar turns this off, but
        // proteinBar must be set before the first call.
        if (proteinBar.getPercentComplete() > step && projectBar != null) {
            // project counts the ticks already sent and is written directly as the bar's value.
            project++;
            projectBar.setValue(project);
            step += 0.05;
        }
    }

    /**
     * Return the principal GUI frame.
     *
     * @return
     */
    public JFrame getPrincipal() {
        return principal;
    }

    /**
     * Sets the principal GUI frame.
     *
     * @param principal
     */
    public void setPrincipal(JFrame principal) {
        this.principal = principal;
    }

    /**
     * Return the JLabel of the GUI.
     *
     * @return
     */
    public JLabel getText_display() {
        return text_display;
    }

    /**
     * Sets the JLabel of the GUI.
     *
     * @param text_display
     */
    public void setText_display(JLabel text_display) {
        this.text_display = text_display;
    }

    /**
     * Return the data writer.
     *
     * @return
     */
    public OutputWriter getWriter() {
        return writer;
    }

    /**
     * Sets the data writer.
     *
     * @param writer
     */
    public void setWriter(OutputWriter writer) {
        this.writer = writer;
    }

   

    /**
     * @return the proteinBar
     */
    public JProgressBar getProteinBar() {
        return proteinBar;
    }

    /**
     * @param proteinBar the proteinBar to set
     */
    public void setProteinBar(JProgressBar proteinBar) {
        this.proteinBar = proteinBar;
    }

    /**
     * @return the projectBar
     */
    public JProgressBar getProjectBar() {
        return projectBar;
    }

    /**
     * @param projectBar the projectBar to set
     */
    public void setProjectBar(JProgressBar projectBar) {
        this.projectBar = projectBar;
    }

    /**
     * @return the project
     */
    public int getProject() {
        return project;
    }

    /**
     * @param project the project to set
     */
    public void setProject(int project) {
        this.project = project;
    }

    /**
     * @return the step
     */
    public double getStep() {
        return step;
    }

    /**
     * @param step the step to set
     */
    public void setStep(double step) {
        // Lowering step lets the project bar tick again at progress levels already passed.
        this.step = step;
    }
}
