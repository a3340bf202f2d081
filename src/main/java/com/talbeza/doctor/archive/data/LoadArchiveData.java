/*
 * Base loader holding the owning activity; both load overloads do nothing here and are overridden
 * per archive type.
 */
package com.talbeza.doctor.archive.data;

import com.talbeza.doctor.archive.ArchiveBaseActivity;

import java.util.Calendar;

public class LoadArchiveData {
    protected ArchiveBaseActivity activity;

    public LoadArchiveData(ArchiveBaseActivity activity) {
        this.activity = activity;
    }

    public void load(Calendar calendar, int relationUid, int familyId, int hospitalId) {

    }

    public void load(Calendar calendar, int relationUid, int familyId, int hospitalId, boolean isCache) {

    }

    /**
     * Builds a query fragment: rid 7 gives "&relationuid=7", while zero or a negative rid gives an
     * empty string.
     */
    protected String getRidParams(int rid) {
        if (rid > 0) {
            return "&relationuid=" + rid;
        }

        return "";
    }
}
