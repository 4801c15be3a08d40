/*
 * Group entry that passes its id and name to the BaseInfo constructor.
 */
package com.calbebex.bean;

public class GroupInfo extends BaseInfo {

    public GroupInfo() {

    }

    public GroupInfo(String gpId,String name) {
        super(gpId, name);
    }
}
