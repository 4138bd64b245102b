/*
 * Holds one service together with the contract it belongs to. It keeps the service id, name,
 * description and status, the contract ids, name, description, status and note, two separate
 * start/end pairs, maintenance counts, SLA values, and the list of ProblemObjects for the service.
 * Apart from the four-argument constructor, every field is filled through its setter, and unset
 * fields keep null or 0. It implements Serializable, so serializing it also serializes the problem
 * list, which works only when that List implementation is serializable.
 */
package com.dalvefen.desktech.object;

import java.io.Serializable;
import java.util.List;

public class ServicesObject implements Serializable {
    String id;
    String name;
    String desc;
    String status;
    String contract_id;
    /**
     * Kept apart from contract_id; the constructor sets this field but not contract_id.
     */
    String contract_service_id;

    String contract_name;
    String contract_desc;
    String contract_status;
    String contract_note;

    /**
     * Contract start and end are separate from the start and end fields below, and each pair is
     * set through its own setters.
     */
    String contract_start;
    String contract_end;
    String start;
    String end;

    /**
     * Maintenance values are ints while the SLA values below are Strings, so any arithmetic on the
     * SLA values needs parsing first.
     */
    int maintenance;
    int maintenance_remain;
    String sla_hour_remain;
    String sla_year_hour;
    String sla_type;
    String sla_status;

    List<ProblemObject> problemObjects;

    public ServicesObject() {
    }

    /**
     * Parameter order is id, name, contract_service_id, then the problem list; the list is stored
     * as given, not copied.
     */
    public ServicesObject(String id, String name, String contract_service_id, List<ProblemObject> problemObjects) {
        this.id = id;
        this.name = name;
        this.problemObjects = problemObjects;
        this.contract_service_id = contract_service_id;
    }

    public String getContract_desc() {
        return contract_desc;
    }

    public String getContract_end() {
        return contract_end;
    }

    public String getContract_id() {
        return contract_id;
    }

    public String getContract_name() {
        return contract_name;
    }

    public String getContract_note() {
        return contract_note;
    }

    public String getContract_service_id() {
        return contract_service_id;
    }

    public String getContract_start() {
        return contract_start;
    }

    public String getContract_status() {
        return contract_status;
    }

    public String getDesc() {
        return desc;
    }

    public String getEnd() {
        return end;
    }

    public String getId() {
        return id;
    }

    public int getMaintenance() {
        return maintenance;
    }

    public int getMaintenance_remain() {
        return maintenance_remain;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object.
     */
    public List<ProblemObject> getProblemObjects() {
        return problemObjects;
    }

    public String getSla_hour_remain() {
        return sla_hour_remain;
    }

    public String getSla_status() {
        return sla_status;
    }

    public String getSla_type() {
        return sla_type;
    }

    public String getSla_year_hour() {
        return sla_year_hour;
    }

    public String getStart() {
        return start;
    }

    public String getStatus() {
        return status;
    }

    public void setContract_desc(String contract_desc) {
        this.contract_desc = contract_desc;
    }

    public void setContract_end(String contract_end) {
        this.contract_end = contract_end;
    }

    public void setContract_id(String contract_id) {
        this.contract_id = contract_id;
    }

    public void setContract_name(String contract_name) {
        this.contract_name = contract_name;
    }

    public void setContract_note(String contract_note) {
        this.contract_note = contract_note;
    }

    public void setContract_service_id(String contract_service_id) {
        this.contract_service_id = contract_service_id;
    }

    public void setContract_start(String contract_start) {
        this.contract_start = contract_start;
    }

    public void setContract_status(String contract_status) {
        this.contract_status = contract_status;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaintenance(int maintenance) {
        this.maintenance = maintenance;
    }

    public void setMaintenance_remain(int maintenance_remain) {
        this.maintenance_remain = maintenance_remain;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProblemObjects(List<ProblemObject> problemObjects) {
        this.problemObjects = problemObjects;
    }

    public void setSla_hour_remain(String sla_hour_remain) {
        this.sla_hour_remain = sla_hour_remain;
    }

    public void setSla_status(String sla_status) {
        this.sla_status = sla_status;
    }

    public void setSla_type(String sla_type) {
        this.sla_type = sla_type;
    }

    public void setSla_year_hour(String sla_year_hour) {
        this.sla_year_hour = sla_year_hour;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the name, which is null when never set.
     */
    @Override
    public String toString() {
        return name;
    }
}
