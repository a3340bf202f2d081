/*
 * Builds a fixed, key-indexed catalogue of archive entries and opens the activity for a chosen
 * entry. A static initializer runs create() once when the class loads, so the map is filled before
 * any static method runs. Callers take a key from getSelfPages() or getFamilyPages(), can look it
 * up with getIndexItem(), and pass it to goPage(). goPage() builds an Intent from the entry's
 * target class, the patient fields of an ArchiveUser, the entry's own bundle and title, and starts
 * it from the given Context.
 */
package com.talbeza.doctor.archive;

import android.content.Context;
import android.content.Intent;

import com.talbeza.doctor.R;
import com.talbeza.doctor.archive.aio.AioActivity;
import com.talbeza.doctor.archive.assessment.AssessmentActivity;
import com.talbeza.doctor.archive.heart.HeartArchiveActivity;
import com.talbeza.doctor.archive.record.MdcRecdArchiveActivity;
import com.talbeza.doctor.archive.smws.SmwsArchiveActivity;
import com.talbeza.doctor.archive.ssk.SskRecordActivity;
import com.talbeza.doctor.db.user.cache.UserCache;

import java.util.HashMap;
import java.util.Map;

public class ArchiveIndexItemFactory {
    /**
     * Keyed by the same strings that appear in selfPages and familyPages; create() puts exactly
     * one entry per key.
     */
    private static Map<String, ArchiveIndexItem> map;

    /**
     * Keys in display order for the user's own archives; each one has a matching entry in the map.
     */
    private static String[] selfPages = new String[]{
            "BloodGlucose",
            "BloodPressure",
            "BloodFat",
            "Electrocardiogram",
            "BloodUricAcid",
            "AqgHeartRateArchive",
            "BloodOxygen",
            "BodyConAnaly",
            "SskDate",
            "SmwsArchive",
            "AqgPedometerArchive",
            "AssessmentReport",
            "MedicalRecord",
            "DetectReport"
    };
    /**
     * Keys for a family member's archives; they currently list the same keys in the same order as
     * selfPages.
     */
    private static String[] familyPages = new String[]{
            "BloodGlucose",
            "BloodPressure",
            "BloodFat",
            "Electrocardiogram",
            "BloodUricAcid",
            "AqgHeartRateArchive",
            "BloodOxygen",
            "BodyConAnaly",
            "SskDate",
            "SmwsArchive",
            "AqgPedometerArchive",
            "AssessmentReport",
            "MedicalRecord",
            "DetectReport"
    };

    static {
        // Runs once per class load, so getIndexItem() and goPage() never see an unset map.
        create();
    }

