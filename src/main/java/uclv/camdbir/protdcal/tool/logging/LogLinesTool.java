/*
 * Builds timestamp strings and provides error and remark hooks that do nothing here, for
 * subclasses to override.
 */
package uclv.camdbir.protdcal.tool.logging;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LogLinesTool {

    

    public String getDate() {
        // hh is the 12-hour clock, so the trailing a (AM/PM) is needed to tell times apart.
        SimpleDateFormat date = new SimpleDateFormat("EEE dd MMMM yyyy hh':'mm':'ss':'SSS a");

        Date d = new Date();

        return date.format(d);
    }

    public String getCurrentDate() {
        SimpleDateFormat date = new SimpleDateFormat("hh':'mm':'ss':'SSS");
        Date d = new Date();

        return date.format(d);
    }


    public void writeErrorLog(String log) {
    }


    public void writeRemarkLog(String log) {
    }





  

}
