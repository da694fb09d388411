/*
 * Turns a list of numeric index codes into Index objects and appends them to a caller-supplied
 * list, in the same order as the codes. It then appends the CDK property block, if that block has
 * selected descriptors, and one UserProperties for each selected user property. The shared static
 * exception flag is checked after each code and once more at the end. When set, it aborts with
 * UnsupportedOperationException, which leaves this class. A NullPointerException is logged and
 * ends configuration early, and the list keeps whatever was already added.
 */
package uclv.camdbir.protdcal.controller.worker;

import java.util.ArrayList;
import java.util.Hashtable;

import uclv.camdbir.protdcal.descriptor.indices.Index;
import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.descriptor.indices.PropertyIndex;
import uclv.camdbir.protdcal.descriptor.indices.properties.BasicProperties;
import uclv.camdbir.protdcal.descriptor.indices.properties.CDKProperties;
import uclv.camdbir.protdcal.descriptor.indices.properties.UserProperties;
import uclv.camdbir.protdcal.descriptor.indices.sequences.Gsu;
import uclv.camdbir.protdcal.descriptor.indices.sequences.Gwu;
import uclv.camdbir.protdcal.descriptor.indices.sequences.Wu;
import uclv.camdbir.protdcal.descriptor.indices.thermodynamic.DGLJ;
import uclv.camdbir.protdcal.descriptor.indices.thermodynamic.DGcf;
import uclv.camdbir.protdcal.descriptor.indices.thermodynamic.DGel;
import uclv.camdbir.protdcal.descriptor.indices.thermodynamic.DGs;
import uclv.camdbir.protdcal.descriptor.indices.thermodynamic.DGtor;
import uclv.camdbir.protdcal.descriptor.indices.thermodynamic.DGw;
import uclv.camdbir.protdcal.descriptor.indices.thermodynamic.Gsf;
import uclv.camdbir.protdcal.descriptor.indices.thermodynamic.Gwf;
import uclv.camdbir.protdcal.descriptor.indices.thermodynamic.HBd;
import uclv.camdbir.protdcal.descriptor.indices.thermodynamic.Wf;
import uclv.camdbir.protdcal.descriptor.indices.topographic.Area;
import uclv.camdbir.protdcal.descriptor.indices.topographic.DA;
import uclv.camdbir.protdcal.descriptor.indices.topographic.DAnp;
import uclv.camdbir.protdcal.descriptor.indices.topographic.Phi;
import uclv.camdbir.protdcal.descriptor.indices.topographic.Psi;
import uclv.camdbir.protdcal.descriptor.indices.topographic.lnFD;
import uclv.camdbir.protdcal.descriptor.indices.topographic.wCLQ;
import uclv.camdbir.protdcal.descriptor.indices.topographic.wCO;
import uclv.camdbir.protdcal.descriptor.indices.topographic.wCTP;
import uclv.camdbir.protdcal.descriptor.indices.topographic.wDHBd;
import uclv.camdbir.protdcal.descriptor.indices.topographic.wFLC;
import uclv.camdbir.protdcal.descriptor.indices.topographic.wLCO;
import uclv.camdbir.protdcal.descriptor.indices.topographic.wNLC;
import uclv.camdbir.protdcal.descriptor.indices.topographic.wNc;
import uclv.camdbir.protdcal.descriptor.indices.topographic.wPhiH;
import uclv.camdbir.protdcal.descriptor.indices.topographic.wPhiI;
import uclv.camdbir.protdcal.descriptor.indices.topographic.wPhiS;
import uclv.camdbir.protdcal.descriptor.indices.topographic.wPsiH;
import uclv.camdbir.protdcal.descriptor.indices.topographic.wPsiI;
import uclv.camdbir.protdcal.descriptor.indices.topographic.wPsiS;
import uclv.camdbir.protdcal.descriptor.indices.topographic.wR2;
import uclv.camdbir.protdcal.descriptor.indices.topographic.wRWCO;
import uclv.camdbir.protdcal.descriptor.indices.topographic.wSp;
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

