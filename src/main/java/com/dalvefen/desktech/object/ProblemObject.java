/*
 * Holds a named problem with an id, an hour limit, a priority and a type, and is Serializable and
 * rendered as its name.
 */
package com.dalvefen.desktech.object;

import java.io.Serializable;

public class ProblemObject implements Serializable{
   public static final int TYPE_PROBLEM = 1;

    /**
     * Only the five-argument constructor overwrites type; the other two keep this TYPE_PROBLEM
     * default.
     */
    int type = TYPE_PROBLEM;
    String id;
    String name;
    double limitHour;
    int priority;

    public ProblemObject(String id, String name, double limitHour, int priority, int type) {
        this.type = type;
        this.id = id;
        this.name = name;
        this.limitHour = limitHour;
        this.priority = priority;
    }

    /**
     * The int hour limit is widened to double, so 4 becomes 4.0, and priority stays 0.
     */
    public ProblemObject(String id, String name, int limitHour) {
        this.id = id;
        this.name = name;
        this.limitHour = limitHour;
    }

    public ProblemObject(String id, String name, int limitHour, int priority) {
        this.id = id;
        this.name = name;
        this.limitHour = limitHour;
        this.priority = priority;
    }

    public String getId() {
        return id;
    }

    public double getLimitHour() {
        return limitHour;
    }

    public String getName() {
        return name;
    }

    public int getPriority() {
        return priority;
    }

    public int getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLimitHour(double limitHour) {
        this.limitHour = limitHour;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the name, so anything that displays the object through toString, such as a default
     * ArrayAdapter, shows the name.
     */
    @Override
    public String toString() {
        return name;
    }
}
