package com.comm.log.vo;

/**
 * One row of the debug menu: its name and icon, and the type that decides what a tap does.
 */
public class LogFunctionVO {
    private int id;
    private String name;
    private int type;
    private int resId;

    public LogFunctionVO(int id, String name, int type, int resId) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.resId = resId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getResId() {
        return resId;
    }
}
