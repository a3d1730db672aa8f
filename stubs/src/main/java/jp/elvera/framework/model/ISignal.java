// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

public interface ISignal {
    float getProcessedSignal();
    float getCh1RawSignal();
    float getCh1Reserved();
    float getCh2RawSignal();
    float getCh2Reserved();
}
