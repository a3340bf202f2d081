/*
 * Pairs a doctor–patient relation with the organization it belongs to, and caches the paired
 * relations through DprServer. save follows Dpr.save: it drops duplicates by relation id, stamps
 * the URL cache id, and copies the patient, group and doctor ids into the relation. It also copies
 * the organization id into the relation's orgId before replacing the rows cached for that request.
 */
package com.talbeza.doctor.db.dpr;

import android.content.Context;

import com.talbeza.doctor.db.base.BaseDBServer;
import com.talbeza.doctor.db.cache.UrlCache;
import com.talbeza.doctor.main.more.Org;
import com.talbeza.net.ArrayRequest;
import com.talbeza.net.LoadConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 医生病患关系和机构
 * 如果病患和医生之间有机构关联，那么就会用到此实体，只有在机构下才会有此实体
 *
 */
public class DprOrg extends ArrayRequest<DprOrg> {
    private Dpr doctorPatientRelation;
    private Org organization;

    public Dpr getDoctorPatientRelation() {
        return doctorPatientRelation;
    }

    public void setDoctorPatientRelation(Dpr doctorPatientRelation) {
        this.doctorPatientRelation = doctorPatientRelation;
    }

    public Org getOrganization() {
        return organization;
    }

    public void setOrganization(Org organization) {
        this.organization = organization;
    }

    /**
     * Returns early when there is no context or no cache row for the save URL and params. Each
     * item must carry a relation that has a patient and a doctor.
     */
    @Override
    public void save(Context context, LoadConfig config) {
        super.save(context, config);
        if (context == null) {
            return;
        }
        UrlCache urlCache = BaseDBServer.getInstance(context).queryUrl(config.getSaveUrl(), config.getSaveParams());
        if (urlCache == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();//去重用的
        List<DprOrg> dprOrgs = getResults();
        List<Dpr> dprs = new ArrayList<>();
        for (DprOrg dprOrg : dprOrgs) {
            Dpr doctorPatientRelation = dprOrg.getDoctorPatientRelation();
            Org organization = dprOrg.getOrganization();
            if (map.get("" + doctorPatientRelation.getId()) != null) {
                continue;
            }
            doctorPatientRelation.setCacheUrlId(urlCache.get_id());
            doctorPatientRelation.setPatientUid(doctorPatientRelation.getPatient().getId());
            // Unlike Dpr.save, a missing group leaves the relation's existing groupId unchanged
            // rather than setting it to 0.
            if (doctorPatientRelation.getPatientGroup() != null) {
                doctorPatientRelation.setGroupId(doctorPatientRelation.getPatientGroup().getId());
            }
            doctorPatientRelation.setDoctorUid(doctorPatientRelation.getDoctor().getId());
            // orgId is not a T_dpr column, and only the relations are passed to DprServer, so the
            // Org object itself goes no further than this loop.
            if (organization != null) {
                doctorPatientRelation.setOrgId(organization.getId());
            }
            map.put("" + doctorPatientRelation.getId(), "" + doctorPatientRelation.getId());
            dprs.add(doctorPatientRelation);
        }

        DprServer dprServer = DprServer.getInstance(context);
        dprServer.delete(urlCache.get_id());
        dprServer.insert(dprs);
    }
}
