package uclv.camdbir.protdcal.tool.logging;

import java.util.ArrayList;

/**
 * Keeps messages in memory in arrival order, with no timestamp or level, so errors and remarks
 * can't be told apart.
 */
public class WorkerLogTool extends LogLinesTool {

    @Override
    public void writeErrorLog(String log) {

        addline(log);
    }

    private void addline(String line) {
        list.add(line);
    }

    @Override
    public void writeRemarkLog(String log) {

        addline(log);
    }

    public void cleanLogs() {
        list.clear();

    }

    /**
     * Returns the live list, so cleanLogs also empties any list a caller holds.
     */
    public ArrayList<String> getLogs() {
        return list;
    }
    ArrayList<String> list = new ArrayList<>();
}
