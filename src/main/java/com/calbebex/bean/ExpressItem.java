/*
 * Holds one courier's display name and code, both set once in the constructor; being Serializable
 * lets the pair travel inside an Intent extra.
 */
package com.calbebex.bean;

import java.io.Serializable;

/**
 * 快递公司：名称和代码，作为 "express" 传回发货页面
 */
public class ExpressItem implements Serializable {

    private String expressname;

    private String expresscode;

    public ExpressItem(String expressname, String expresscode) {
        this.expressname = expressname;
        this.expresscode = expresscode;
    }

    public String getExpressname() {
        return expressname;
    }

    public String getExpresscode() {
        return expresscode;
    }
}
