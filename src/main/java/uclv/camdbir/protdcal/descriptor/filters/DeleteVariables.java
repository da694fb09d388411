package uclv.camdbir.protdcal.descriptor.filters;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.LinkedList;

public class DeleteVariables {

    /**
     * Every worker is started before any is joined, so the filters run at the same time and
     * "finish,,," prints only after all of them end.
     */
    public static void main(String[] args) throws Exception {
        File fil = new File("C:\\Users\\jdoe\\Desktop\\experiment1_Prot.txt");
        BufferedReader br = new BufferedReader(new FileReader(fil));
        br.close();
        LinkedList wlist = new LinkedList();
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

    }
}
