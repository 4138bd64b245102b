package com.dalvefen.desktech.utils;

/**
 * Values shared with the server: the roles a login returns (tech_role), the technician status and
 * a ticket's work type. Several names stand for the same role across the screens.
 */
public class AppConstants {
    // plain technician
    public static final String ROLE_TECHNICIAN = "teknisi";
    public static final String ROLE_USER = ROLE_TECHNICIAN;
    public static final String ROLE_OPERATOR = ROLE_TECHNICIAN;
    public static final String ROLE_ADMIN = ROLE_TECHNICIAN;
    public static final String ROLE_PRIMARY = ROLE_TECHNICIAN;
    public static final String PRIMARY_ROLE = ROLE_TECHNICIAN;

    // technician manager
    public static final String ROLE_TEKNISI = "tekmgr";
    public static final String ROLE_TECH_MANAGER = ROLE_TEKNISI;

    // supervisor
    public static final String ROLE_SUPERVISOR = "super";
    public static final String ROLE_SUPER = ROLE_SUPERVISOR;
    public static final String ROLE_SUPER_ADMIN = ROLE_SUPERVISOR;
    public static final String ROLE_SPR = ROLE_SUPERVISOR;

    // the read-only viewer of a ticket (the supervisor)
    public static final String ROLE_MANAGER = ROLE_SUPERVISOR;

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
