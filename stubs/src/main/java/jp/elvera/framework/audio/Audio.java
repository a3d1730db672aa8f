// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.audio;

/** Completion sound; the stand-in plays nothing. */
public class Audio {
    public void loadAndPlayAudio(String resourceName) {
    }
}
