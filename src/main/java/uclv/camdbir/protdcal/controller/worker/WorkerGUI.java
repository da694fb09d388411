/*
 * Runs a descriptor calculation job behind a GUI task. It first counts the proteins to size the
 * progress bar, then opens the two output files and configures the index list. After that it
 * consumes the task's dataset files one at a time. For each protein read from a dataset it
 * executes every configured index, optionally computes weighted (windex) values, builds residue
 * groups and writes per-amino-acid and per-protein lines through an OutputWriter. The task's
 * cancellation flag is polled between steps, and a raised flag surfaces as
 * UnsupportedOperationException, which ends the protein loop or the whole run.
 */
package uclv.camdbir.protdcal.controller.worker;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.protein.data.PDBPolymer;

import uclv.camdbir.protdcal.controller.task.TaskGUI;
import uclv.camdbir.protdcal.descriptor.indices.Index;
import uclv.camdbir.protdcal.descriptor.indices.properties.BasicProperties;
import uclv.camdbir.protdcal.descriptor.indices.properties.CDKProperties;
import uclv.camdbir.protdcal.descriptor.weighting_procedures.WindexFunctions;
import uclv.camdbir.protdcal.io.input.FASTAReader;
import uclv.camdbir.protdcal.io.output.OutputWriter;
import uclv.camdbir.protdcal.properties.LoadProperties;

/**
 * Worker subclass that drives the progress bar and text display of a TaskGUI; many calls cast task
 * back to TaskGUI, so the task field must hold one.
 */
public class WorkerGUI extends Worker {

    /**
     * Properties are loaded before configureReader runs, and datasetNames starts empty so run only
     * appends to it.
     */
    public WorkerGUI(TaskGUI task) {
        this.task = task;
        this.properties = new LoadProperties();
        this.properties.loadHashTable();
        datasetNames = new ArrayList<String>();
        configureReader();
    }

