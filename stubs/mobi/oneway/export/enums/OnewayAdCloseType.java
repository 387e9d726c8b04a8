// Stand-in for the Oneway ad SDK's close type (not served by any registry).
package mobi.oneway.export.enums;

public enum OnewayAdCloseType {
    COMPLETED
}
