package uclv.camdbir.protdcal.descriptor.filters;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.tool.logging.FileLogTool;

public class VarianceFilter extends Filter{

    public VarianceFilter(BufferedReader br, File out, ArrayList<Descriptor> variables, FileLogTool log) {
        super(br, out, variables, log);
        name = "Variance Filter";
    }

    @Override
    public ArrayList<Descriptor> execute() throws Exception {
        // Needs means already filled: sum and cases come from WorkerFilter's first pass over the
        // same file.
        br = new BufferedReader(new FileReader(out));
        br.readLine(); //skip header
        String line = br.readLine();
        String[] split = null;
        while (line != null) {
            split = line.split(Environment.delimiter);
            for (Descriptor v : variables) {
                // Missing values (-9999) add nothing, which matches the case count used by getMean
                // and getVariance.
                if (!split[v.column].equals("-9999")) {
                    
                    v.varianceSum += (Double.parseDouble(split[v.column]) - v.getMean())*(Double.parseDouble(split[v.column]) - v.getMean());
                }
            }
            line = br.readLine();
        }
        br.close();

        for (int i = 0; i < variables.size(); i++) {
            // Constant columns, whose variance is zero, are removed, and i-- keeps the shifted
            // neighbour in the check. One case gives NaN, which never equals 0.0, so such a
            // variable stays.
            if (variables.get(i).getVariance() == 0.0) {
                System.out.println("Variance: Variance " + variables.get(i).name + " -> " + variables.get(i).getVariance());
                variables.remove(i);
                i--;
            }
        }
        System.out.println("Variance filter has finished.");
        return variables;
    }
    
}
