/*
 * Holds the two-valued outcome type used for requests.
 */
package cn.ixsaren.learningplusnew;

public class SysProperty {

    /**
     * 请求结果
     */
    public enum RequestState {
        Success, Failed
    }
}
