// Stand-in for the Oneway ad SDK's error type (not served by any registry): the stand-ins report a
// failed load with LOAD_FAILED.
package mobi.oneway.export.enums;

public enum OnewaySdkError {
    LOAD_FAILED
}
