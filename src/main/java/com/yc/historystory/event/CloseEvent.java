/*
 * Event that carries a flag string, with ok as a predefined flag value.
 */
package com.yc.historystory.event;

public class CloseEvent {

    public static String ok = "加载完成关闭加载界面";

    public String flag;

    public CloseEvent(String flag) {
        this.flag = flag;
    }
}
