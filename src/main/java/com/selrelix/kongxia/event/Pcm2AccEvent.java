/*
 * Carries a single path string, accPath, set at construction and replaceable through its setter.
 */
package com.selrelix.kongxia.event;

public class Pcm2AccEvent {
    private String accPath;

    public Pcm2AccEvent(String accPath) {
        this.accPath = accPath;
    }

    public String getAccPath() {
        return accPath;
    }

    public void setAccPath(String accPath) {
        this.accPath = accPath;
    }
}