    @Override
    public void run() {
        // max is the progress bar range. Five steps are reserved per file in PDB mode and per
        // sequence in FASTA mode, while the loop below advances one step per dataset and up to
        // four per protein.
        int max = 0;
        if (task.isPdb()) {
            for (File f : task.getData()) {
                datasetNames.add(f.getName());
            }
            max = task.getData().size() * 5;
        } else {
            // FASTA files are parsed here only to count sequences and collect their IDs; the
            // polymers are read again per dataset in the main loop.
            FASTAReader freader = new FASTAReader(task.getLog(), properties,
                    task.getParameters());
            freader.setText(((TaskGUI) task).getText_display());
            for (int f = 0; f < task.getData().size(); f++) {
                try {
                    for (BioPolymer bioPolymer : freader.createMultiSequences(task.getData().get(f))) {
                        datasetNames.add(bioPolymer.getID());
                        max += 5;
                    }
                } catch (IOException ex) {
                    task.getLog().writeErrorLog("Error in the "
                            + "percent bar count!!!!");
                    // If a file can't be parsed, the count falls back to five steps per entry of
                    // data, replacing whatever had been accumulated so far.
                    max = data.size() * 5;
                }

            }
        }
        ////////////////////////////////////////////////////
        if (((TaskGUI) task).getProteinBar() != null) {
            ((TaskGUI) task).getProteinBar().setMinimum(0);
            ((TaskGUI) task).getProteinBar().setMaximum(max);
        }
        ////////////////////////////////////////////////////
        BufferedWriter bw1 = null;
        BufferedWriter bw2 = null;

        String name = task.getProjectName();

        try {
            // mkdirs creates the whole output directory chain first, because the FileWriters below
            // need the directory to exist.
            task.getOut().mkdirs();
            // Without a project name, the output directory's name is the file prefix. For a
            // directory "results" the files are results_AA.txt and results_Prot.txt. A project
            // "run.prj" gives run_AA.txt and run_Prot.txt, as Task.execute names them.
            if(name == null)
                name = task.getOut().getName();
            else if (name.lastIndexOf(".") > 0)
                task.setProjectName(name = name.substring(0, name.lastIndexOf(".")));
            File aaFile = new File(task.getOut(), name + "_AA.txt");
            File protFile = new File(task.getOut(), name + "_Prot."
                    + "txt");
            // FileWriter truncates existing files of the same name, so a rerun into the same
            // directory and name overwrites the earlier results.
            bw1 = new BufferedWriter(new FileWriter(aaFile));
            bw2 = new BufferedWriter(new FileWriter(protFile));
            writer = new OutputWriter(bw1, bw2, task, task.getLog(),
                    ((TaskGUI) task).getText_display());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Natural ordering is used: names sort alphabetically and dataset files by File's path
        // comparison.
        if (task.isSortDatasetNames()) {
            Collections.sort(datasetNames);
            Collections.sort(data);
        }

        // This throw sits outside every try block below, so a cancellation before processing
        // starts propagates out of run.
        if (task.isException()) {
            throw new UnsupportedOperationException();
        }

        System.out.println(datasetNames.size()+" proteins will be processed....");

        WindexFunctions wdx = new WindexFunctions(task.getParameters(),
                task.getLog(), null, false);

        // indexEncap, handed to configIndices with the task's selections, is the list of Index
        // objects that the protein loop iterates in order.
        ConfigIndices config = new ConfigIndices();
        config.configIndices(indexEncap,
                task.getIndex(), task.getWeightIDX(), task.getLog(),
                task.getCdk(),
                task.getParameters(), task.getIndices2dPositions(),
                task.getUserPropertiesList());


        // This uses the project name as stored on the task, stripped of its extension above when
        // one was given; a name taken from the output directory is not stored back.
        writer.prepareHeaders(true, task.isIsProjectMode(),task.getProjectName());
        int value = 0;
        try {
            // j never advances. Each pass removes the first dataset from the task's list, so the
            // loop ends when that list is empty and the run consumes the task's data. With three
            // files, the passes remove files 1, 2 and 3, and the size check then sees 0.
            for (int j = 0; j < task.getData().size();) {

                File dataset = task.getData().remove(j);
                ArrayList<BioPolymer> proteinList = readProtein(dataset);

                ((TaskGUI) task).updatePercent(value++,
                        ((TaskGUI) task).getProteinBar(), false);

                if (task.isException()) {
                    throw new UnsupportedOperationException();
                }

                for (BioPolymer protein: proteinList) {
                    // A null protein is skipped but still advances the bar by the four steps a
                    // processed protein would take, keeping value in line with max.
                    if (protein == null) {
                        value = value + 4;
                        ((TaskGUI) task).updatePercent(value,
                                ((TaskGUI) task).getProteinBar(), false);
                        continue;
                    }
                    // Adding polymer parameters to the proteins not in PDB
                    // format
                    if (!(protein instanceof PDBPolymer)) {
                        // The cast relies on inputReader being a FASTAReader whenever a protein is
                        // not a PDBPolymer.
                        protein = ((FASTAReader) inputReader).configurePolymer(
                                protein, dataset);
                    }
                    try {
                        // Calculating the values of physicochemical
                        // properties in the protein
                        for (Index ind : indexEncap) {

                            // The task is canceled
                            if (task.isException()) {
                                throw new UnsupportedOperationException();
                            }

                            // BasicProperties are executed once per protein. When a windex scheme
                            // is selected (windexID >= 0), a CDKProperties index gets one windex
                            // per chosen descriptor, looked up by position in its descriptor name
                            // list. Other basic properties get one windex under their own name.
                            if (ind instanceof BasicProperties) {

                                ind.execute(protein);

                                if(task.getParameters().getWindexID() >= 0) {
                                    if (ind instanceof CDKProperties) {

                                        CDKProperties propCDK = (CDKProperties) ind;
                                        ArrayList<Integer> indcdk = propCDK.getIndices();

                                        for (Integer pos : indcdk) {
                                            wdx.computeWindex(protein,
                                                    propCDK.getDescriptorNames().
                                                            get(pos), task.getParameters().
                                                    getWindexID());
                                        }
                                    } else {
                                        wdx.computeWindex(protein, ind.getName(),
                                                task.getParameters().getWindexID());
                                    }
                                }
                                // If the index has a weighting scheme we run it for
                                // single amino acid
                            } else {
                                // Names starting with 'w' run once per weight listed for that name
                                // in the task's weight map, each labelled name(weight). For
                                // example, weights [a, b] for wX give wX(a) and wX(b). If the map
                                // has no entry, the index is not computed.
                                if (ind.getName().charAt(0) == 'w') {

                                    ArrayList<String> wlist = task.
                                            getWeightIDX().get(ind.getName());
                                    if (wlist != null) {
                                        for (String widx : wlist) {
                                            ind.execute(protein, widx,
                                                    ind.getName() + "(" + widx + ")");
                                            if (task.getParameters().getWindexID() >= 0) {
                                                wdx.computeWindex(protein, ind.getName()
                                                        + "(" + widx + ")", task.
                                                                getParameters().
                                                        getWindexID());
                                            }
                                        }
                                    }
                                } else {
                                    // for the remanent indices
                                    ind.execute(protein);
                                    // As for the other branches, a negative windexID means no
                                    // windex is computed.
                                    if (task.getParameters().
                                                        getWindexID() >= 0) {
                                        wdx.computeWindex(protein, ind.getName(),
                                                task.getParameters().getWindexID());
                                    }
                                }
                            }

                        }
                        ((TaskGUI) task).updatePercent(value++,
                                ((TaskGUI) task).getProteinBar(), false);

                        // Building the classes
                        Hashtable groups = buildGroups(dataset,
                                protein);
                        ((TaskGUI) task).updatePercent(value++,
                                ((TaskGUI) task).getProteinBar(), false);

                        try {
                            // The amino acid line and its progress step happen only when bw1
                            // exists, so a protein may advance the bar by three steps instead of
                            // four.
                            if (writer.getBw1() != null) {
                                writer.printAAOutputLine(protein);
                                ((TaskGUI) task).updatePercent(value++,
                                        ((TaskGUI) task).getProteinBar(), false);
                            }
                            writer.writeProteinName(protein);
                            writer.printProtOutputLine(groups, protein);
                            writer.flush();
                            if (task.isException()) {
                                throw new UnsupportedOperationException();
                            }
                            ((TaskGUI) task).updatePercent(value++,
                                    ((TaskGUI) task).getProteinBar(), false);
                            System.gc();
                        } catch (Exception ex) {
                            // A failure while writing one protein is reported on the display, and
                            // the loop moves on to the next protein.
                            writeMessage("Unexpected error procesing the"
                                    + " protein "
                                    + protein.getID());
                            ex.printStackTrace();
                            continue;
                        }
                    } catch (UnsupportedOperationException e) {
                        // Cancellation inside the index loop leaves the protein loop for this
                        // dataset; the checks after the loop and at the next dataset decide
                        // whether the run stops.
                        break;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // Any other failure computing indices is logged and the protein is
                        // skipped, without its remaining progress steps.
                        task.getLog().writeErrorLog("Unknown "
                                + "error computing indices for "
                                + "protein "
                                + protein.getID());
                        continue;
                    }
                }

                // exception is the Worker's own flag, separate from task.isException(). When it is
                // set, this throw reaches the outer catch, ending the run before writer.close.
                if (exception) {
                    throw new UnsupportedOperationException();
                }

                // The processed dataset was removed, so the next one is
                // at the start of the list
                if (!exception) {
                    j = 0;
                }
            }
            // The writer is closed only when every dataset was consumed without an IOException or
            // a cancellation reaching the outer catch.
            writer.close();
        } catch (IOException | UnsupportedOperationException e) {
        }
        System.gc();
    }
    /**
     * Protein names gathered while counting: file names in PDB mode and sequence IDs in FASTA
     * mode. Here they are used only for sorting and the count message.
     */
    ArrayList<String> datasetNames;
}
