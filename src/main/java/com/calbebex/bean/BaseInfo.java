package com.calbebex.bean;

/**
 * Base of the list beans: an id and name, and whether the row is chosen (checked) in the list.
 */
public class BaseInfo {

    protected String id;

    protected String name;

    /**
     * 是否被选中
     */
    protected boolean isChoosed;

    public BaseInfo() {

    }

    public BaseInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean isChoosed) {
        this.isChoosed = isChoosed;
    }
}