    /**
     * Assigns a fresh HashMap and reuses one local item variable for every entry, putting each
     * under the key it was built with.
     */
    private static void create() {
        map = new HashMap<>();
        ArchiveIndexItem item;

        item = new ArchiveIndexItem(
                "BodyConAnaly",
                "体质档案",
                R.drawable.archive_body,
                R.drawable.archive_body_report_report,
                ArchiveBaseActivity.class);
        // Entries that open ArchiveBaseActivity also store an "archive" string in their bundle;
        // goPage() copies it into the Intent. Entries with their own activity store none.
        item.getBundle().putString("archive", "archive_body");
        map.put("BodyConAnaly", item);

        item = new ArchiveIndexItem(
                "BloodPressure",
                "血压档案",
                R.drawable.archive_pressure,
                R.drawable.archive_pressure_report,
                ArchiveBaseActivity.class);
        item.getBundle().putString("archive", "archive_pressure");
        map.put("BloodPressure", item);

        item = new ArchiveIndexItem(
                "BloodGlucose",
                "血糖档案",
                R.drawable.archive_glucose,
                R.drawable.archive_glucose_report,
                ArchiveBaseActivity.class);
        item.getBundle().putString("archive", "archive_glucose");
        map.put("BloodGlucose", item);

        // Opens a dedicated activity, so no "archive" extra is added.
        item = new ArchiveIndexItem(
                "Electrocardiogram",
                "心电档案",
                R.drawable.archive_ecg,
                R.drawable.archive_ecg_report,
                HeartArchiveActivity.class);
        map.put("Electrocardiogram", item);

        item = new ArchiveIndexItem(
                "MedicalRecord",
                "医院病历",
                R.drawable.archive_mdcrecd,
                R.drawable.archive_mdcrecd_report,
                MdcRecdArchiveActivity.class);
        map.put("MedicalRecord", item);
        item = new ArchiveIndexItem(
                "DetectReport",
                "一体机报告",
                R.drawable.archive_aio,
                R.drawable.archive_aio_report,
                AioActivity.class);
        map.put("DetectReport", item);

        item = new ArchiveIndexItem(
                "BloodOxygen",
                "血氧档案",
                R.drawable.archive_spo2,
                R.drawable.archive_spo2_report,
                ArchiveBaseActivity.class);
        item.getBundle().putString("archive", "archive_spo2");
        map.put("BloodOxygen", item);

        item = new ArchiveIndexItem(
                "BloodFat",
                "血脂档案",
                R.drawable.archive_bloodfat,
                R.drawable.archive_bloodfat_report,
                ArchiveBaseActivity.class);
        item.getBundle().putString("archive", "archive_bloodfat");
        map.put("BloodFat", item);

        item = new ArchiveIndexItem(
                "BloodUricAcid",
                "血尿酸档案",
                R.drawable.archive_uricacid,
                R.drawable.archive_uricacid_report,
                ArchiveBaseActivity.class);
        // The extra here is "archive_urine", not a name built from the key; ArchiveItemsFragment
        // passes the same string for this category.
        item.getBundle().putString("archive", "archive_urine");
        map.put("BloodUricAcid", item);

        // Only this entry uses the longer constructor, which takes a number and two extra strings
        // after the activity class.
        item = new ArchiveIndexItem(
                "AssessmentReport",
                "健康评估报告",
                R.drawable.archive_assessment,
                R.drawable.archive_assessment_report,
                AssessmentActivity.class,
                2,
                "已有健康评估报告",
                "暂无健康评估报告");
        map.put("AssessmentReport", item);

        item = new ArchiveIndexItem(
                "SmwsArchive",
                "睡眠档案",
                R.drawable.archive_smws,
                R.drawable.archive_smws_report,
                SmwsArchiveActivity.class);
        map.put("SmwsArchive", item);

        item = new ArchiveIndexItem(
                "AqgPedometerArchive",
                "运动档案",
                R.drawable.archive_aqg_pedometer,
                R.drawable.archive_aqg_pedometer_report,
                ArchiveBaseActivity.class);
        item.getBundle().putString("archive", "archive_aqg_pedometer");
        map.put("AqgPedometerArchive", item);

        item = new ArchiveIndexItem(
                "AqgHeartRateArchive",
                "心率档案",
                R.drawable.archive_aqg_heartrate,
                R.drawable.archive_aqg_heartrate_report,
                ArchiveBaseActivity.class);
        item.getBundle().putString("archive", "archive_aqg_heartrate");
        map.put("AqgHeartRateArchive", item);

        // Passes the same drawable for both image arguments.
        item = new ArchiveIndexItem(
                "SskDate",
                "睡睡康档案",
                R.drawable.archive_ssk,
                R.drawable.archive_ssk,
                SskRecordActivity.class);
        map.put("SskDate", item);

    }

    /**
     * 获取档案item
     *
     * @param key
     * @return
     */
    public static ArchiveIndexItem getIndexItem(String key) {
        // Returns null for any key not added in create().
        return map.get(key);
    }

    public static String[] getSelfPages() {
        // Returns the shared static array itself, so the same instance is seen by every caller.
        return selfPages;
    }

    public static String[] getFamilyPages() {
        return familyPages;
    }

    public static void goPage(Context context, String key, ArchiveUser user, UserCache userBean) {
        // The key must be one put in create(); for any other key map.get returns null and
        // item.getCls() throws NullPointerException before anything starts.
        ArchiveIndexItem item = map.get(key);
        Intent intent = new Intent(context, item.getCls());
        // Copies the patient fields one by one, then attaches the whole ArchiveUser below as
        // "archiveUser".
        intent.putExtra("uid", user.getUid());
        intent.putExtra("fid", user.getFid());
        intent.putExtra("rid", user.getRid());
        intent.putExtra("birthday", user.getBirthday());
        intent.putExtra("height", user.getHeight());
        intent.putExtra("name", user.getName());
        intent.putExtra("sex", user.getSex());
        intent.putExtra("createDate", user.getCreateDate());
        // Intent.putExtras merges the entry's bundle after the patient fields, so a bundle key
        // with the same name would replace those values.
        intent.putExtras(item.getBundle());
        // Put after the bundle, so the entry's title wins over any "title" the bundle might hold.
        intent.putExtra("title", item.getTitle());
        intent.putExtra("archiveUser", user);
        intent.putExtra("user", userBean);
        context.startActivity(intent);
    }
}
