/*
 * Uric-acid record holding a value and a check date, readable only through getters and ordered so
 * the latest check sorts first.
 */
package com.talbeza.doctor.archive.urine;

import com.talbeza.net.ArrayRequest;

/**
 * 血尿酸档案Bean
 *
 */
public class Urine extends ArrayRequest<Urine> implements Comparable<Urine> {
    /**
     * 血尿酸(μmol/L)
     */
    private int bua;
    private String check_date;

    public int getBua() {
        return bua;
    }

    public String getCheck_date() {
        return check_date;
    }

    @Override
    public int compareTo(Urine o) {
        // A null check_date on either record throws NullPointerException.
        return o.getCheck_date().compareTo(this.getCheck_date());
    }
}
