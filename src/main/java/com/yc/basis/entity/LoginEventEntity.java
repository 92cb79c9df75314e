package com.yc.basis.entity;

/**
 * Posted on EventBus after a login; flag "1" means it succeeded.
 */
public class LoginEventEntity {

    public String flag;

    public LoginEventEntity(String flag) {
        this.flag = flag;
    }
}
