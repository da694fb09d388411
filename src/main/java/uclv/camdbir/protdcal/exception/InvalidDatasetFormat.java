package uclv.camdbir.protdcal.exception;

/**
 * Thrown when a results file does not have the layout the analysis windows read.
 */
public class InvalidDatasetFormat extends Exception {

    public InvalidDatasetFormat() {
        // Every instance carries this same fixed message.
        super("Invalid dataset format");
    }
}
