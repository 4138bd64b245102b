/*
 * Holds a client's id, name, email and service list as a Serializable bean with package-visible
 * fields and setters that assign without checks.
 */
package com.dalvefen.desktech.object;

import java.io.Serializable;
import java.util.List;

public class ClientObject implements Serializable {

    String id, name, email;
    List<ServicesObject> serviceObjects;

    public ClientObject(){}

    /**
     * Leaves email null until setEmail is called; the list is kept as the reference passed in, not
     * copied.
     */
    public ClientObject(String id, String name, List<ServicesObject> serviceObjects) {
        this.id = id;
        this.name = name;
        this.serviceObjects = serviceObjects;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public List<ServicesObject> getServicesObjects() {
        return serviceObjects;
    }

    public void setServicesObjects(List<ServicesObject> serviceObjects) {
        this.serviceObjects = serviceObjects;
    }

    /**
     * Returns just the name, so it yields null when no name was ever set.
     */
    @Override
    public String toString() {
        return name;
    }
}
