package uclv.camdbir.protdcal.descriptor.filters;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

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
        // A column is constant when all its present values are equal; its variance around the
        // rounded mean need not be exactly 0.0 (six rows of 1.1 give about 6e-32).
        Map<Descriptor, Double> first = new IdentityHashMap<Descriptor, Double>();
        Set<Descriptor> varying = Collections.newSetFromMap(new IdentityHashMap<Descriptor, Boolean>());
        while (line != null) {
            split = line.split(Environment.delimiter);
            for (Descriptor v : variables) {
                // Missing values (-9999) add nothing, which matches the case count used by getMean
                // and getVariance.
                if (!split[v.column].equals(Environment.missingValueStr)) {
                    
                    double value = Double.parseDouble(split[v.column]);
                    v.varianceSum += (value - v.getMean())*(value - v.getMean());
                    first.putIfAbsent(v, value);
                    if (value != first.get(v)) {
                        varying.add(v);
                    }
                }
            }
            line = br.readLine();
        }
        br.close();

        for (int i = 0; i < variables.size(); i++) {
            // Constant columns of two or more cases are removed, and i-- keeps the shifted
            // neighbour in the check. A variable of one case (variance NaN) stays.
            if (variables.get(i).cases > 1 && !varying.contains(variables.get(i))) {
                System.out.println("Variance: Variance " + variables.get(i).name + " -> " + variables.get(i).getVariance());
                variables.remove(i);
                i--;
            }
        }
        System.out.println("Variance filter has finished.");
        return variables;
    }
    
}
