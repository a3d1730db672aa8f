// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

public interface ISampleSignalMap {
    ISignal getSignal(String sampleID, String measurementID);
    boolean isCh1RawSignalSupported();
    boolean isCh1ReservedSupported();
    boolean isCh2RawSignalSupported();
    boolean isCh2ReservedSupported();
}