/**
 * Construct the indices configured by the user.
 *
 */
public class ConfigIndices {

    /**
     * When set, aborts the configuration of the indices.
     */
    static boolean exception;

    /**
     * Configure Indices.
     *
     * @param index
     * @param indices
     * @param weightIDX
     * @param log
     * @param cdk
     * @param parameters
     * @param indices2dPositions
     * @param properties
     */
    @SuppressWarnings("incomplete-switch")
    public void configIndices(ArrayList<Index> index, ArrayList<Integer> indices, Hashtable weightIDX, LogLinesTool log, CDKProperties cdk, IndicesParameters parameters, ArrayList<Integer> indices2dPositions, ArrayList<PropertyIndex> properties) {
        int cant;
        try {
            // indices must be non-null: a null list throws NullPointerException here, and the
            // handler below logs it while index is left untouched.
            cant = indices.size();
            // Each entry creates a new instance, so a code listed twice gives two instances, and
            // index keeps the order of indices, which Worker later follows when executing them.
            for (int j = 0; j < cant; j++) {
                // Entries are unboxed for the switch, so a null entry throws NullPointerException
                // and ends the loop. A code outside 0 to 50 matches no case and is skipped without
                // a log line. Example: [3, 26, 99] appends Wf, then BasicProperties named "Mw",
                // and ignores 99.
                switch (indices.get(j)) {
                    case 0:
                        // Constructor arguments differ per index: some take only the log, others
                        // also the CDK properties, the shared parameters, or both.
                        index.add(new DGcf(log));
                        break;
                    case 1:
                        index.add(new Gwf(log));
                        break;
                    case 2:
                        index.add(new Gsf(cdk, log));
                        break;
                    case 3:
                        index.add(new Wf(log));
                        break;
                    case 4:
                        index.add(new DGs(cdk, log));
                        break;
                    case 5:
                        index.add(new HBd(log));
                        break;
                    case 6:
                        index.add(new DGel(cdk, log, parameters));
                        break;
                    case 7:
                        index.add(new DGw(log, parameters));
                        break;
                    case 8:
                        index.add(new Gwu(log));
                        break;
                    case 9:
                        index.add(new Gsu(cdk, log));
                        break;
                    case 10:
                        index.add(new Wu(log));
                        break;
                    case 11:
                        index.add(new Area(log));
                        break;
                    case 12:
                        index.add(new DA(log));
                        break;
                    case 13:
                        index.add(new DAnp(log));
                        break;
                    case 14:
                        index.add(new wSp(cdk, parameters));
                        break;
                    case 15:
                        // lnFD is built with no arguments, so it receives neither the CDK
                        // properties, the parameters nor the log.
                        index.add(new lnFD());
                        break;
                    case 16:
                        index.add(new wR2(cdk, parameters));
                        break;
                    case 17:
                        index.add(new wDHBd(cdk, parameters));
                        break;
                    case 18:
                        index.add(new wNc(cdk, parameters));
                        break;
                    case 19:
                        index.add(new wFLC(cdk, parameters));
                        break;
                    case 20:
                        index.add(new wNLC(cdk, parameters));
                        break;
                    case 21:
                        index.add(new wCO(cdk, parameters));
                        break;
                    case 22:
                        index.add(new wLCO(cdk, parameters));
                        break;
                    case 23:
                        index.add(new wRWCO(cdk, parameters));
                        break;
                    case 24:
                        index.add(new wCTP(cdk, parameters));
                        break;
                    case 25:
                        index.add(new wCLQ(cdk, parameters));
                        break;
                    case 26:
                        // Codes 26 to 37 and 46 to 48 all build BasicProperties and differ only in
                        // the property name passed as the last argument.
                        index.add(new BasicProperties(cdk, log, parameters, "Mw"));
                        break;
                    case 27:
                        index.add(new BasicProperties(cdk, log, parameters, "HP"));
                        break;
                    case 28:
                        index.add(new BasicProperties(cdk, log, parameters, "IP"));
                        break;
                    case 29:
                        index.add(new BasicProperties(cdk, log, parameters, "ECI"));
                        break;
                    case 30:
                        index.add(new BasicProperties(cdk, log, parameters, "L1-9"));
                        break;
                    case 31:
                        index.add(new BasicProperties(cdk, log, parameters, "DHf"));
                        break;
                    case 32:
                        index.add(new BasicProperties(cdk, log, parameters, "Z1"));
                        break;
                    case 33:
                        index.add(new BasicProperties(cdk, log, parameters, "Z2"));
                        break;
                    case 34:
                        index.add(new BasicProperties(cdk, log, parameters, "Z3"));
                        break;
                    case 35:
                        index.add(new BasicProperties(cdk, log, parameters, "ISA"));
                        break;
                    case 36:
                        index.add(new BasicProperties(cdk, log, parameters, "Xi"));
                        break;
                    case 37:
                        index.add(new BasicProperties(cdk, log, parameters, "Ap"));
                        break;
                    case 38:
                        index.add(new wPsiH(cdk, parameters));
                        break;
                    case 39:
                        index.add(new wPsiS(cdk, parameters));
                        break;
                    case 40:
                        index.add(new wPsiI(cdk, parameters));
                        break;
                    case 41:
                        index.add(new wPhiH(cdk, parameters));
                        break;
                    case 42:
                        index.add(new wPhiS(cdk, parameters));
                        break;
                    case 43:
                        index.add(new wPhiI(cdk, parameters));
                        break;
                    case 44:
                        // Phi and Psi take the log as a third argument, unlike the weighted
                        // classes above that take only cdk and parameters.
                        index.add(new Phi(cdk, parameters, log));
                        break;
                    case 45:
                        index.add(new Psi(cdk, parameters, log));
                        break;

                    case 46:
                        index.add(new BasicProperties(cdk, log, parameters, "Pa"));
                        break;
                    case 47:
                        index.add(new BasicProperties(cdk, log, parameters, "Pb"));
                        break;
                    case 48:
                        index.add(new BasicProperties(cdk, log, parameters, "Pt"));
                        break;
                    case 49:
                        index.add(new DGLJ( parameters));
                        break;
                        
                    case 50:
                        index.add(new DGtor(log));
                        break;                                                                                   
                        
                }
                // The static flag is shared by every ConfigIndices instance and is only read here.
                // Once it is set, the check after the current code throws, and the exception
                // passes the NullPointerException handler and reaches the caller.
                if(exception) throw new UnsupportedOperationException();
            }

            // The CDK properties object is added as a single Index after all coded indices, and
            // only when it holds at least one selected descriptor. A null cdk throws here and is
            // caught below.
            if (cdk.getIndices() != null && cdk.getIndices().size() > 0) {
                index.add(cdk);
            }
            
            
            // Each entry is a position into properties, and one UserProperties is added per entry
            // in list order. A null or empty list adds nothing. A position outside properties
            // throws IndexOutOfBoundsException, which the handler below does not catch.
            if(indices2dPositions != null && !indices2dPositions.isEmpty()){
                for(int i = 0; i < indices2dPositions.size(); i++){
                    index.add(new UserProperties(cdk, log, parameters, properties.get(indices2dPositions.get(i))));
                }
            }
            // Checked again so that a flag raised after the last per-code check still aborts
            // before returning.
            if (exception) {
                throw new UnsupportedOperationException();
            }

        } catch (NullPointerException e) {
            // Only NullPointerException is handled. The trace goes to standard error and one line
            // goes to the error log, and index is left with whatever was added before the failure.
            e.printStackTrace();
            log.writeErrorLog("Error configuring the indices to process");
        }
    }
}
