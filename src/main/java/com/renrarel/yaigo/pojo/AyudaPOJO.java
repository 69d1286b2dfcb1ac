/*
 * Carries three integer ids, its own, a city's and a person's, set together by the constructor and
 * each replaceable through its setter.
 */
package com.renrarel.yaigo.pojo;

public class AyudaPOJO {

    /**
     * Package-private fields, so code in other packages reaches them only through the accessors
     * below.
     */
    int id;
    int ciudadid;
    int personaid;

    public AyudaPOJO(int id, int ciudadid, int personaid) {
        this.id = id;
        this.ciudadid = ciudadid;
        this.personaid = personaid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCiudadid() {
        return ciudadid;
    }

    public void setCiudadid(int ciudadid) {
        this.ciudadid = ciudadid;
    }

    public int getPersonaid() {
        return personaid;
    }

    public void setPersonaid(int personaid) {
        this.personaid = personaid;
    }
}
