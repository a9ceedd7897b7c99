package com.pellevia.Core.Model;

import java.util.Calendar;

/**
 * One prayer of the day: its name, its time and the background of the menu while it is next.
 */
public class Salat {

    private final String name;
    private final Calendar time;
    private final int menuBackgroundResource;

    public Salat(String name, Calendar time, int menuBackgroundResource) {
        this.name = name;
        this.time = time;
        this.menuBackgroundResource = menuBackgroundResource;
    }

    public String getName() {
        return name;
    }

    public Calendar getTime() {
        return time;
    }

    public int getMenuBackgroundResource() {
        return menuBackgroundResource;
    }
}
