/*
 * Holds one chapter row as plain fields, with a getter and setter for each field and no logic.
 * Being Serializable lets a whole row travel between screens as the "bean" Intent extra.
 */
package com.melderen.mengzi.bean;

import java.io.Serializable;

/**
 * One chapter of the book, as DBManager reads it from the laozi table.
 */
public class PoemBean implements Serializable {

    private int id;
    private String title;
    private String gushi;
    /**
     * Analysis entries joined by "=&=&=&". Each entry is a title and a body joined by "=&=&", as
     * DetailFragmentAdapter parses it.
     */
    private String jiedu;
    private String zuozhe;
    /**
     * Chooses the row background in PoemAdapter.
     */
    private boolean read;
    /**
     * The tests expect "1" here for a collected chapter and "0" once it is uncollected.
     */
    private String reserved;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGushi() {
        return gushi;
    }

    public void setGushi(String gushi) {
        this.gushi = gushi;
    }

    public String getJiedu() {
        return jiedu;
    }

    public void setJiedu(String jiedu) {
        this.jiedu = jiedu;
    }

    public String getZuozhe() {
        return zuozhe;
    }

    public void setZuozhe(String zuozhe) {
        this.zuozhe = zuozhe;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }
}
