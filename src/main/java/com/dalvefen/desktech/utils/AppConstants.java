package com.dalvefen.desktech.utils;

/**
 * Values shared with the server: the roles a login returns (tech_role), the technician status and
 * a ticket's work type.
 */
public class AppConstants {
    public static final String ROLE_TECHNICIAN = "teknisi";
    public static final String ROLE_TECH_MANAGER = "tekmgr";
    public static final String ROLE_SUPERVISOR = "super";

    public static final String STATUS_ACTIVE = "AKTIF";
    public static final String STATUS_INACTIVE = "TIDAK AKTIF";

    public static final String WORK_TYPE_REMOTE = "REMOTE";
    public static final String WORK_TYPE_VISIT = "VISIT";

    public static final String[] MIME_TYPES = {"application/pdf", "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "text/plain"};

    public static String appVersionPrefix = "";
}
