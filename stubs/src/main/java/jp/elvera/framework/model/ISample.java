// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.model;

public interface ISample extends IModel {
    Object getValue(String parameterID);
}
