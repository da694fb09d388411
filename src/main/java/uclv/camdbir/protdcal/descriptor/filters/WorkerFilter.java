/*
 * A thread that filters every non-directory file ending in Prot.txt in one folder, one file after
 * another. For each file it reads the header into Descriptors and makes a first pass that sums and
 * counts each column's present values. It then runs the configured filters in list order on one
 * shared variables list, so each filter sees the columns left by the ones before it. If any column
 * was dropped, it writes a copy of the file holding only the first column and the surviving
 * columns. A failure in one file is printed, and the next file still runs.
 */
package uclv.camdbir.protdcal.descriptor.filters;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.tool.logging.FileLogTool;

public class WorkerFilter extends Thread {

    int from, to, cases, numberOfVariables;
    File out;
    ArrayList<Descriptor> variables;
    ArrayList filters;
    FileLogTool log;

    public WorkerFilter(File out, FileLogTool log, ArrayList<Filter> filters) {
       this.out = out;
       this.log = log;
       this.filters = filters;
       this.variables = new ArrayList<Descriptor>();
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getTo() {
        return to;
    }

    public void setTo(int to) {
        this.to = to;
    }

    @Override
    public void run() {
        // Files are handled in the order listFiles returns, which the JDK does not guarantee.
        File[] datasets = this.out.listFiles();

        for (File file : datasets) {
            if (!file.isDirectory() && file.getName().endsWith("Prot.txt")) {
                this.executeFilter(file);
            }
        }
    }

    private void executeFilter(File protDataset) {
        BufferedReader br = null;

        try {
            String[] split = null;
            String line = null;
            br = new BufferedReader(new FileReader(protDataset));
            // Variables and cases are reset for each file so no totals carry over from the
            // previous dataset.
            this.variables = new ArrayList<Descriptor>();
            this.cases = 0;
            split = br.readLine().split(Environment.delimiter);
            // Every header column but column 0 (the protein name) becomes a Descriptor that keeps
            // its column: column i is variables[i-1] until a filter removes one.
            for (int i = 1; i < split.length; i++) {
                this.variables.add(new Descriptor(split[i]));
                this.variables.get(i - 1).column = i;
            }
            // This is the count before any filter runs; it is compared at the end to decide
            // whether an output file is needed.
            this.numberOfVariables = this.variables.size();

            this.log.writeRemarkLog("Starting with " + this.numberOfVariables + " variables in dataset " + protDataset.getName());

            line = br.readLine();
            while (line != null) {
                split = line.split(Environment.delimiter);
                // cases counts every data row, while each Descriptor's own count skips its missing
                // values, so a column with gaps has fewer cases than this.
                this.cases++;
                // Fields map to variables by position; a row with more fields than the header
                // makes get(i - 1) throw, which the catch below reports, and this file is
                // abandoned.
                for (int i = 1; i < split.length; i++) {
                    if (!split[i].equals(Environment.missingValueStr)) {
                        this.variables.get(i - 1).sum += Double.parseDouble(split[i]);
                        this.variables.get(i - 1).addCase();
                    }
                }
                line = br.readLine();
            }
            br.close();

            this.log.writeRemarkLog("NumberOfCases: " + this.cases);

            Filter filter = null;

            for (int i = 0; i < this.filters.size(); i++) {
                filter = (Filter) this.filters.get(i);
                // The filter gets this very list, and its in-place removals are what shrink it;
                // the return value of execute is not used.
                filter.setVariables(this.variables);
                filter.setOut(protDataset);
                filter.setLog(this.log);
                this.log.writeRemarkLog("Apply filter " + filter.getName() + " on dataset " + protDataset.getName());
                System.out.println("Apply filter " + filter.getName() + " on dataset " + protDataset.getName());
                filter.execute();
            }

            // Only a file that lost at least one column gets a _filter output.
            if (this.numberOfVariables != this.variables.size()) {
                this.log.writeRemarkLog("Printing variables for dataset " + protDataset.getName());
                System.out.println("Printing variables for dataset " + protDataset.getName());
                this.printVariables(protDataset);
            }
            this.log.writeRemarkLog("Finish with " + this.variables.size() + "/" + this.numberOfVariables + " variables.");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void printVariables(File prot) {
        BufferedReader br = null;
        BufferedWriter bw = null;
        String filename = "";
        String[] var = null;
        String line = "";
        String linetmp = "";
        LinkedList<Integer> list = new LinkedList<Integer>();
        try {
            br = new BufferedReader(new FileReader(prot));
            filename = prot.getName();
            // Strips from the last dot, so a file DataProt.txt is written as DataProt_filter.txt
            // beside it.
            filename = filename.substring(0, filename.lastIndexOf("."));
            bw = new BufferedWriter(new FileWriter(new File(prot.getParentFile(), filename+"_filter.txt")));

            var = br.readLine().split(Environment.delimiter);
            for (int i = 0; i < var.length; i++) {
                if (i != 0) {
                    // Columns are kept by name: a header column survives when any remaining
                    // variable has that name, and its index is recorded in list in header order.
                    for (int j = 0; j < this.variables.size(); j++) {
                        if (this.variables.get(j).name.equals(var[i])) {
                            line += Environment.delimiter + var[i];
                            list.add(i);
                            break;
                        }
                    }
                } else {
                    line = var[0];
                }
            }
            bw.write(line);
            bw.newLine();

            var = br.readLine().split(Environment.delimiter);
            while (var != null) {
                // Each row keeps column 0 followed by the recorded indices, matching the header
                // line written above.
                line = var[0];
                for (int i = 0; i < list.size(); i++) {
                    line += Environment.delimiter + var[list.get(i)];
                }
                bw.write(line);
                bw.newLine();
                bw.flush();
                linetmp = br.readLine();
                if (linetmp != null) {
                    var = linetmp.split(Environment.delimiter);
                } else {
                    break;
                }
                
            }

            br.close();
            bw.close();

        } catch (FileNotFoundException ex1) {
            ex1.printStackTrace();
        } catch (IOException ex2) {
            ex2.printStackTrace();
        } catch (Exception ex3){
            ex3.printStackTrace();
        }
    }
}
