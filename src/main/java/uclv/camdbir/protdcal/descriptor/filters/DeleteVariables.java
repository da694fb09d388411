package uclv.camdbir.protdcal.descriptor.filters;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

import uclv.camdbir.protdcal.tool.logging.FileLogTool;

public class DeleteVariables {

    /**
     * Arguments: folder [variance] [pearson threshold] [spearman threshold]. One worker applies
     * the filters named, in that order, to every *Prot.txt of the folder. Every worker is started
     * before any is joined, so "finish,,," prints only after all of them end.
     */
    public static void main(String[] args) throws Exception {
        File folder = new File(args[0]);
        ArrayList<Filter> filters = new ArrayList<Filter>();
        for (int i = 1; i < args.length; i++) {
            if (args[i].equals("variance")) {
                filters.add(new VarianceFilter(null, null, null, null));
            } else if (args[i].equals("pearson")) {
                filters.add(new PearsonFilter(Double.parseDouble(args[++i])));
            } else if (args[i].equals("spearman")) {
                filters.add(new SpearmanFilter(null, null, null, null));
                filters.get(filters.size() - 1).setThreshold(Double.parseDouble(args[++i]));
            }
        }
        FileLogTool log = new FileLogTool(new File("errors.log"));
        LinkedList wlist = new LinkedList();
        wlist.add(new WorkerFilter(folder, log, filters));
        WorkerFilter wf;

        //** Ejecución de los hilos
        for (int i = 0; i < wlist.size(); i++) {
            wf = (WorkerFilter) wlist.get(i);
            wf.start();
        }

        //** Espera de hilos
        for (int i = 0; i < wlist.size(); i++) {
            wf = (WorkerFilter) wlist.get(i);
            wf.join();
        }
        System.out.println("finish,,,");
        log.closeLog();

    }
}
