package uclv.camdbir.protdcal.exception;

/**
 * Thrown when a descriptor name is not one the program knows.
 */
public class InvalidDescriptorName extends Exception {

    public InvalidDescriptorName(String message) {
        // The caller's message is the only detail kept.
        super(message);
    }
}
