package com.calbebex.bean;

/**
 * EventBus message; action is one of the AppConfig.Action names, e.g. "refresh_chat_list".
 */
public class EventBusBean {

    private String action;

    public EventBusBean(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
