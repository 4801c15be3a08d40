/*
 * Mutable holder for one row of a freight template; both fields stay null until the setters run,
 * and money is kept as a string.
 */
package com.calbebex.bean;

/**
 * 运费模板的一项：地区名和运费
 */
public class TempBean {

    private String title;

    private String money;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
